/*
 * Bottom-aligned dialog whose rows are chosen by constructor flags. The rows are added in order:
 * photo, video, album pick, cancel. Capture rows first create a timestamped target file and report
 * its path to the listener, then start the camera with that file as output. All results return to
 * the host Activity's onActivityResult under request codes 1003 to 1005. The context is cast to
 * Activity on every launch, so it must be one.
 */
package com.mellalor.camera.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalor.camera.model.FileInfo;

import java.io.File;
import java.util.List;

/**
 * Bottom sheet with the chosen actions: take a photo (request 1003), record a video (1004), pick
 * photos (1005) and close. The file a capture will be written to is reported to the
 * OnUrlBackLinstener before the capture starts; the host activity gets the result.
 */
public class CameraDialog extends Dialog {
    private Context context;
    private OnUrlBackLinstener onClick;
    /**
     * Set by setDate and 0 until then. The album pick allows multiple selection only when this
     * exceeds 1.
     */
    private int need;

    public interface OnUrlBackLinstener {
        void setOnPhotoBack(String path);

        void setOnVideoBack(String path);
    }

    public CameraDialog(Context context, boolean camera, boolean video, boolean packUp, boolean photo) {
        super(context);
        this.context = context;
        // Must come before setContentView below, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(0xffffffff);
        if (camera) {
            addItem(ll, "拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture(MediaStore.ACTION_IMAGE_CAPTURE, "IMG_", ".jpg", 1003);
                }
            });
        }
        if (video) {
            addItem(ll, "录像", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture(MediaStore.ACTION_VIDEO_CAPTURE, "VID_", ".mp4", 1004);
                }
            });
        }
        if (photo) {
            addItem(ll, "从相册选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // With need at 1 or less, the picker is asked for a single image.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, need > 1);
                    ((Activity) CameraDialog.this.context).startActivityForResult(intent, 1005);
                }
            });
        }
        if (packUp) {
            addItem(ll, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(ll);
        // The window is pinned to the bottom at full width, so the rows appear as a sheet.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout ll, String text, View.OnClickListener l) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        // Padding of 14 dp is converted to pixels, for example 28 px at density 2.0.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(l);
        ll.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the output file and launches the capture Intent. The name is the prefix, the current
     * time in milliseconds and the suffix, for example IMG_<millis>.jpg.
     */
    private void capture(String action, String prefix, String suffix, int requestCode) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + suffix);
        // The path is handed over before launching, because the caller needs it to find the
        // written file when the result comes back.
        if (onClick != null) {
            // Only request code 1003 counts as a photo. Any other code is reported through
            // setOnVideoBack.
            if (requestCode == 1003) {
                onClick.setOnPhotoBack(file.getAbsolutePath());
            } else {
                onClick.setOnVideoBack(file.getAbsolutePath());
            }
        }
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** The items already chosen, the most allowed, how many may still be added (picks more than one when > 1), whether the add item shows. */
    public void setDate(List<FileInfo> list, int max, int need, boolean addShow) {
        // Stores how many items may still be added. It is read when the album row is tapped.
        this.need = need;
    }

    /**
     * May stay null. Capture then still launches but reports no path.
     */
    public void setOnUrlBackLinstener(OnUrlBackLinstener onClick) {
        this.onClick = onClick;
    }
}
