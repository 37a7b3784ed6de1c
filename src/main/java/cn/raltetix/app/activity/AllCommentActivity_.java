/*
 * Adds setup and threading to the comment-list activity. onCreate fills the helper fields and
 * reads the art_id, comment_id and title extras before the base onCreate runs, then calls
 * afterInject. Each setContentView overload fires the notifier, so onViewChanged binds views,
 * hooks the back button and calls afterView. The overridden data and UI methods either hand the
 * base implementation to the main thread or run it on a background executor. IntentBuilder_ puts
 * the three extras into the launching intent and starts it from an activity, a fragment or a
 * support fragment.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.TimeUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllCommentActivity_
    extends AllCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; setContentView fires it, which calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys must match the literal strings used by IntentBuilder_'s setters, or injectExtras_
     * will not find the values.
     */
    public final static String ART_ID_EXTRA = "art_id";
    public final static String COMMENT_ID_EXTRA = "comment_id";
    public final static String TITLE_EXTRA = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the register call inside init_
        // attaches this activity to it. The previous one is restored after super.onCreate so
        // registration does not leak to other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs only after super.onCreate; view fields stay null until this call triggers
        // onViewChanged.
        setContentView(R.layout.activity_all_comment);
    }

    /**
     * Runs before super.onCreate, so the base class already sees the helpers, the extras and the
     * work done by afterInject.
     */
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        mApp = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        timeUtils = TimeUtils_.getInstance_(this);
        iTextUtils = TextUtils_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        // Extras are read before afterInject so that hook sees art_id, comment_id and title; a
        // missing key leaves that field's current value.
        injectExtras_();
        afterInject();
    }

    /**
     * Every overload notifies listeners, so each call rebinds all view fields and calls afterView
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static AllCommentActivity_.IntentBuilder_ intent(Context context) {
        return new AllCommentActivity_.IntentBuilder_(context);
    }

    public static AllCommentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AllCommentActivity_.IntentBuilder_(fragment);
    }

    public static AllCommentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AllCommentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the assignment
        // in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; only back is null-checked before it
        // is used.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        back = ((ImageView) hasViews.internalFindViewById(R.id.button_back));
        tvToolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_toolbar_title));
        svEdit = ((ScrollView) hasViews.internalFindViewById(R.id.sv_edit));
        rlBottom = ((View) hasViews.internalFindViewById(R.id.rl_bottom));
        btn = ((View) hasViews.internalFindViewById(R.id.btn));
        et = ((EditText) hasViews.internalFindViewById(R.id.et));
        btnBtn = ((TextView) hasViews.internalFindViewById(R.id.btn_btn));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        tvContentSize = ((TextView) hasViews.internalFindViewById(R.id.tv_content_size));
        // mToolbar points to the same Toolbar instance as toolbar.
        mToolbar = toolbar;
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllCommentActivity_.this.onClickBack();
                }

            }
            );
        }
        // Called last, so afterView can rely on every field above being assigned.
        afterView();
    }

    private void injectExtras_() {
        // With no extras bundle, all three fields keep their prior values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // For example, intent(ctx).art_id(5).title("x") sets art_id to 5 and title to "x", and
            // leaves comment_id as it was. Bundle.getInt returns 0 if the key holds a value of
            // another type.
            if (extras_.containsKey(ART_ID_EXTRA)) {
                art_id = extras_.getInt(ART_ID_EXTRA);
            }
            if (extras_.containsKey(COMMENT_ID_EXTRA)) {
                comment_id = extras_.getString(COMMENT_ID_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so a replacing intent's values overwrite the fields; keys absent from
        // the new intent keep the old values.
        injectExtras_();
    }

    @Override
    public void setAudioTitleView() {
        // Hands the base method to the main thread, so a background task can call it to touch
        // views; the caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setAudioTitleView();
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final String str, final int type) {
        // The arguments are final so the Runnable can capture them; the base overload runs later
        // on the main thread with these exact values.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setDate(b, toast, str, type);
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final int type, final PullToRefreshLayout pl, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setDate(b, toast, type, pl, str);
            }

        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setDate(mv, string);
            }

        }
        , 0);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setDate(ld, toast, str);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.setDate(b, string, type, ld, mv, id);
            }

        }
        , 0);
    }

    @Override
    void noMoreData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.noMoreData();
            }

        }
        , 0);
    }

    @Override
    void playAnim() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AllCommentActivity_.super.playAnim();
            }

        }
        , 0);
    }

    @Override
    public void setAudioControlShow() {
        // Runs the base method on the background executor; the caller returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllCommentActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // Passes any failure to the process-wide default handler instead of letting it
                    // disappear inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendComment() {
        // Callers get no result back; the base method must report its outcome itself, for example
        // through the UI-thread setDate overloads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllCommentActivity_.super.sendComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getCommentList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllCommentActivity_.super.getCommentList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getFirstList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllCommentActivity_.super.getFirstList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The comment_id parameter hides the comment_id field, so the base call receives the argument,
     * not the extra.
     */
    @Override
    void sendZan(final String to_user_id, final String comment_id, final String source_id, final String content, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllCommentActivity_.super.sendZan(to_user_id, comment_id, source_id, content, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Starts the screen from an activity, a platform fragment or a support fragment; the setter
     * methods fill intent, and startForResult chooses how to launch it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AllCommentActivity_.IntentBuilder_>
    {

        /**
         * At most one of fragment_ and fragmentSupport_ is set, depending on which constructor was
         * used; startForResult checks them to pick the launcher.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AllCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), AllCommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AllCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Start the activity to get a result, i.e. with the context given to the
         * IntentBuilder constructor if it is an Activity, or with the Activity
         * given to the IntentBuilder constructor
         * 
         * @param requestCode
         * If >= 0, this code will be returned in onActivityResult() when the
         * activity exits.
         * @return the {@link PostActivityStarter}
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes priority, then the platform fragment, then an Activity
            // context. The support-fragment branch passes no options bundle.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // ignored here and the screen is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so follow-up calls such as transition settings apply to the
            // starting side.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder for chaining; the key strings must match the constants
         * read in injectExtras_.
         */
        public AllCommentActivity_.IntentBuilder_ art_id(int art_id) {
            return super.extra("art_id", art_id);
        }

        public AllCommentActivity_.IntentBuilder_ comment_id(String comment_id) {
            return super.extra("comment_id", comment_id);
        }

        public AllCommentActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
