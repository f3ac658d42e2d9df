/*
 * Drives MainActivity under Robolectric against the local news server. Each test starts from empty
 * caches, so setUp's screen fetches Breaking news itself and waits until its three items are
 * listed. Tests then click category labels, refresh, list rows and the about labels. They check
 * the list shown, the label styles, the details fragment, the progress and error dialogs, and
 * behaviour across stop, restart and a save-and-restore through a Parcel. Waits go through
 * TestSupport.waitUntil, because loads post their results back to the main looper.
 */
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
import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.TestSupport;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.fragments.AboutAppFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsDetailsFragment;
import allevik.insightbusinesssolutions.com.allevik.fragments.NewsListFragment;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Nothing is cached, so the main screen fetches Breaking news itself. */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Three is the number of Breaking items in the catalogue, as in BREAKING_TITLES.
        TestSupport.waitUntil(() -> shownTitles(activity).size() == 3);
    }

    /** Clicks a view and waits until the list that the load ends with is shown. */
    private ListView clickAndWaitForList(int viewId) throws InterruptedException {
        // Each finished load shows a new list view, so a change of instance, not of content, marks
        // the end; refreshing Breaking gives the same titles.
        ListView before = shownList(activity);
        activity.findViewById(viewId).performClick();
        TestSupport.waitUntil(() -> shownList(activity) != null && shownList(activity) != before);
        return shownList(activity);
    }

    /**
     * The latest dialog must exist yet be hidden: it was shown for a load and dismissed when that
     * load ended.
     */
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
        // Sports has a single catalogue item.
        clickAndWaitForList(R.id.tvSportsNews);

        assertEquals(Collections.singletonList("Home side wins the final"), shownTitles(activity));
        // Exactly the chosen label is bold; the other eight must be normal.
        for (int id : TestSupport.CATEGORY_LABELS) {
            int style = ((TextView) activity.findViewById(id)).getTypeface().getStyle();
            assertEquals(id == R.id.tvSportsNews ? Typeface.BOLD : Typeface.NORMAL, style);
        }
    }

    @Test
    public void refreshReloadsTheCurrentCategoryBehindTheProgressDialog() throws Exception {
        // Setup's own dialog, kept to prove that refresh makes a new one rather than re-showing
        // it.
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        ListView list = clickAndWaitForList(R.id.ivRefresh);

        // Refresh reloads Breaking, the current category, so three items come back.
        assertEquals(3, list.getCount());
        assertNotSame(firstDialog, ShadowDialog.getLatestDialog());
        assertProgressDialogCameAndWent();
    }

    @Test
    public void listItemOpensDetailsWithItsPictureAndBackOrTheSameCategoryReturnsToTheList() throws Exception {
        // Position 2 is the third Breaking item; its picture must be cached first, or the details
        // screen shows none.
        News market = (News) shownList(activity).getItemAtPosition(2);
        TestSupport.waitUntil(() -> market.imageLoaded);
        // Two rounds: the first returns with a back press, the second by tapping the Breaking
        // label while details are shown; both must bring back the Breaking list.
        for (int back = 0; back < 2; back++) {
            ListView list = shownList(activity);
            list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
            // Lets the pending fragment change run before the checks.
            ShadowLooper.idleMainLooper();

            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameList) instanceof NewsDetailsFragment);
            assertEquals("Grain market opens early", ((TextView) activity.findViewById(R.id.tvNewsTitle)).getText().toString());
            assertEquals("Traders began buying wheat at dawn as the harvest came in.",
                    ((TextView) activity.findViewById(R.id.tvNewsBody)).getText().toString());
            // sameAs, as a row may download the same picture again and replace the cached bitmap.
            ImageView picture = (ImageView) activity.findViewById(R.id.ivNewsPicture);
            assertTrue(NewsContentManager.getInstance().getNewsImageList().get(market.newsId)
                    .sameAs(((BitmapDrawable) picture.getDrawable()).getBitmap()));

            if (back == 0) activity.onBackPressed();
            else activity.findViewById(R.id.tvBreakingNews).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(TestSupport.BREAKING_TITLES, shownTitles(activity));
        }
    }

    @Test
    public void recreatingDuringALoadKeepsOneOfEachFragmentAndTheShownItemWhole() throws Exception {
        ListView list = shownList(activity);
        News market = (News) list.getItemAtPosition(2);
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        ShadowLooper.idleMainLooper();
        // Kept by identity: the wait below sees the refresh end when the Breaking list object is
        // replaced.
        Object cachedBefore = NewsContentManager.getInstance().getNewsList(NewsType.Breaking);
        activity.findViewById(R.id.ivRefresh).performClick();

        // The saved state goes through a Parcel, as when the system restores the activity.
        Bundle saved = new Bundle();
        // State is saved while the refresh is still running.
        controller.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing and rewinding the parcel means the News argument is read back from bytes, so the
        // check below compares a rebuilt item by equality.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        TestSupport.waitUntil(() -> NewsContentManager.getInstance().getNewsList(NewsType.Breaking) != cachedBefore);

        // One child in each container: restoring must not stack a second nav bar or a second list
        // or details fragment on the restored ones.
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.fragmentNavBar)).getChildCount());
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.frameList)).getChildCount());
        NewsDetailsFragment details = (NewsDetailsFragment) recreated.getSupportFragmentManager().findFragmentById(R.id.frameList);
        assertEquals(market, details.getArguments().getParcelable("news"));
        // Every dialog shown, a restored progress dialog included, must be hidden once the load
        // has ended.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void loadsEndingWhileStoppedOrAfterTheScreensOwnStillShowTheList() throws Exception {
        ListView before = shownList(activity);
        activity.findViewById(R.id.ivRefresh).performClick();
        // Stopped with the refresh running; its result arrives while stopped and must still
        // replace the list.
        controller.pause().saveInstanceState(new Bundle()).stop();
        TestSupport.waitUntil(() -> shownList(activity) != before);
        controller.start().resume();
        assertProgressDialogCameAndWent();

        // The splash's own load can end after the main screen's.
        ListView shown = shownList(activity);
        // A second Breaking load, like a late one from the splash, must again replace the shown
        // list with the same titles.
        NewsContentManager.getInstance().loadNews(NewsType.Breaking);
        TestSupport.waitUntil(() -> shownList(activity) != shown);
        assertEquals(TestSupport.BREAKING_TITLES, shownTitles(activity));
    }

    @Test
    public void emptyResultShowsTheErrorDialogExceptForReligiousLiteratureAndHealth() throws Exception {
        // For these three categories an empty result gives an empty list and no alert at all.
        for (int id : new int[] {R.id.tvReligiousNews, R.id.tvLiteratureNews, R.id.tvHealthNews}) {
            assertEquals(0, clickAndWaitForList(id).getCount());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        // Editorial also comes back empty, but this time the error alert shows.
        assertEquals(0, clickAndWaitForList(R.id.tvEditorialNews).getCount());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Unable to load news"));
    }

    @Test
    public void itemsWithoutAPositiveIdOpenNoDetails() {
        // An item whose id was never set and a null item must both leave the list fragment in
        // frameList.
        News news = new News();
        news.title = "no id";
        activity.onFragmentInteraction(null);
        activity.onFragmentInteraction(news);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameList) instanceof NewsListFragment);
    }

    @Test
    public void aboutAndTitleLabelsOpenTheAboutScreen() {
        // Both the about label and the title label start AboutActivity, which hosts
        // AboutAppFragment.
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
        // assertSame: the row must show the cached bitmap object itself, unlike the details check,
        // which uses sameAs.
        assertSame(cached, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // A loaded picture's item is put back in its type's list; an unknown label's type None has none.
        News unknownLabel = new News();
        // Same id but type None: replaceNews must leave the Breaking entry as it was, since None
        // has no list.
        unknownLabel.newsId = first.newsId;
        unknownLabel.type = NewsType.None;
        NewsContentManager.getInstance().replaceNews(unknownLabel);
        assertSame(first, NewsContentManager.getInstance().getNewsList(NewsType.Breaking).get(0));
    }
}
