/*
 * Converts between dp and pixels using the display density.
 */
package cn.raltetix.app.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: density 2.75 and 5 dp give 13.75 + 0.5,
        // so 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // No rounding here, so the returned float keeps any fraction.
        return pxValue / scale;
    }
}
