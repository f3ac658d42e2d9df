package allevik.insightbusinesssolutions.com.allevik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import allevik.insightbusinesssolutions.com.allevik.activities.MainActivity;
import allevik.insightbusinesssolutions.com.allevik.activities.SplashActivity;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

/**
 * Starts the app under Robolectric, on the stand-in news server, and prints the main screen.
 * Left out of the default test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        TestSupport.freshStart();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // On a device the splash stays 5.5 s, long enough for its own load from this machine.
        TestSupport.waitUntil(() -> !NewsContentManager.getInstance().getNewsList(NewsType.Breaking).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> !TestSupport.shownTitles(main).isEmpty());

        for (int id : TestSupport.CATEGORY_LABELS) {
            TextView label = (TextView) main.findViewById(id);
            if (label.getTypeface().getStyle() == Typeface.BOLD) {
                System.out.println("Category: " + label.getText());
            }
        }
        for (String title : TestSupport.shownTitles(main)) {
            System.out.println("  " + title);
        }
    }
}
