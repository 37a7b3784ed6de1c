/*
 * Wraps SettingActivity with dependency setup, view binding and thread dispatch. onCreate installs
 * its own notifier, runs init_ to fill the inherited fields, calls the parent onCreate, restores
 * the previous notifier and then inflates activity_setting. Every setContentView overload fires
 * the notifier, which calls onViewChanged to look up the views, attach the click handlers and
 * finally run afterView. The overridden work methods either post the parent's body to the main
 * thread or run it on BackgroundExecutor. IntentBuilder_ launches the screen from a Context, a
 * framework Fragment or a support Fragment.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.utils.VersionUtil_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyDialogSimple_;
import cn.raltetix.app.view.MyDialogSingle_;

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

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; each notifyViewChanged call on it makes this
     * activity run onViewChanged against the current content view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one must
        // be installed first or onViewChanged would never be called for this activity; the
        // previous notifier is put back once setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field is already assigned when the
        // parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens only after the parent's onCreate has returned; the overridden
        // setContentView then binds the views and calls afterView.
        setContentView(R.layout.activity_setting);
    }

    /**
     * The three preference wrappers are new objects for each activity, while the other fields are
     * filled by getInstance or getInstance_ calls taking this activity as context.
     */
    private void init_(Bundle savedInstanceState) {
        super.sp = new SignSp_(this);
        super.pSetting = new PhoneSettingSp_(this);
        super.uSP = new UserSp_(this);
        // Adds this activity to the notifier installed in onCreate, which is what later routes
        // view changes to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.mainApp = MyApplication_.getInstance();
        super.app = MyApplication_.getInstance();
        super.mApp = MyApplication_.getInstance();
        super.imageUtils = ImageUtils_.getInstance_(this);
        super.iContant = ImageContant_.getInstance_(this);
        super.utils = Utils_.getInstance_(this);
        super.code = ResultConstant_.getInstance_(this);
        super.rUtils = ReturnCodeSetUtils_.getInstance_(this);
        super.netHandler = NetHandler_.getInstance_(this);
        super.statusBarUtil = StatusBarUtil_.getInstance_(this);
        // Repeats the same call as the earlier netHandler assignment, so the field ends up holding
        // the result of this second call.
        super.netHandler = NetHandler_.getInstance_(this);
        super.textUtils = TextUtils_.getInstance_(this);
        super.vUtils = VersionUtil_.getInstance_(this);
        super.greenDaoUtils = GreenDaoUtils_.getInstance_(this);
        super.mDialog = MyDialogSimple_.getInstance_(this);
        super.mdSingle = MyDialogSingle_.getInstance_(this);
        // Called last, so it sees every field above already assigned.
        afterInject();
    }

    /**
     * Each setContentView overload first sets the content and then notifies, so onViewChanged runs
     * again for any layout set later and rebinds every field to the new hierarchy.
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
     * The overload chosen decides which object startForResult later launches from.
     */
    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The cast is unchecked; a caller that assigns the result to the wrong view type gets a
     * ClassCastException at that assignment, and an id missing from the layout yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Assigns each view field from the current layout, attaches click handlers to the views that
     * exist and then runs afterView, so afterView can rely on the bindings being complete.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        swNet = ((Switch) hasViews.internalFindViewById(R.id.sw_net));
        swWifi = ((Switch) hasViews.internalFindViewById(R.id.sw_wifi));
        swComment = ((Switch) hasViews.internalFindViewById(R.id.sw_comment));
        ivHeadView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head_view));
        tvNickname = ((TextView) hasViews.internalFindViewById(R.id.tv_nickname));
        // No cast is written here; the generic return type is inferred from the field's declared
        // type.
        llNickname = hasViews.internalFindViewById(R.id.ll_nickname);
        llSay = hasViews.internalFindViewById(R.id.ll_say);
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tvSex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tvSign = ((TextView) hasViews.internalFindViewById(R.id.tv_sign));
        tvBirth = ((TextView) hasViews.internalFindViewById(R.id.tv_birth));
        btExit = ((TextView) hasViews.internalFindViewById(R.id.bt_exit));
        llHead = hasViews.internalFindViewById(R.id.ll_head);
        llSex = hasViews.internalFindViewById(R.id.ll_sex);
        llBirthday = hasViews.internalFindViewById(R.id.ll_birthday);
        llBindaccount = hasViews.internalFindViewById(R.id.ll_bindaccount);
        llExit = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_exit));
        back = ((ImageView) hasViews.internalFindViewById(R.id.button_back));
        tvToolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_toolbar_title));
        drawLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        tvHead = ((TextView) hasViews.internalFindViewById(R.id.tv_head));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tvSignSign = ((TextView) hasViews.internalFindViewById(R.id.tv_sign_sign));
        tvSexSex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex_sex));
        tvBirthday = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tvBlack = ((TextView) hasViews.internalFindViewById(R.id.tv_black));
        tvBind = ((TextView) hasViews.internalFindViewById(R.id.tv_bind));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tv_comment));
        tvPager = ((TextView) hasViews.internalFindViewById(R.id.tv_pager));
        tvNetwork = ((TextView) hasViews.internalFindViewById(R.id.tv_network));
        tvWifi = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi));
        tvNightPattern = ((TextView) hasViews.internalFindViewById(R.id.tv_night_pattern));
        tvCac = ((TextView) hasViews.internalFindViewById(R.id.tv_cac));
        tvGood = ((TextView) hasViews.internalFindViewById(R.id.tv_good));
        tvAboutEnclave = ((TextView) hasViews.internalFindViewById(R.id.tv_about_enclave));
        swNight = ((Switch) hasViews.internalFindViewById(R.id.sw_night));
        tvCache = ((TextView) hasViews.internalFindViewById(R.id.tv_cache));
        llBlacklist = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_blacklist));
        tvAbout = ((TextView) hasViews.internalFindViewById(R.id.tv_about));
        // These three rows are kept only as locals, because they are used only to attach click
        // handlers.
        View view_ll_clear_cache = hasViews.internalFindViewById(R.id.ll_clear_cache);
        View view_ll_good = hasViews.internalFindViewById(R.id.ll_good);
        View view_ll_about = hasViews.internalFindViewById(R.id.ll_about);
        // Every listener is guarded like this, so a layout that lacks a view simply skips that
        // handler instead of failing.
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_ll_clear_cache!= null) {
            view_ll_clear_cache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llClearCache();
                }

            }
            );
        }
        if (btExit!= null) {
            btExit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.btExit();
                }

            }
            );
        }
        if (llHead!= null) {
            // Clicks on the head row are routed to ivHeadView(), not to a method named after the
            // row.
            llHead.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.ivHeadView();
                }

            }
            );
        }
        if (tvNickname!= null) {
            // The nickname text and the nickname row below call two different handlers.
            tvNickname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.tvNickname();
                }

            }
            );
        }
        if (llBindaccount!= null) {
            llBindaccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llBindaccount();
                }

            }
            );
        }
        if (llNickname!= null) {
            llNickname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llNickname();
                }

            }
            );
        }
        if (llSay!= null) {
            llSay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llSay();
                }

            }
            );
        }
        if (tvPhone!= null) {
            tvPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.tvPhone();
                }

            }
            );
        }
        if (tvSex!= null) {
            tvSex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.tvSex();
                }

            }
            );
        }
        if (tvBirth!= null) {
            tvBirth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.tvBirth();
                }

            }
            );
        }
        if (llBlacklist!= null) {
            llBlacklist.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llBlacklist();
                }

            }
            );
        }
        if (view_ll_good!= null) {
            view_ll_good.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llGood();
                }

            }
            );
        }
        // The switches use click listeners rather than checked-change listeners, so their handlers
        // run on user taps but not when code calls setChecked.
        if (swComment!= null) {
            swComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.swComment();
                }

            }
            );
        }
        if (swNet!= null) {
            swNet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.swNet();
                }

            }
            );
        }
        if (swNight!= null) {
            swNight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.swNight();
                }

            }
            );
        }
        if (swWifi!= null) {
            // The Wi-Fi switch calls setSwWifi().
            swWifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.setSwWifi();
                }

            }
            );
        }
        if (view_ll_about!= null) {
            view_ll_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.llAbout();
                }

            }
            );
        }
        // Runs after every field is bound and every listener is attached, and runs again each time
        // the content view changes.
        afterView();
    }

    @Override
    public void setAudioTitleView() {
        // Each call returns at once; the parent's body is queued to run on the main thread, so
        // callers can't read its effects right after calling.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setAudioTitleView();
            }

        }
        , 0);
    }

    /**
     * Arguments are captured as finals so the queued runnable can pass them to the parent
     * unchanged.
     */
    @Override
    void setDate(final boolean isUp, final boolean isFailToast, final String cid, final int page) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setDate(isUp, isFailToast, cid, page);
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean isRefresh, final boolean isUp, final int expert, final PullToRefreshLayout layout, final String uid) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setDate(isRefresh, isUp, expert, layout, uid);
            }

        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView recyclerView, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setDate(recyclerView, message);
            }

        }
        , 0);
    }

    /**
     * Like the other setDate overloads, this can be called from a background thread, because the
     * view work is moved to the main thread.
     */
    @Override
    void setDate(final LoadingDialog dialog, final boolean isFail, final String cid) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setDate(dialog, isFail, cid);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final boolean isPage, final String visibility, final int BACKGROUD_COLOR, final LoadingDialog dialog, final MyRecycleView rvComment, final int NIGHT_BACKGROUD_COLOR) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setDate(isPage, visibility, BACKGROUD_COLOR, dialog, rvComment, NIGHT_BACKGROUD_COLOR);
            }

        }
        , 0);
    }

    /**
     * Safe to call from a background task, because the parent's body always runs on the main
     * thread.
     */
    @Override
    void setCacheView(final int cacheSize) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.setCacheView(cacheSize);
            }

        }
        , 0);
    }

    @Override
    public void setAudioControlShow() {
        // The parent's body runs on a BackgroundExecutor thread, so it must not touch views
        // directly; Android throws if a view is changed off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The cache measurement runs off the main thread.
     */
    @Override
    void getCacheSize() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.getCacheSize();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The parent's body and any failure are handled as in the other background methods, so view
     * updates from here must go through a main-thread method.
     */
    @Override
    void updateUserName() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserName();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on a background thread with the same exception forwarding as the methods above.
     */
    @Override
    void updateUserHeadView() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserHeadView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on a background thread with the same exception forwarding as the methods above.
     */
    @Override
    void updateUserSexBirth() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserSexBirth();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on a background thread with the same exception forwarding as the methods above.
     */
    @Override
    void updateUserInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on a background thread with the same exception forwarding as the methods above.
     */
    @Override
    public void updateAvatar() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateAvatar();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on a background thread with the same exception forwarding as the methods above.
     */
    @Override
    void updateUserSay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserSay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The builder records which kind of caller created it, and startForResult uses that to launch
     * the activity so the result goes back to that caller.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_> {

        /**
         * At most one of these two fields is set, depending on which constructor was used; both
         * stay null for a plain Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() returns null for a fragment that is not attached, which would leave
            // the builder without a context.
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is checked first, then the framework fragment, then an Activity
         * context, and otherwise a plain start is used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // ActivityCompat lets an Activity context receive the result in its own
                    // onActivityResult.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is bound to the launching context, so callers can chain
            // follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
