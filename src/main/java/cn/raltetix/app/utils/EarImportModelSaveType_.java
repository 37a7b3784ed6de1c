/*
 * Lazily creates and then returns one shared save-type builder. It is built from the application
 * context and then wired to the utility singleton.
 */
package cn.raltetix.app.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EarImportModelSaveType_
    extends EarImportModelSaveType
{

    private static EarImportModelSaveType_ instance_;
    private Context context_;

    private EarImportModelSaveType_(Context context) {
        context_ = context;
    }

    public static EarImportModelSaveType_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is replaced with null while the bean is built and
            // init_ runs. It is put back afterwards, so the caller's notifier is unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EarImportModelSaveType_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        iUtils = Utils_.getInstance_(context_);
    }

}
