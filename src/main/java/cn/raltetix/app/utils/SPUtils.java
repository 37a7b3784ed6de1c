package cn.raltetix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the simple flags (night mode, chat black-list flag, verified marks).
 * cn.leancloud.chatkit.utils.SPUtils extends this class, so the chat kit reads the same values.
 */
public class SPUtils {

    /**
     * Renaming this file loses every stored flag and separates these values from the chat kit
     * subclass.
     */
    public static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
