/*
 * Supplies the single instance and the injected fields for ReturnCodeSetUtils, and makes its
 * main-thread methods actually run on the main thread. getInstance_ builds the instance on its
 * first call, and init_ fills mainApp and rCode. Each override queues the matching superclass
 * method as a task with no delay, so a caller can report a result from any thread and returns at
 * once. The superclass then dismisses the dialog, stops the list and shows the toast when the task
 * runs.
 */
package cn.raltetix.app.utils;

import android.app.Activity;
import android.content.Context;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class ReturnCodeSetUtils_.
 */
public final class ReturnCodeSetUtils_
        extends ReturnCodeSetUtils {

    /** The context_. */
    private Context context_;

    /**
     * Instantiates a new return code set utils_.
     * 
     * @param context
     *            the context
     */
    private ReturnCodeSetUtils_(Context context) {
        // Holds the application context passed in by getInstance_, which init_ uses to look up the
        // other singletons.
        context_ = context;
    }

    /** The instance_. */
    private static ReturnCodeSetUtils_ instance_;

    /**
     * Gets the single instance of ReturnCodeSetUtils_.
     * 
     * @param context
     *            The Context.
     * 
     * @return single instance of ReturnCodeSetUtils_
     */
    public static ReturnCodeSetUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set aside while the instance is built and
            // restored afterwards, so construction does not register with whatever notifier is
            // current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                    .replaceNotifier(null);
            // Uses the application context, so the singleton does not keep the caller's Activity.
            instance_ = new ReturnCodeSetUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Inits the_.
     */
    private void init_() {
        // Must have run before any result is handled, because mCodeSet calls mainApp.Exit for some
        // codes.
        mainApp = MyApplication_.getInstance();
        rCode = ResultConstant_.getInstance_(context_);
    }

    /* (non-Javadoc)
     * @see cn.raltetix.app.utils.ReturnCodeSetUtils#resultSet(android.app.
     * Activity, java.lang.String, java.lang.String, cn.raltetix.app.view
     * .LoadingDialog)
     */
    @Override
    public void resultSet(final Activity context, final String code,
            final String describe, final LoadingDialog ld) {
        // The work is queued rather than run inline, so this method returns before the dialog is
        // dismissed or the toast is shown. The parameters are final so that the task can capture
        // them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReturnCodeSetUtils_.super.resultSet(context, code, describe, ld);
            }
        }, 0L);
    }

    /* (non-Javadoc)
     * @see cn.raltetix.app.utils.ReturnCodeSetUtils#resultSet(android.app.
     * Activity, java.lang.String, java.lang.String, cn.raltetix.app.view
     * .LoadingDialog, com.mellalor.myrecycleview.listview.MyRecycleView)
     */
    @Override
    public void resultSet(final Activity context, final String code,
            final String describe, final LoadingDialog ld,
            final MyRecycleView mvList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReturnCodeSetUtils_.super.resultSet(context, code, describe, ld, mvList);
            }
        }, 0L);
    }

    /* (non-Javadoc)
     * @see cn.raltetix.app.utils.ReturnCodeSetUtils#resultSet(android.app.
     * Activity, java.lang.String, java.lang.String, cn.raltetix.app.view
     * .LoadingDialog, com.mellalor.myrecycleview.listview.MyRecycleView,
     * java.util.Map, int)
     */
    @Override
    public void resultSet(final Activity context, final String code,
            final String describe, final LoadingDialog ld,
            final MyRecycleView mvList,
            final Map<Integer, Integer> map, final int id) {
        // map is read and changed later, on the main thread, when the task runs, so a caller that
        // also changes it should do so on the main thread too.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReturnCodeSetUtils_.super.resultSet(context, code, describe, ld, mvList, map, id);
            }
        }, 0L);
    }

    /* (non-Javadoc)
     * @see cn.raltetix.app.utils.ReturnCodeSetUtils#resultSetMain(android.
     * app.Activity, java.lang.String, java.lang.String,
     * cn.raltetix.app.view.LoadingDialog)
     */
    @Override
    public void resultSetMain(final Activity context, final String code,
            final String describe, final LoadingDialog ld) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReturnCodeSetUtils_.super.resultSetMain(context, code, describe, ld);
            }
        }, 0L);
    }

}
