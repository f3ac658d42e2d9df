package allevik.insightbusinesssolutions.com.allevik.activities;

import static allevik.insightbusinesssolutions.com.allevik.TestSupport.shownList;
import static allevik.insightbusinesssolutions.com.allevik.TestSupport.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.TestSupport;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.fragments.AboutAppFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsDetailsFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsListFragment;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /** Nothing is cached, so the main screen fetches Breaking news itself. */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitUntil(() -> shownTitles(activity).size() == 3);
    }

    /** Clicks a view and waits until the list that the load ends with is shown. */
    private ListView clickAndWaitForList(int viewId) throws InterruptedException {
        ListView before = shownList(activity);
        activity.findViewById(viewId).performClick();
        TestSupport.waitUntil(() -> shownList(activity) != null && shownList(activity) != before);
        return shownList(activity);
    }

    private static void assertProgressDialogCameAndWent() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void mainScreenFetchesBreakingNewsBehindTheProgressDialog() {
        assertEquals(TestSupport.BREAKING_TITLES, shownTitles(activity));
        assertProgressDialogCameAndWent();
    }

    @Test
    public void choosingACategoryBoldsItsLabelAloneAndShowsItsList() throws Exception {
        clickAndWaitForList(R.id.tvSportsNews);

        assertEquals(Collections.singletonList("Home side wins the final"), shownTitles(activity));
        for (int id : TestSupport.CATEGORY_LABELS) {
            int style = ((TextView) activity.findViewById(id)).getTypeface().getStyle();
            assertEquals(id == R.id.tvSportsNews ? Typeface.BOLD : Typeface.NORMAL, style);
        }
    }

    @Test
    public void refreshReloadsTheCurrentCategoryBehindTheProgressDialog() throws Exception {
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        ListView list = clickAndWaitForList(R.id.ivRefresh);

        assertEquals(3, list.getCount());
        assertNotSame(firstDialog, ShadowDialog.getLatestDialog());
        assertProgressDialogCameAndWent();
    }

    @Test
    public void listItemOpensDetailsWithItsPictureAndBackOrTheSameCategoryReturnsToTheList() throws Exception {
        News market = (News) shownList(activity).getItemAtPosition(2);
        TestSupport.waitUntil(() -> market.imageLoaded);
        for (int back = 0; back < 2; back++) {
            ListView list = shownList(activity);
            list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
            ShadowLooper.idleMainLooper();

            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameList) instanceof NewsDetailsFragment);
            assertEquals("Grain market opens early", ((TextView) activity.findViewById(R.id.tvNewsTitle)).getText().toString());
            assertEquals("Traders began buying wheat at dawn as the harvest came in.",
                    ((TextView) activity.findViewById(R.id.tvNewsBody)).getText().toString());
            ImageView picture = (ImageView) activity.findViewById(R.id.ivNewsPicture);
            assertSame(NewsContentManager.getInstance().getNewsImageList().get(market.newsId),
                    ((BitmapDrawable) picture.getDrawable()).getBitmap());

            if (back == 0) activity.onBackPressed();
            else activity.findViewById(R.id.tvBreakingNews).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(TestSupport.BREAKING_TITLES, shownTitles(activity));
        }
    }

    @Test
    public void emptyResultShowsTheErrorDialogExceptForReligiousLiteratureAndHealth() throws Exception {
        for (int id : new int[] {R.id.tvReligiousNews, R.id.tvLiteratureNews, R.id.tvHealthNews}) {
            assertEquals(0, clickAndWaitForList(id).getCount());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        assertEquals(0, clickAndWaitForList(R.id.tvEditorialNews).getCount());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Unable to load news"));
    }

    @Test
    public void itemsWithoutAPositiveIdOpenNoDetails() {
        News news = new News();
        news.title = "no id";
        activity.onFragmentInteraction(null);
        activity.onFragmentInteraction(news);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameList) instanceof NewsListFragment);
    }

    @Test
    public void aboutAndTitleLabelsOpenTheAboutScreen() {
        for (int id : new int[] {R.id.tvAbout, R.id.tvPunjab}) {
            activity.findViewById(id).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
            assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.fragmentAbout) instanceof AboutAppFragment);
        }
    }

    @Test
    public void rowShowsItsPictureFromTheCache() throws Exception {
        News first = (News) shownList(activity).getItemAtPosition(0);
        TestSupport.waitUntil(() -> first.imageLoaded);

        Bitmap cached = NewsContentManager.getInstance().getNewsImageList().get(first.newsId);
        assertNotNull(cached);
        ImageView picture = (ImageView) shownList(activity).getChildAt(0).findViewById(R.id.ivSmallNews);
        assertSame(cached, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
