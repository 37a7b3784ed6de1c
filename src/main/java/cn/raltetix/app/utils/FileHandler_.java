/*
 * Lazily creates and then returns one shared file handler, built from the application context. Its
 * init step points the parent's file helper at the file-utilities singleton and sets the parent's
 * context field.
 */
package cn.raltetix.app.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileHandler_
    extends FileHandler
{

    private static FileHandler_ instance_;
    private Context context_;

    private FileHandler_(Context context) {
        super(context);
        context_ = context;
    }

    public static FileHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is passed here and not the caller's own context, because the
            // shared instance outlives any single screen.
            instance_ = new FileHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        file = FileUtils_.getInstance_(context_);
        context = context_;
    }

}
