// Stand-in for the WordPress editor's ImageSettingsDialogFragment (org.wordpress.android.editor), written from the app's callers.
package org.wordpress.android.editor;

import android.support.v4.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {
    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
