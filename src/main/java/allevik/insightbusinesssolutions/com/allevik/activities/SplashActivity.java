/*
 * Shows a splash screen with two headings whose font and text depend on the Android release,
 * starts loading Breaking news into the NewsContentManager singleton, and after a delay opens
 * MainActivity and finishes itself. The delayed start is posted on a Handler, which onDestroy
 * clears so a closed splash launches nothing.
 */
package allevik.insightbusinesssolutions.com.allevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

public class SplashActivity extends Activity {

    private final int SPLASH_DISPLAY_LENGTH = 5000;// Splash screen timer
    /**
     * This pair is shown on releases 5 and above with the AnmolUni font; the next pair is shown on
     * older releases with the anmollipi font.
     */
    private final String headingOneUnicode = "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c";
    private final String headingTwoUnicode = "\u0a17\u0a3e\u0a30\u0a21\u0a40\u0a05\u0a28";
    private final String headingOne = "pMjwb";
    private final String headingTwo = "gwrfIAn";
    /**
     * Created with the activity on the main thread, so the posted runnable runs there too.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView punjab = (TextView) this.findViewById(R.id.splashScreenPunjabTV);
        TextView guardian = (TextView) this.findViewById(R.id.splashScreenGuardianTV);

        // The release is read from its first two characters: "5.1" gives "5." and 5.0, "4.4" gives
        // 4.0, "10" gives 10.0, and a one-character release such as "8" is taken whole.
        float buildNumber = Float.parseFloat(Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())));
        if(buildNumber >= 5.0) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/AnmolUni.ttf");
            punjab.setTypeface(typeface, Typeface.BOLD);
            guardian.setTypeface(typeface, Typeface.BOLD);

            punjab.setText(headingOneUnicode);
            guardian.setText(headingTwoUnicode);
        }
        else {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/anmollipi.ttf");
            punjab.setTypeface(typeface, Typeface.BOLD);
            guardian.setTypeface(typeface, Typeface.BOLD);

            punjab.setText(headingOne);
            guardian.setText(headingTwo);
        }

        // Starts loading the Breaking list while the splash shows, so it can be in the manager by
        // the time MainActivity looks for it.
        NewsContentManager.getInstance().loadNews(NewsType.Breaking);

        handler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {
                // This further 500 ms pause runs on the main thread, so MainActivity opens about
                // 5.5 s after onCreate.
                try {
                    Thread.sleep(500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);

                // close this activity
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early, e.g. with Back, drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
