/*
 * Shared setup and probes for the tests. freshStart points the app at a local news server once per
 * JVM through a system property and empties NewsContentManager's singleton caches. waitUntil pumps
 * the Robolectric main looper until a condition holds. shownList and shownTitles read what the
 * activity's list view currently shows.
 */
package allevik.insightbusinesssolutions.com.allevik;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;
import newsserver.NewsServer;

/** Starts the stand-in news server once and empties the app's shared cache before each run. */
public final class TestSupport {
    /**
     * The system property that supplies the listing base address; WebNewsLoaderTest swaps it for a
     * while and puts it back.
     */
    public static final String URL_SETTING = "news.listing.url";
    public static final int[] CATEGORY_LABELS = {R.id.tvBreakingNews, R.id.tvMainNews, R.id.tvLocalNews,
            R.id.tvEditorialNews, R.id.tvSportsNews, R.id.tvReligiousNews, R.id.tvEntertainmentNews,
            R.id.tvLiteratureNews, R.id.tvHealthNews};
    /** The Breaking items of stubs/catalogue.json. */
    public static final List<String> BREAKING_TITLES =
            Arrays.asList("River rises after heavy rain", "ਪੰਜਾਬ ਵਿੱਚ ਭਾਰੀ ਮੀਂਹ", "Grain market opens early");

    public static void freshStart() throws Exception {
        // Only the first call starts a server; later calls in the same JVM reuse its address.
        if (System.getProperty(URL_SETTING) == null) {
            System.setProperty(URL_SETTING, new NewsServer().listingUrl());
        }
        NewsContentManager manager = NewsContentManager.getInstance();
        // Dropping the listener and emptying the picture cache and every type's list keeps a test
        // from seeing news or callbacks left by an earlier one.
        manager.setNewsLoadedEvent(null);
        manager.getNewsImageList().clear();
        for (NewsType type : NewsType.values()) {
            manager.getNewsList(type).clear();
        }
    }

    /** Runs the main looper until done holds, as background loads post their results there. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, before the assertion below fails with "timed
        // out".
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static ListView shownList(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    public static ArrayList<String> shownTitles(Activity activity) {
        ArrayList<String> titles = new ArrayList<>();
        ListView list = shownList(activity);
        // If the activity shows no list view, the result is simply empty.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            titles.add(((News) list.getItemAtPosition(i)).title);
        }
        return titles;
    }
}
