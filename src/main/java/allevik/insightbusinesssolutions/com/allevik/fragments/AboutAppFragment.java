/*
 * Inflates the about-app layout and nothing else; getInstance returns a fresh fragment with no
 * arguments, so there is no state to pass in or restore.
 */
package allevik.insightbusinesssolutions.com.allevik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import allevik.insightbusinesssolutions.com.allevik.R;

/**
 * Shows a short text about the app.
 */
public class AboutAppFragment extends Fragment {

    public static AboutAppFragment getInstance() {
        return new AboutAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False lets the fragment manager attach the view to the container itself.
        return inflater.inflate(R.layout.fragment_about_app, container, false);
    }
}
