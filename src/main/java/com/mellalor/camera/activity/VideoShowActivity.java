/*
 * Activity that plays the "url" extra in a VideoView centered on a black background, with the
 * platform MediaController for play, pause and seeking.
 */
package com.mellalor.camera.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Plays the video of the "url" extra (a file path or a link) full screen with the system controls.
 */
@EActivity
public class VideoShowActivity extends BaseActivity {

    @Extra
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fl = new FrameLayout(this);
        fl.setBackgroundColor(0xff000000);
        VideoView vv = new VideoView(this);
        // Full width and natural height, centered vertically within the black frame.
        fl.addView(vv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(fl);
        // Without a URL, the screen stays empty and black.
        if (url != null) {
            // The controller is attached before the path is set, so its controls are tied to this
            // video from the first start.
            vv.setMediaController(new MediaController(this));
            vv.setVideoPath(url);
            vv.start();
        }
    }
}
