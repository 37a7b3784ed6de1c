package cn.raltetix.app.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public class MobUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Event with one attribute; the value may be any id and is sent as its string form.
     */
    public static void onEvent(Context context, String eventId, String key, Object value) {
        // Umeng event attributes are string to string, so String.valueOf converts the value, and a
        // null value is sent as the text "null".
        Map<String, String> map = new HashMap<>();
        map.put(key, String.valueOf(value));
        MobclickAgent.onEvent(context, eventId, map);
    }
}
