/*
 * Displays one news item passed through the fragment arguments. newInstance parcels the item under
 * ARG_NEWS, and onCreateView reads it back to fill the title and body. When the item says its
 * image is loaded, it also fills the picture from the shared image cache, keyed by newsId.
 */
package allevik.insightbusinesssolutions.com.allevik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

/**
 * Shows one item's title, picture and body. The item comes in the arguments under "news".
 */
public class NewsDetailsFragment extends Fragment {
    private static final String ARG_NEWS = "news";

    public static NewsDetailsFragment newInstance(News news) {
        NewsDetailsFragment fragment = new NewsDetailsFragment();
        Bundle args = new Bundle();
        // Holding the item in the arguments rather than in a field lets it come back with the
        // fragment after the activity is recreated.
        args.putParcelable(ARG_NEWS, news);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Precondition: the arguments hold a News under ARG_NEWS, as newInstance sets them.
        News news = getArguments().getParcelable(ARG_NEWS);

        ((TextView) view.findViewById(R.id.tvNewsTitle)).setText(news.title);
        ((TextView) view.findViewById(R.id.tvNewsBody)).setText(news.body);
        // The picture is shown from the cache once a row has loaded it.
        if (news.imageLoaded) {
            ((ImageView) view.findViewById(R.id.ivNewsPicture))
                    .setImageBitmap(NewsContentManager.getInstance().getNewsImageList().get(news.newsId));
        }
        return view;
    }
}
