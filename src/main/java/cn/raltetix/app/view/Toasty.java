/*
 * Builds centered Toasts without showing them. Both success and fail currently produce identical
 * toasts through make.
 */
package cn.raltetix.app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 成功/失败提示; callers call show() on the result.
 */
public class Toasty {

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast fail(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Gravity CENTER with zero offsets places the toast in the middle of the screen rather
        // than near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
