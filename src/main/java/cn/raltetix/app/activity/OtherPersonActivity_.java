/*
 * Wraps the screen's base activity with dependency setup, intent-extra reading, view binding and
 * thread switching, while the screen's own logic stays in the superclass. onCreate makes its own
 * notifier current, runs init_ to fill helper fields, read the "userId" extra and call
 * afterInject, then restores the previous notifier and sets the layout. Setting any content view
 * fires onViewChanged, which looks up the views, attaches three click handlers and finally calls
 * afterView. Overridden methods then reroute superclass work: some are queued to the main thread,
 * others run on a background executor. IntentBuilder_ builds the launching intent and carries the
 * user id.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public final class OtherPersonActivity_
    extends OtherPersonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the user id in the launching intent; injectExtras_ reads it and
     * IntentBuilder_.userId writes it, so both sides stay in step through this one constant.
     */
    public final static String USER_ID_EXTRA = "userId";
    /**
     * Holds the listeners registered while it is the current notifier (this activity, via init_)
     * and calls them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first is what lets the register call inside init_
        // attach to onViewChangedNotifier_; the old notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so helper fields, userId and afterInject are all done by the
        // time the superclass's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so the swap lasts only for this activity's own setup.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views only exist from here on: this call goes through the overridden setContentView,
        // which fires onViewChanged and then afterView, so afterInject ran earlier without any
        // bound views.
        setContentView(R.layout.activity_other_person2);
    }

    /**
     * Order matters here: helpers are assigned first, then extras, and afterInject comes last so
     * it can use both the helpers and userId.
     */
    private void init_(Bundle savedInstanceState) {
        this.sp = new SignSp_(this);
        this.uSp = new UserSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mainApp = MyApplication_.getInstance();
        // Both fields receive the same application instance.
        this.mApp = MyApplication_.getInstance();
        this.imageUtils = ImageUtils_.getInstance_(this);
        this.iContant = ImageContant_.getInstance_(this);
        this.utils = Utils_.getInstance_(this);
        this.code = ResultConstant_.getInstance_(this);
        this.rUtils = ReturnCodeSetUtils_.getInstance_(this);
        this.netHandler = NetHandler_.getInstance_(this);
        this.statusBarUtil = StatusBarUtil_.getInstance_(this);
        // Reads extras before afterInject, so userId is set there whenever the intent carried the
        // key.
        injectExtras_();
        afterInject();
    }

    /**
     * Every setContentView overload notifies after the superclass call, so views get bound
     * whichever overload is used.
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

    /**
     * Entry point for launching this screen from a plain Context; chain userId(...) on the
     * returned builder before starting.
     */
    public static OtherPersonActivity_.IntentBuilder_ intent(Context context) {
        return new OtherPersonActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the framework fragment so a result can be delivered back to it.
     */
    public static OtherPersonActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OtherPersonActivity_.IntentBuilder_(fragment);
    }

    public static OtherPersonActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new OtherPersonActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * The cast is unchecked: the caller's assignment picks T, and a mismatched view type fails
     * with ClassCastException at that assignment.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Any id absent from the layout leaves its field null; fields are overwritten on every
     * content-view change.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        rdGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rd_group));
        rbCollection = ((RadioButton) hasViews.internalFindViewById(R.id.rb_collection));
        rbCreate = ((RadioButton) hasViews.internalFindViewById(R.id.rb_create));
        rbDraft = ((RadioButton) hasViews.internalFindViewById(R.id.rb_draft));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.iv_avatar));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        dvMyBg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.dv_my_bg));
        ivBlack = ((ImageView) hasViews.internalFindViewById(R.id.iv_black));
        ivSendLetter = ((ImageView) hasViews.internalFindViewById(R.id.iv_send_letter));
        tvReadCount = ((TextView) hasViews.internalFindViewById(R.id.tv_read_count));
        tvSay = ((TextView) hasViews.internalFindViewById(R.id.tv_say));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vpager));
        tvVerifiedAuthor = ((TextView) hasViews.internalFindViewById(R.id.tv_verified_author));
        tvAuthorPage = ((TextView) hasViews.internalFindViewById(R.id.tv_author_page));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        mCoordinatorLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.coordinator_layout));
        ivIdentify = ((ImageView) hasViews.internalFindViewById(R.id.iv_identify));
        // A listener is attached only when the view exists, so layouts without the back button do
        // not crash here.
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OtherPersonActivity_.this.back();
                }

            });
        }
        if (ivSendLetter!= null) {
            ivSendLetter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OtherPersonActivity_.this.sendLetter();
                }

            });
        }
        if (ivBlack!= null) {
            ivBlack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OtherPersonActivity_.this.pullBlack();
                }

            });
        }
        // Called last so every field above is assigned and the listeners are in place before
        // afterView runs.
        afterView();
    }

    /**
     * If there are no extras or the key is missing, userId keeps whatever value it already had.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                this.userId = extras_.getString(USER_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reading the extras keeps userId in step with a replaced intent; a new intent without the
     * key leaves the old id in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Queued to the main thread with a zero delay and an empty id, so the superclass body can run
     * after this method has already returned.
     */
    @Override
    public void setAudioTitleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setAudioTitleView();
            }

        }, 0L);
    }

    /**
     * Same main-thread queuing as above; the Runnable captures the arguments and passes them
     * through unchanged.
     */
    @Override
    void setDate(boolean loadmore, boolean sl, String url, int re) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setDate(loadmore, sl, url, re);
            }

        }, 0L);
    }

    /**
     * Main-thread variant that also hands the refresh layout through to the superclass.
     */
    @Override
    void setDate(boolean loadmore, boolean sl, int re, PullToRefreshLayout pl, String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setDate(loadmore, sl, re, pl, url);
            }

        }, 0L);
    }

    /**
     * Queued to the main thread with the list view and url.
     */
    @Override
    void setDate(MyRecycleView mv, String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setDate(mv, url);
            }

        }, 0L);
    }

    /**
     * Queued to the main thread with the loading dialog, add flag and url.
     */
    @Override
    void setDate(LoadingDialog mLoadingDialog, boolean isAdd, String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setDate(mLoadingDialog, isAdd, url);
            }

        }, 0L);
    }

    /**
     * Queued to the main thread; all six arguments pass to the superclass as they are.
     */
    @Override
    public void setDate(boolean loadMore, String url, int re, LoadingDialog mLoadingDialog, MyRecycleView mRecyclerView, int position) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherPersonActivity_.super.setDate(loadMore, url, re, mLoadingDialog, mRecyclerView, position);
            }

        }, 0L);
    }

    /**
     * Runs the superclass body on BackgroundExecutor with no delay or serial key; a thrown error
     * is passed to the default uncaught handler instead of vanishing inside the executor.
     */
    @Override
    public void setAudioControlShow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherPersonActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs off the main thread, so any view update in the superclass body has to go through one of
     * the main-thread methods above.
     */
    @Override
    void getUserInfomation() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherPersonActivity_.super.getUserInfomation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background execution with the same error routing as the methods above.
     */
    @Override
    void byBlackLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherPersonActivity_.super.byBlackLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background execution; the call returns before the superclass body finishes.
     */
    @Override
    void getBlackList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherPersonActivity_.super.getBlackList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background execution; no ordering is imposed against the other background tasks, since each
     * passes an empty serial key.
     */
    @Override
    void postAddOrCancelBlack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherPersonActivity_.super.postAddOrCancelBlack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent for this screen and remembers the fragment, if there is one, so
     * startForResult can go through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OtherPersonActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OtherPersonActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), OtherPersonActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherPersonActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: support fragment first, then framework fragment, then an Activity context,
         * and only then a plain context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This branch passes no options to the fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so here requestCode is
                        // dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so that calls can be chained after the launch, using the same context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id as a String under USER_ID_EXTRA, which is exactly what injectExtras_ reads
         * back on the other side.
         */
        public OtherPersonActivity_.IntentBuilder_ userId(String userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

    }

}
