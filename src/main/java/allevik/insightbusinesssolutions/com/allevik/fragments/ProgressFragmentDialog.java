package allevik.insightbusinesssolutions.com.allevik.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import allevik.insightbusinesssolutions.com.allevik.R;

/**
 * Shows that news is loading while a fetch runs.
 */
public class ProgressFragmentDialog extends DialogFragment {

    public static ProgressFragmentDialog newInstance() {
        ProgressFragmentDialog fragment = new ProgressFragmentDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Only MainActivity dismisses it: when its load ends, or when it is restored.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress_dialog, container, false);
    }
}
