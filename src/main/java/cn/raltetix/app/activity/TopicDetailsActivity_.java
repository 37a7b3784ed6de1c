/*
 * Extends TopicDetailsActivity to wire up the topic details screen. onCreate fills the helper
 * beans and the Intent extras, then setting the content view binds the view fields and click
 * handlers and calls afterView. Base methods that touch views are sent to the main thread, and the
 * network and comment calls are sent to a background executor. Each wrapper calls the superclass
 * body, so the override is not entered again. The nested IntentBuilder_ writes extras under the
 * same keys that injectExtras_ reads, so a screen opened through it has them set before
 * afterInject runs.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.TimeUtils_;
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

public final class TopicDetailsActivity_ extends TopicDetailsActivity
        implements HasViews, OnViewChangedListener {

    public static final String ART_ID_EXTRA = "art_id";
    public static final String COMMENT_ID_EXTRA = "comment_id";
    public static final String HEAD_VIEW_URL_EXTRA = "headViewUrl";
    public static final String TITLE_EXTRA = "title";
    public static final String TOPIC_ID_EXTRA = "topicId";
    /**
     * Collects this activity's view-change listeners, so that every setContentView call can run
     * onViewChanged against this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this activity's own during setup, so the
        // registerOnViewChangedListener call inside init_ lands here rather than on another
        // screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the beans and extras are already in place when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was active before, so a nested setup elsewhere keeps its
        // own listeners.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers notifyViewChanged, which binds the view fields and
        // then calls afterView, so afterView always runs after afterInject.
        setContentView(R.layout.activity_topic_details);
    }

    /**
     * Sets the helper fields, registers this activity for view callbacks, and only then reads the
     * extras and calls afterInject, so afterInject sees both the beans and the extras.
     */
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        uSP = new UserSp_(this);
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
        // Extras are read after the beans and before afterInject, so the extra-based fields are
        // filled when afterInject starts.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds all view fields and runs afterView again, so setting the
        // content view a second time repeats the view setup.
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
     * Returns a builder whose extra setters write the keys that injectExtras_ reads.
     */
    public static TopicDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new TopicDetailsActivity_.IntentBuilder_(context);
    }

    public static TopicDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TopicDetailsActivity_.IntentBuilder_(fragment);
    }

    public static TopicDetailsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TopicDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view. An id missing from the layout
        // leaves that field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        mvMv = (MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv);
        ivHead = (SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head);
        topicLayout = (LinearLayout) hasViews.internalFindViewById(R.id.activity_topic_details);
        svEdit = (ScrollView) hasViews.internalFindViewById(R.id.sv_edit);
        rlBottom = hasViews.internalFindViewById(R.id.rl_bottom);
        btn = hasViews.internalFindViewById(R.id.btn);
        et = (EditText) hasViews.internalFindViewById(R.id.et);
        btnBtn = (TextView) hasViews.internalFindViewById(R.id.btn_btn);
        root = hasViews.internalFindViewById(R.id.root);
        tvContentSize = (TextView) hasViews.internalFindViewById(R.id.tv_content_size);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout);
        back = (ImageView) hasViews.internalFindViewById(R.id.back);
        ivMore = (ImageView) hasViews.internalFindViewById(R.id.iv_more);
        {
            // rl_back and rl_more get click listeners only when they exist in the layout, and a
            // missing one is skipped without error.
            View view = hasViews.internalFindViewById(R.id.rl_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicDetailsActivity_.this.back();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_more);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicDetailsActivity_.this.moreTopic();
                    }
                });
            }
        }
        // Called last, so that every view field above is assigned when afterView uses them.
        afterView();
    }

    /**
     * Only keys present in the bundle overwrite fields. An absent key, or an Intent with no extras
     * at all, leaves the field at its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ART_ID_EXTRA)) {
                // art_id and topicId are read as ints, so a value stored under these keys with
                // another type comes back as 0.
                art_id = extras_.getInt(ART_ID_EXTRA);
            }
            if (extras_.containsKey(COMMENT_ID_EXTRA)) {
                comment_id = extras_.getString(COMMENT_ID_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(TOPIC_ID_EXTRA)) {
                topicId = extras_.getInt(TOPIC_ID_EXTRA);
            }
            if (extras_.containsKey(HEAD_VIEW_URL_EXTRA)) {
                headViewUrl = extras_.getString(HEAD_VIEW_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent refreshes the extra fields, but afterInject is not run again, so
        // only code that reads those fields later sees the new values.
        injectExtras_();
    }

    @Override
    public void setAudioTitleView() {
        // Queued on the main thread with no delay. The superclass body runs inside the Runnable,
        // because calling setAudioTitleView directly would re-enter this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setAudioTitleView();
            }
        }, 0L);
    }

    /**
     * Each setDate variant below is delivered to the main thread the same way, so the background
     * loaders can call them to update views.
     */
    @Override
    void setDate(final boolean b, final boolean toast, final String str, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setDate(b, toast, str, type);
            }
        }, 0L);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final int type, final PullToRefreshLayout pl, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setDate(b, toast, type, pl, str);
            }
        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setDate(ld, toast, str);
            }
        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0L);
    }

    @Override
    void noMoreData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.noMoreData();
            }
        }, 0L);
    }

    /**
     * generateBmp also runs on the main thread, which keeps its work on the ScrollView's views on
     * the UI thread.
     */
    @Override
    void generateBmp(final ScrollView svAll) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailsActivity_.super.generateBmp(svAll);
            }
        }, 0L);
    }

    @Override
    public void setAudioControlShow() {
        // Runs the superclass body on a background executor with no delay, so the caller returns
        // at once without waiting for the work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // Any throwable from the background body goes to the default
                    // uncaught-exception handler instead of disappearing on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * sendComment, sendHotZan, getTopicDetailsResult, getCommentList, getBestComment, getFirstList
     * and sendZan are all moved to the background the same way.
     */
    @Override
    void sendComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.sendComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The five arguments are captured as finals, so the task sends the values given at call time.
     */
    @Override
    void sendHotZan(final String to_user_id, final String comment_id, final String source_id, final String content, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.sendHotZan(to_user_id, comment_id, source_id, content, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getTopicDetailsResult() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.getTopicDetailsResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getCommentList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.getCommentList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getBestComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.getBestComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getFirstList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.getFirstList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sendZan(final String to_user_id, final String comment_id, final String source_id, final String content, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailsActivity_.super.sendZan(to_user_id, comment_id, source_id, content, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for TopicDetailsActivity_ and starts it from a Context, a framework
     * Fragment or a support Fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TopicDetailsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TopicDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its Activity becomes the builder's context.
            super(fragment.getActivity(), TopicDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TopicDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The starter is chosen in this order: support fragment, then framework fragment, then an
         * Activity context, so a fragment receives the result itself when one was given.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so the
                        // screen is started plainly and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored as an int under ART_ID_EXTRA, matching getInt in injectExtras_. topicId below is
         * stored the same way.
         */
        public TopicDetailsActivity_.IntentBuilder_ art_id(int art_id) {
            return super.extra(ART_ID_EXTRA, art_id);
        }

        /**
         * comment_id, title and headViewUrl are stored as Strings, matching the getString reads in
         * injectExtras_.
         */
        public TopicDetailsActivity_.IntentBuilder_ comment_id(String comment_id) {
            return super.extra(COMMENT_ID_EXTRA, comment_id);
        }

        public TopicDetailsActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public TopicDetailsActivity_.IntentBuilder_ topicId(int topicId) {
            return super.extra(TOPIC_ID_EXTRA, topicId);
        }

        public TopicDetailsActivity_.IntentBuilder_ headViewUrl(String headViewUrl) {
            return super.extra(HEAD_VIEW_URL_EXTRA, headViewUrl);
        }

    }

}
