/*
 * Shows a short toast with the given text centred on the screen rather than at its default
 * position.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示
 */
public class ToastUtil {

    public static void ToastCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
