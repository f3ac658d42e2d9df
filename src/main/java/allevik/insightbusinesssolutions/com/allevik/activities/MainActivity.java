/*
 * Runs the news screen: a nav bar fragment picks a NewsType, a list fragment in R.id.frameList
 * shows that type's news, and tapping an item swaps in a details fragment. News lists live in the
 * NewsContentManager singleton. When a type's list is empty, fetchNewsList shows a progress
 * dialog, registers this activity as the manager's NewsLoadedEvent and starts loadNews, so
 * registration comes before the load. The load ends in newsLoaded, which closes the dialog and
 * replaces the list fragment.
 */
package allevik.insightbusinesssolutions.com.allevik.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.fragments.NavBarFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsDetailsFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsListFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.ProgressFragmentDialog;
import allevik.insightbusinesssolutions.com.allevik.interfaces.NewsLoadedEvent;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

public class MainActivity extends FragmentActivity
                          implements NewsListFragment.OnNewsListFragmentInteractionListener, NavBarFragment.NavBarFragmentActionListener, NewsLoadedEvent {

    private NewsListFragment newsListFragment;
    private NewsDetailsFragment newsDetailsFragment;
    private NavBarFragment navBarFragment;
    private ProgressFragmentDialog progressFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A null state marks a first start, where no fragments exist yet and all are added;
        // otherwise the manager already holds them, found by the id or tags they were added with.
        if(savedInstanceState == null) {
            initializeFragments();
        }
        else {
            // A recreated activity gets its fragments back. A progress dialog among them belongs
            // to no fetch of this activity, so it goes.
            navBarFragment = (NavBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentNavBar);
            newsListFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag("newsList");
            DialogFragment restoredProgressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
            if(restoredProgressDialog != null)
                restoredProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load that ends later must not reach this activity.
        NewsContentManager.getInstance().setNewsLoadedEvent(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate leaves this null only when a recreated activity finds no nav bar in
        // R.id.fragmentNavBar; the fragments are then added anew.
        if(navBarFragment == null) {
            initializeFragments();
        }

        // Fetching only when the cached list for the shown type is empty makes the first resume
        // load news, while later resumes reuse what the manager holds.
        if(NewsContentManager.getInstance().getNewsList(newsListFragment.getNewsType()).size() == 0) {
            fetchNewsList(newsListFragment.getNewsType());
        }
    }

    /**
     * Adds the nav bar, then a list fragment for the nav bar's selected type, in two transactions;
     * the tag newsList lets onCreate find the list after recreation, and the type travels in the
     * arguments as its enum ordinal.
     */
    private void initializeFragments() {
        navBarFragment = NavBarFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentNavBar, navBarFragment).commit();

        newsListFragment = NewsListFragment.newInstance(this.navBarFragment.getSelectedNewsType());
        Bundle args = new Bundle();
        args.putInt("newsType", this.navBarFragment.getSelectedNewsType().ordinal());
        newsListFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.frameList, newsListFragment, "newsList").commit();
    }

    /**
     * Items without a positive newsId are ignored. Details replace the list in R.id.frameList on
     * the back stack, so Back brings the list back.
     */
    public void onFragmentInteraction(News news) {
        if(news != null && news.newsId > 0) {
            newsDetailsFragment = NewsDetailsFragment.newInstance(news);

            Bundle args = new Bundle();
            args.putParcelable("news", news);
            newsDetailsFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().replace(R.id.frameList, newsDetailsFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Another type shows the manager's cached list at once if it has items, or fetches otherwise;
     * choosing the type already shown pops the back stack instead, for example closing open
     * details.
     */
    public void navItemSelectionChanged(NewsType newsType) {
        if(newsListFragment != null && newsListFragment.getNewsType() != newsType) {
            NewsContentManager.getInstance().setNewsLoadedEvent(this);
            ArrayList<News> newsArrayList = NewsContentManager.getInstance().getNewsList(newsType);

            if(newsArrayList == null || newsArrayList.size() == 0)
                fetchNewsList(newsType);
            else
                refreshNewsList(newsType);
        }
        else if(newsListFragment != null && newsListFragment.getNewsType() == newsType) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The dialog's tag progress is the one onCreate looks up to dismiss a leftover dialog after
     * recreation.
     */
    private void fetchNewsList(NewsType newsType) {
        progressFragmentDialog = ProgressFragmentDialog.newInstance();
        progressFragmentDialog.show(getSupportFragmentManager(), "progress");

        NewsContentManager.getInstance().setNewsLoadedEvent(this);
        NewsContentManager.getInstance().loadNews(newsType);
    }

    private void refreshNewsList(NewsType newsType) {
        newsListFragment = NewsListFragment.newInstance(newsType);
        Bundle args = new Bundle();
        args.putInt("newsType", newsType.ordinal());
        newsListFragment.setArguments(args);
        newsListFragment.setNewsType(newsType);

        // Each refresh is pushed on the back stack, so Back steps through previously shown lists.
        // A load may end after onSaveInstanceState, hence the state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameList, newsListFragment, "newsList").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Unlike a nav switch, this always fetches, even when the manager already holds items for the
     * type.
     */
    public void refreshNewsItems(NewsType newsType){
        fetchNewsList(newsType);
    }

    public void aboutApp() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void newsLoaded(ArrayList<News> newsArray, NewsType newsType) {
        // Two loads can end here for one dialog, the splash's and this activity's. Dismissing through
        // the dialog removes the fragment allowing state loss, as a load may end after
        // onSaveInstanceState.
        if(this.progressFragmentDialog != null) {
            this.progressFragmentDialog.getDialog().dismiss();
            this.progressFragmentDialog = null;
        }

        refreshNewsList(newsType);

        // Only an empty result for a type other than Religious, Literature and Health raises the
        // alert: an empty Breaking list shows it over an empty list, while an empty Health list
        // shows none.
        if(newsArray.size() == 0 && newsType != NewsType.Religious && newsType != NewsType.Literature && newsType != NewsType.Health) {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Unable to load news. Please check your internet connection and try again.")
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // Nothing to do; the neutral button just closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.error)
                    .show();
        }
    }
}
