/*
 * Supplies the shared TimeUtils instance. The first getInstance_ call builds it and fills in
 * iUtils and mContext, and every later call returns that same object.
 */
package cn.raltetix.app.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeUtils_ extends TimeUtils {

    private Context context_;

    private TimeUtils_(Context context) {
        context_ = context;
    }

    public static TimeUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the long-lived singleton from holding an Activity. The
            // notifier is cleared while init_ runs and restored afterwards.
            instance_ = new TimeUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static TimeUtils_ instance_;

    private void init_() {
        iUtils = Utils_.getInstance_(context_);
        mContext = context_;
    }

}
