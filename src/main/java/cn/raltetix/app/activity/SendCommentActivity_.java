/*
 * Extends SendCommentActivity with the wiring it relies on. onCreate first fills the helper fields
 * and intent extras, then runs the base onCreate, and only then sets the layout, so that
 * onViewChanged can bind views and call afterView. Several inherited methods are overridden to
 * hand the base call to the UI thread or to a background executor, so callers may invoke them from
 * any thread. The nested IntentBuilder_ puts into an Intent the same extra keys that injectExtras_
 * reads, and starts this activity from a Context, a framework Fragment or a support Fragment.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendCommentActivity_
    extends SendCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. The builder's setters write literal strings equal to these, so renaming one
     * means changing both places, or injectExtras_ will stop finding the value.
     */
    public final static String URL_EXTRA = "url";
    public final static String TITLE_EXTRA = "title";
    public final static String CONSTENT_EXTRA = "constent";
    public final static String SOURCE_ID_EXTRA = "source_id";
    public final static String PID_EXTRA = "pid";
    public final static String TYPE_EXTRA = "type";
    /**
     * Per-instance notifier that collects the listeners registered during init_ and tells them
     * when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in as the current one so that the
        // registerOnViewChangedListener call inside init_ lands on it. The previous notifier is
        // restored after super.onCreate, so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields, the extras and afterInject are
        // all in place by the time the base onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier has already been restored, but this still triggers onViewChanged because
        // the overrides below notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_send_comment);
    }

    private void init_(Bundle savedInstanceState) {
        // Helpers are assigned before the extras are read, and afterInject is called last, so it
        // can use every helper field and every extra.
        sp = new SignSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the base call, so the lookups in
        // onViewChanged see the new hierarchy. Without this, toolbar, etTalk and the other view
        // fields would stay null.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this screen. Chain url, title and the other setters, then call
     * start or startForResult.
     */
    public static SendCommentActivity_.IntentBuilder_ intent(Context context) {
        return new SendCommentActivity_.IntentBuilder_(context);
    }

    public static SendCommentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SendCommentActivity_.IntentBuilder_(fragment);
    }

    public static SendCommentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SendCommentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a mismatched type surfaces as a ClassCastException where
        // the caller uses the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id, and an id absent from the layout leaves its field null.
        // afterView runs only after all five fields are assigned.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvHeadName = ((TextView) hasViews.internalFindViewById(R.id.tv_head_name));
        tvHeadContent = ((TextView) hasViews.internalFindViewById(R.id.tv_head_content));
        ivView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_view));
        etTalk = ((EditText) hasViews.internalFindViewById(R.id.et_talk));
        afterView();
    }

    private void injectExtras_() {
        // Each key is read only when present, so an absent extra keeps the field's current value
        // instead of resetting it, and a null extras bundle changes nothing. source_id, pid and
        // type are read with getInt, so callers must put them as int values, as the builder's int
        // setters do.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(CONSTENT_EXTRA)) {
                constent = extras_.getString(CONSTENT_EXTRA);
            }
            if (extras_.containsKey(SOURCE_ID_EXTRA)) {
                source_id = extras_.getInt(SOURCE_ID_EXTRA);
            }
            if (extras_.containsKey(PID_EXTRA)) {
                pid = extras_.getInt(PID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the replacement intent. Keys missing from the
        // new intent keep the values taken from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setAudioTitleView() {
        // Posts the base call to the main thread with zero delay, so the caller does not wait for
        // it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setAudioTitleView();
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean success, final boolean toast, final String path, final int state) {
        // Every setDate overload follows this pattern: the arguments are captured as finals, and
        // the base method runs on the UI thread, so it may touch views even when called from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setDate(success, toast, path, state);
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean success, final boolean toast, final int state, final PullToRefreshLayout PTRL, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setDate(success, toast, state, PTRL, msg);
            }

        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView listView, final String imgCache) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setDate(listView, imgCache);
            }

        }
        , 0);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setDate(ld, toast, msg);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final boolean save, final String path, final int num, final LoadingDialog ld, final MyRecycleView listView, final int state) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SendCommentActivity_.super.setDate(save, path, num, ld, listView, state);
            }

        }
        , 0);
    }

    @Override
    public void setAudioControlShow() {
        // Runs the base method on a background executor. Any Throwable is passed to the default
        // uncaught-exception handler instead of being swallowed by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SendCommentActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveDate() {
        // Uses the same background dispatch as setAudioControlShow, so saveDate returns before the
        // base method has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SendCommentActivity_.super.saveDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<SendCommentActivity_.IntentBuilder_>
    {

        /**
         * The constructor chosen sets at most one of these two fields, and startForResult uses it
         * to send the result back to that fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SendCommentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the Context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SendCommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SendCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The dispatch order is support fragment, then framework fragment, then an Activity
            // context. The support-fragment path passes no options, so lastOptions is dropped
            // there. A context that is not an Activity cannot receive a result, so the code falls
            // back to a plain startActivity and ignores requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter carries the context, so the caller can chain a transition after
            // the start.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder for chaining, and its key string must equal the matching
         * _EXTRA constant.
         */
        public SendCommentActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public SendCommentActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public SendCommentActivity_.IntentBuilder_ constent(String constent) {
            return super.extra("constent", constent);
        }

        /**
         * Stored as an int extra, to match the getInt read in injectExtras_.
         */
        public SendCommentActivity_.IntentBuilder_ source_id(int sourceId) {
            return super.extra("source_id", sourceId);
        }

        public SendCommentActivity_.IntentBuilder_ pid(int pid) {
            return super.extra("pid", pid);
        }

        public SendCommentActivity_.IntentBuilder_ type(int type) {
            return super.extra("type", type);
        }

    }

}
