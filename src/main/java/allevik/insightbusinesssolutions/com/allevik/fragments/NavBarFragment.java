/*
 * Shows the category navigation bar, turns taps into callbacks on the host activity and tracks
 * which category is chosen. onAttach requires the activity to implement
 * NavBarFragmentActionListener. onCreateView then finds the labels, registers this fragment as
 * their click listener and bolds the Breaking label to match the default selection. onClick routes
 * taps on the about, title and subtitle views to aboutApp, and a tap on the refresh icon to
 * refreshNewsItems with the current type. Any other tap goes through unSelect and select, then
 * navItemSelectionChanged is called.
 */
package allevik.insightbusinesssolutions.com.allevik.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;

public class NavBarFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the host activity in onAttach; onClick checks it for null before each callback.
     */
    private NavBarFragmentActionListener navBarFragmentActionListener;
    /**
     * Starts as Breaking, matching the label bolded in initializeTextViews, and changes only when
     * a category label is tapped.
     */
    private NewsType selectedNewsType = NewsType.Breaking;

    private TextView tvBreakingNews;
    private TextView tvMainNews;
    private TextView tvLocalNews;
    private TextView tvEditorialNews;
    private TextView tvSportsNews;
    private TextView tvReligiousNews;
    private TextView tvEntertainmentNews;
    private TextView tvLiteratureNews;
    private TextView tvHealthNews;
    private TextView tvAbout;

    /**
     * Takes no arguments, so every new instance starts with Breaking selected.
     */
    public static NavBarFragment getInstance() {
        return new NavBarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_bar, container, false);
        initializeTextViews(view);
        initializeImageViews(view);
        return view;
    }

    /**
     * Fails at once with a clearer message when the host activity does not implement the listener,
     * since every callback goes through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.navBarFragmentActionListener = (NavBarFragmentActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NavBarFragmentActionListener");
        }
    }

    /**
     * Returns the category of the last tapped label, or Breaking if none has been tapped.
     */
    public NewsType getSelectedNewsType() {
        return selectedNewsType;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Title, subtitle and about all lead to aboutApp and leave the selection and bold
            // styles unchanged.
            case R.id.tvPunjab:
            case R.id.tvGuardian:
            case R.id.tvAbout:
                if (navBarFragmentActionListener != null) {
                    navBarFragmentActionListener.aboutApp();
                }
                break;
            // Refresh reloads the current category without changing the selection or the bold
            // label.
            case R.id.ivRefresh:
                if (navBarFragmentActionListener != null) {
                    navBarFragmentActionListener.refreshNewsItems(selectedNewsType);
                }
                break;
            // Only the nine category labels reach here, since they are the other views given this
            // listener. All bold styles are cleared first so that only the tapped label ends up
            // bold, and then its type is recorded.
            default:
                unSelect();
                switch (view.getId()) {
                    case R.id.tvBreakingNews:
                        select(tvBreakingNews);
                        selectedNewsType = NewsType.Breaking;
                        break;
                    case R.id.tvMainNews:
                        select(tvMainNews);
                        selectedNewsType = NewsType.General;
                        break;
                    case R.id.tvLocalNews:
                        select(tvLocalNews);
                        selectedNewsType = NewsType.Local;
                        break;
                    case R.id.tvEditorialNews:
                        select(tvEditorialNews);
                        selectedNewsType = NewsType.Editorial;
                        break;
                    case R.id.tvSportsNews:
                        select(tvSportsNews);
                        selectedNewsType = NewsType.Sports;
                        break;
                    case R.id.tvReligiousNews:
                        select(tvReligiousNews);
                        selectedNewsType = NewsType.Religious;
                        break;
                    case R.id.tvEntertainmentNews:
                        select(tvEntertainmentNews);
                        selectedNewsType = NewsType.Entertainment;
                        break;
                    case R.id.tvLiteratureNews:
                        select(tvLiteratureNews);
                        selectedNewsType = NewsType.Literature;
                        break;
                    case R.id.tvHealthNews:
                        select(tvHealthNews);
                        selectedNewsType = NewsType.Health;
                        break;
                }
                // Called after the selection is updated, even when the already selected label is
                // tapped again.
                if (navBarFragmentActionListener != null) {
                    navBarFragmentActionListener.navItemSelectionChanged(selectedNewsType);
                }
                break;

        }
    }

    /**
     * Must run before unSelect or select is called, because both use these fields; onCreateView
     * calls it first.
     */
    private void initializeTextViews(View view) {
        tvBreakingNews = (TextView) view.findViewById(R.id.tvBreakingNews);
        tvEditorialNews = (TextView) view.findViewById(R.id.tvEditorialNews);
        tvEntertainmentNews = (TextView) view.findViewById(R.id.tvEntertainmentNews);
        tvHealthNews = (TextView) view.findViewById(R.id.tvHealthNews);
        tvLiteratureNews = (TextView) view.findViewById(R.id.tvLiteratureNews);
        tvLocalNews = (TextView) view.findViewById(R.id.tvLocalNews);
        tvMainNews = (TextView) view.findViewById(R.id.tvMainNews);
        tvReligiousNews = (TextView) view.findViewById(R.id.tvReligiousNews);
        tvSportsNews = (TextView) view.findViewById(R.id.tvSportsNews);

        tvBreakingNews.setOnClickListener(this);
        tvEditorialNews.setOnClickListener(this);
        tvEntertainmentNews.setOnClickListener(this);
        tvHealthNews.setOnClickListener(this);
        tvLiteratureNews.setOnClickListener(this);
        tvLocalNews.setOnClickListener(this);
        tvMainNews.setOnClickListener(this);
        tvReligiousNews.setOnClickListener(this);
        tvSportsNews.setOnClickListener(this);

        tvAbout = (TextView) view.findViewById(R.id.tvAbout);
        tvAbout.setOnClickListener(this);

        // Sets every label to normal weight and then bolds Breaking to match the default
        // selection. Title and subtitle are bolded too, but unSelect never touches them, so they
        // stay bold.
        unSelect();
        select(tvBreakingNews);
        TextView title = (TextView) view.findViewById(R.id.tvPunjab);
        select(title);
        TextView subTitle = (TextView) view.findViewById(R.id.tvGuardian);
        select(subTitle);

        title.setOnClickListener(this);
        subTitle.setOnClickListener(this);
    }

    private void initializeImageViews(View view) {
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(this);
    }

    /**
     * Loads the typeface from the asset file again on each call, and works only while attached
     * because it goes through getActivity().
     */
    private void select(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AnmolUni.ttf");
        textView.setTypeface(typeface, Typeface.BOLD);
    }

    /**
     * Sets the nine category labels and the about label back to normal weight. Needs
     * initializeTextViews to have filled every field, or it throws NullPointerException.
     */
    private void unSelect() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AnmolUni.ttf");
        tvBreakingNews.setTypeface(typeface, Typeface.NORMAL);
        tvEditorialNews.setTypeface(typeface, Typeface.NORMAL);
        tvEntertainmentNews.setTypeface(typeface, Typeface.NORMAL);
        tvHealthNews.setTypeface(typeface, Typeface.NORMAL);
        tvLiteratureNews.setTypeface(typeface, Typeface.NORMAL);
        tvLocalNews.setTypeface(typeface, Typeface.NORMAL);
        tvMainNews.setTypeface(typeface, Typeface.NORMAL);
        tvReligiousNews.setTypeface(typeface, Typeface.NORMAL);
        tvSportsNews.setTypeface(typeface, Typeface.NORMAL);
        tvAbout.setTypeface(typeface, Typeface.NORMAL);
    }

    /**
     * Contract the host activity must meet: refresh a given category, react to a new category
     * choice, and show the about screen.
     */
    public interface NavBarFragmentActionListener {
        public void refreshNewsItems(NewsType newsType);

        public void navItemSelectionChanged(NewsType newsType);

        public void aboutApp();
    }
}
