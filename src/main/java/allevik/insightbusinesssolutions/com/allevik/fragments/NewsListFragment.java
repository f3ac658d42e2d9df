/*
 * Shows the news items of one category in a list and forwards taps on them to the host activity.
 * newInstance stores the category as its enum ordinal in the arguments. onCreate turns that
 * ordinal back into a NewsType and builds a NewsAdapter over the list NewsContentManager returns
 * for it. newsLoaded appends delivered items, setNewsType switches the category and empties the
 * adapter, and getFirstItem returns the top item or null.
 */
package allevik.insightbusinesssolutions.com.allevik.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.adapters.NewsAdapter;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.interfaces.NewsLoadedEvent;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

public class NewsListFragment extends ListFragment implements NewsLoadedEvent {
    private static final String ARG_NEWS_TYPE = "newsType";
    /**
     * Used when the fragment is created without arguments.
     */
    private NewsType newsType = NewsType.Breaking;
    private OnNewsListFragmentInteractionListener mListener;
    NewsAdapter newsAdapter;

    public NewsListFragment() {
    }

    public static NewsListFragment newInstance(NewsType newsType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        // Stored as an ordinal, so NewsType constants must keep their order for this index to map
        // back to the same type.
        args.putInt(ARG_NEWS_TYPE, newsType.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Turns the index back into the enum; an index outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            newsType = NewsType.values()[getArguments().getInt(ARG_NEWS_TYPE)];
        }
        newsAdapter = new NewsAdapter(getActivity(),
                NewsContentManager.getInstance().getNewsList(newsType), newsType);
        setListAdapter(newsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnNewsListFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNewsListFragmentInteractionListener");
        }
    }

    /**
     * With the listener cleared, a list click after detach only updates the checked row.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View view, int position,
                                long id) {
        super.onListItemClick(l, view, position, id);
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onFragmentInteraction(newsAdapter.getItem(position));
        }
        // Marks the tapped row as checked whether or not a listener is set.
        getListView().setItemChecked(position, true);
    }

    @Override
    public void newsLoaded(ArrayList<News> newsArray, NewsType newsType) {
        if (newsAdapter != null) {
            for (News news : newsArray) {
                newsAdapter.add(news);
            }
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the category and empties the adapter but adds no items; newsLoaded is the method
     * here that fills it.
     */
    public void setNewsType(NewsType newsType) {
        this.newsType = newsType;
        if (newsAdapter != null) {
            newsAdapter.clear();
        }
    }

    public NewsType getNewsType() {
        return newsType;
    }

    /**
     * Returns null both before onCreate builds the adapter and when the list is empty.
     */
    public News getFirstItem() {
        return newsAdapter != null && !newsAdapter.isEmpty() ? newsAdapter.getItem(0) : null;
    }

    public interface OnNewsListFragmentInteractionListener {
        public void onFragmentInteraction(News news);
    }
}
