/*
 * Shows the about screen by placing one AboutAppFragment, from AboutAppFragment.getInstance(), in
 * R.id.fragmentAbout; onCreate always puts it there, and onResume does so again only while no
 * fragment is held.
 */
package allevik.insightbusinesssolutions.com.allevik.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.fragments.AboutAppFragment;

public class AboutActivity extends FragmentActivity {

    private AboutAppFragment aboutAppFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        aboutAppFragment = AboutAppFragment.getInstance();
        // replace, as a recreated activity gets its previous fragment back as well.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentAbout, aboutAppFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null reference means this instance has placed no fragment, so one is created and
        // swapped in.
        if(aboutAppFragment == null) {
            aboutAppFragment = AboutAppFragment.getInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentAbout, aboutAppFragment).commit();
        }
    }
}
