/*
 * Checks the splash screen from start to hand-off. It shows two headings and starts nothing at
 * first. After its delay it launches MainActivity and finishes. MainActivity then shows the
 * Breaking news the splash loaded in the background without fetching again, which is seen in the
 * absence of any progress dialog.
 */
package allevik.insightbusinesssolutions.com.allevik.activities;

import static allevik.insightbusinesssolutions.com.allevik.TestSupport.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.TestSupport;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // With empty caches, the Breaking list can only come from the splash's own load.
        TestSupport.freshStart();
    }

    @Test
    public void splashShowsHeadingsThenMainShowsTheBreakingNewsItLoaded() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("\u0a2a\u0a70\u0a1c\u0a3e\u0a2c",
                ((TextView) splash.findViewById(R.id.splashScreenPunjabTV)).getText().toString());
        assertEquals("\u0a17\u0a3e\u0a30\u0a21\u0a40\u0a05\u0a28",
                ((TextView) splash.findViewById(R.id.splashScreenGuardianTV)).getText().toString());
        // Nothing is started before the main looper is advanced.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Six seconds of looper time covers the splash delay, so its hand-off to MainActivity
        // runs.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's load runs on its own, so the test waits for its three items before building
        // MainActivity.
        TestSupport.waitUntil(() -> NewsContentManager.getInstance().getNewsList(NewsType.Breaking).size() == 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(TestSupport.BREAKING_TITLES, shownTitles(main));
        // MainActivity found the list already cached, so it never created a progress dialog.
        assertNull("nothing is fetched again", ShadowDialog.getLatestDialog());
    }
}
