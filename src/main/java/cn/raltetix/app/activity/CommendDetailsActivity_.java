/*
 * Subclass of CommendDetailsActivity that fills in its injected fields, reads launch extras, binds
 * views and clicks, and moves selected methods onto the UI thread or a background pool. onCreate
 * installs this instance's notifier, runs init_ to create helpers and read extras, and then calls
 * the base onCreate. The later setContentView triggers onViewChanged, which looks up views,
 * attaches click handlers and finally calls afterView. Overridden methods either post the base
 * implementation to the UI thread or run it on a background executor. IntentBuilder_ builds the
 * launching Intent from the same extra keys that injectExtras_ reads back.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.TimeUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.utils.VersionUtil_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyDialogSimple_;
import cn.raltetix.app.view.MyNestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyChildListView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.qiniuplayersdk.view.OnPlayerTwoView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommendDetailsActivity_
        extends CommendDetailsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * renaming one side breaks the hand-off of title, header image URL, id, uuid and other user
     * id.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String HEAD_VIEW_URL_EXTRA = "headViewUrl";
    public final static String ID_EXTRA = "id";
    public final static String UUID_EXTRA = "uuid";
    public final static String OTHER_USER_ID_EXTRA = "otherUserId";
    /**
     * Per-instance notifier; onViewChanged runs once for each setContentView call made through the
     * overrides below, so setting the content twice looks up views and attaches click handlers
     * again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for building a launch Intent from a Context, a platform Fragment or a support
     * Fragment; the choice decides how startForResult launches, as traced in IntentBuilder_.
     */
    public static CommendDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new CommendDetailsActivity_.IntentBuilder_(context);
    }

    public static CommendDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommendDetailsActivity_.IntentBuilder_(fragment);
    }

    public static CommendDetailsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommendDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the duration of init_ and the base onCreate, so
        // the registerOnViewChangedListener call in init_ attaches this activity to its own
        // notifier; the previous notifier is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so helpers, extras and afterInject are already in
        // place when the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged through the overridden setContentView, which
        // is when view fields become non-null and afterView runs.
        setContentView(R.layout.activity_commend_details);
    }

    /**
     * Creates the preference wrappers and takes helper instances via getInstance_ with this
     * activity as context, then reads extras and calls afterInject; afterInject can therefore read
     * the extras but not views, which are not looked up yet.
     */
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        pSp = new PhoneSettingSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        vUtils = VersionUtil_.getInstance_(this);
        timeUtils = TimeUtils_.getInstance_(this);
        iTextUtils = TextUtils_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        mDialog = MyDialogSimple_.getInstance_(this);
        greenDaoUtils = GreenDaoUtils_.getInstance_(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, so lookups in onViewChanged
        // see the newly inflated hierarchy.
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

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type for a given id surfaces as ClassCastException at the
        // assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null, since findViewById returns null
        // rather than throwing.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsing_toolbar));
        ivHead = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head));
        ibControl = ((ImageButton) hasViews.internalFindViewById(R.id.ib_control));
        more = ((ImageView) hasViews.internalFindViewById(R.id.more));
        llIbControl = hasViews.internalFindViewById(R.id.ll_ib_control);
        tvAuthor = ((TextView) hasViews.internalFindViewById(R.id.tv_author));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        drawerLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        svSv = ((MyNestedScrollView) hasViews.internalFindViewById(R.id.sv_sv));
        qvQv = ((OnPlayerTwoView) hasViews.internalFindViewById(R.id.qv_qv));
        mvCommint = ((MyChildListView) hasViews.internalFindViewById(R.id.mv_commint));
        tvTimeShow = ((TextView) hasViews.internalFindViewById(R.id.tv_time_show));
        llControllDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_controll_details));
        ibControlItem = ((ImageView) hasViews.internalFindViewById(R.id.ib_control_item));
        tvStartTimes = ((TextView) hasViews.internalFindViewById(R.id.tv_start_times));
        sbTime = ((SeekBar) hasViews.internalFindViewById(R.id.sb_time));
        tvEndTimes = ((TextView) hasViews.internalFindViewById(R.id.tv_end_times));
        llLoading = hasViews.internalFindViewById(R.id.ll_loading);
        rlToolbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_toolbar));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        comment = ((ImageView) hasViews.internalFindViewById(R.id.comment));
        share = ((ImageView) hasViews.internalFindViewById(R.id.share));
        ivNightPattern = ((ImageView) hasViews.internalFindViewById(R.id.iv_night_pattern));
        collect = ((ImageView) hasViews.internalFindViewById(R.id.collect));
        tvCommentCount = ((TextView) hasViews.internalFindViewById(R.id.tv_comment_count));
        rlShare = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_share));
        et = ((EditText) hasViews.internalFindViewById(R.id.et));
        tvContentSize = ((TextView) hasViews.internalFindViewById(R.id.tv_content_size));
        llCommentAndCollect = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_comment_and_collect));
        btn = ((LinearLayout) hasViews.internalFindViewById(R.id.btn));
        llComment = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_comment));
        btnBtn = ((TextView) hasViews.internalFindViewById(R.id.btn_btn));
        svEdit = ((ScrollView) hasViews.internalFindViewById(R.id.sv_edit));
        // These four views are only needed to hang click handlers on, so they stay local instead
        // of being stored in fields.
        View view_ll_night_pattern = hasViews.internalFindViewById(R.id.ll_night_pattern);
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        View view_rl_collect = hasViews.internalFindViewById(R.id.rl_collect);
        View view_rl_more = hasViews.internalFindViewById(R.id.rl_more);
        // Each handler is attached only when its view exists, so a layout lacking one of these ids
        // simply has no action for it; every handler forwards the click to the matching base
        // method.
        if (view_ll_night_pattern != null) {
            view_ll_night_pattern.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.nightPattern();
                }
            });
        }
        if (view_rl_back != null) {
            view_rl_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.back();
                }
            });
        }
        if (rlShare != null) {
            rlShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.rlShare();
                }
            });
        }
        if (view_rl_collect != null) {
            view_rl_collect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.ibCollect();
                }
            });
        }
        if (view_rl_more != null) {
            view_rl_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.more();
                }
            });
        }
        if (ibControl != null) {
            ibControl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.ibControl();
                }
            });
        }
        if (ibControlItem != null) {
            ibControlItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommendDetailsActivity_.this.ibControlItem();
                }
            });
        }
        // Called last so afterView can rely on every view field and click handler above already
        // being set.
        afterView();
    }

    private void injectExtras_() {
        // With no extras at all, every injected field keeps its current value; each key is also
        // read only when present, so a missing key leaves its field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(HEAD_VIEW_URL_EXTRA)) {
                headViewUrl = extras_.getString(HEAD_VIEW_URL_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                // getInt returns 0 if the key holds a non-int value, so callers must put id as an
                // int, as IntentBuilder_.id does.
                id = extras_.getInt(ID_EXTRA);
            }
            if (extras_.containsKey(UUID_EXTRA)) {
                uuid = extras_.getString(UUID_EXTRA);
            }
            if (extras_.containsKey(OTHER_USER_ID_EXTRA)) {
                otherUserId = extras_.getString(OTHER_USER_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras after the Intent is replaced; keys missing from the new Intent keep the
        // values from the old one, so a title or uuid can carry over.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setAudioTitleView() {
        // Posts the base implementation to the UI thread executor with zero delay, so it can be
        // called from the background tasks below; the call returns without waiting for it to run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setAudioTitleView();
            }
        }, 0L);
    }

    @Override
    void setDate(boolean b, boolean toast, String str, int type) {
        // Same hand-off for each setDate overload: the Runnable captures the arguments and the
        // base overload runs later on the UI thread, so callers on background threads must not
        // rely on the UI being updated when the call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setDate(b, toast, str, type);
            }
        }, 0L);
    }

    @Override
    void setDate(boolean b, boolean toast, int type, PullToRefreshLayout pl, String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setDate(b, toast, type, pl, str);
            }
        }, 0L);
    }

    @Override
    void setDate(MyRecycleView mv, String string) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    void setDate(LoadingDialog ld, boolean toast, String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setDate(ld, toast, str);
            }
        }, 0L);
    }

    @Override
    public void setDate(boolean b, String string, int type, LoadingDialog ld, MyRecycleView mv, int id) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommendDetailsActivity_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0L);
    }

    @Override
    public void setAudioControlShow() {
        // Runs the base method on the background executor; the empty serial means tasks are not
        // queued behind one another, so two calls may run at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommendDetailsActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // A failure inside the task is passed to the process's default
                    // uncaught-exception handler instead of being swallowed by the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sendComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Returns to the caller at once; results reach the screen only through
                    // whatever UI-thread calls the base sendComment makes.
                    CommendDetailsActivity_.super.sendComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getDate4Services() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Runs concurrently with getHotComment and getCommentList when they are
                    // started together, since none of these tasks share a serial; the order in
                    // which their results arrive is not fixed.
                    CommendDetailsActivity_.super.getDate4Services();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getHotComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommendDetailsActivity_.super.getHotComment();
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
                    CommendDetailsActivity_.super.getCommentList();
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
                    CommendDetailsActivity_.super.sendZan(to_user_id, comment_id, source_id, content, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sendHotZan(final String to_user_id, final String comment_id, final String source_id, final String content, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommendDetailsActivity_.super.sendHotZan(to_user_id, comment_id, source_id, content, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setCollect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommendDetailsActivity_.super.setCollect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void readBehavior() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommendDetailsActivity_.super.readBehavior();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deletePubedArticle(final String uuid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Here uuid is the parameter, which shadows the injected uuid field inside
                    // this task.
                    CommendDetailsActivity_.super.deletePubedArticle(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder whose extra setters write the keys declared at the top of the class; they
     * must be called before start or startForResult, since the Intent is built up step by step.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CommendDetailsActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CommendDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Fragment constructors take the fragment's Activity as context and keep the fragment,
            // so that startForResult can deliver the result back to that fragment.
            super(fragment.getActivity(), CommendDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommendDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the support Fragment first, then the platform Fragment, then an
            // Activity context, so the result returns to that caller; a plain Context cannot
            // receive results, so it falls back to startActivity and requestCode is dropped.
            // Example: a builder made from an Application context with requestCode 5 just starts
            // the activity.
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
            return new PostActivityStarter(context);
        }

        public CommendDetailsActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title) ;
        }

        public CommendDetailsActivity_.IntentBuilder_ headViewUrl(String headViewUrl) {
            return super.extra(HEAD_VIEW_URL_EXTRA, headViewUrl) ;
        }

        public CommendDetailsActivity_.IntentBuilder_ id(int id) {
            // Stores id as an int, matching the getInt read in injectExtras_.
            return super.extra(ID_EXTRA, id) ;
        }

        public CommendDetailsActivity_.IntentBuilder_ uuid(String uuid) {
            return super.extra(UUID_EXTRA, uuid) ;
        }

        public CommendDetailsActivity_.IntentBuilder_ otherUserId(String otherUserId) {
            return super.extra(OTHER_USER_ID_EXTRA, otherUserId) ;
        }

    }

}
