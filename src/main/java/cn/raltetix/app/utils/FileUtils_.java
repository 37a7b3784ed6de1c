/*
 * Singleton subclass of FileUtils that supplies its injected fields: the first getInstance_ call
 * builds one instance on the application context, and init_ fills mSDCard, utils and context from
 * their own singletons.
 */
package cn.raltetix.app.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileUtils_
    extends FileUtils
{

    private static FileUtils_ instance_;
    private Context context_;

    private FileUtils_(Context context) {
        super(context);
        context_ = context;
    }

    public static FileUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier while constructing and restores the previous one
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FileUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mSDCard = cn.raltetix.app.utils.SDCard_.getInstance_(context_);
        utils = cn.raltetix.app.utils.Utils_.getInstance_(context_);
        context = context_;
    }

}
