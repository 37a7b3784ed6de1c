// Stand-in for the WordPress editor's EditorFragmentAbstract (org.wordpress.android.editor), written from the app's callers
// (on the support library's Fragment). It keeps the host activity as its listener; the settings the host passes
// are not used.
package org.wordpress.android.editor;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

public abstract class EditorFragmentAbstract extends Fragment {
    protected EditorFragmentListener mEditorFragmentListener;

    public abstract void setTitle(CharSequence text);

    public abstract void setContent(CharSequence text);

    public abstract CharSequence getTitle() throws IllegalEditorStateException;

    public abstract CharSequence getContent() throws IllegalEditorStateException;

    public abstract void setTitlePlaceholder(CharSequence placeholderText);

    public abstract void setContentPlaceholder(CharSequence placeholderText);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // In this stub, a host that does not implement EditorFragmentListener leaves the listener
        // null, unlike the WordPress editor, which throws ClassCastException.
        if (context instanceof EditorFragmentListener) mEditorFragmentListener = (EditorFragmentListener) context;
    }

    public void setLocalDraft(boolean isLocalDraft) {
    }

    public void setFeaturedImageSupported(boolean featuredImageSupported) {
    }

    public void setBlogSettingMaxImageWidth(String blogSettingMaxImageWidth) {
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
    }

    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void onVideoPressInfoRequested(String videoId);

        String onAuthHeaderRequested(String url);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);
    }

    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUris);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }

    public enum TrackableEvent {
    }

    public static class IllegalEditorStateException extends Exception {
    }
}
