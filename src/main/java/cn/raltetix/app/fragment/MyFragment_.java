/*
 * Subclass of MyFragment that supplies its dependencies, binds its views and click handlers, and
 * moves certain methods onto the main thread or a background executor. onCreate registers the
 * fragment for view notifications and fills the helper fields before the parent's onCreate runs.
 * onCreateView inflates the layout, and onViewCreated then triggers onViewChanged, which binds
 * every view and finally calls afterView. onDestroyView drops all view references, and builder()
 * creates instances with their arguments attached.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.JacksonUtil_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.SerializeUtils_;
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFragment_
    extends MyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; init_ registers with it, so this fragment's onViewChanged
     * runs when its view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ registers the listener, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the helper fields are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views under the root only. It returns null before the view exists or after it is
     * destroyed, and onViewChanged tolerates null for the click targets.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; fragment_my is inflated only when it returns null,
        // without attaching to the container because the fragment framework attaches the returned
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view field is cleared so the destroyed hierarchy is not kept alive; onViewChanged
        // sets them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        rdGroup = null;
        llMy = null;
        rbCollection = null;
        rbCreate = null;
        dvMyBg = null;
        ivAvatar = null;
        tvName = null;
        mRlNoLogin = null;
        mLlYesLogin = null;
        mTvLogin = null;
        tvReadCount = null;
        tvSay = null;
        vPager = null;
        tvVerifiedAuthor = null;
        tvAuthorPage = null;
        appBarLayout = null;
        ivSetting = null;
        tvContribute = null;
        ivCreat = null;
        llNoLoginBar = null;
        ivSettingBlack = null;
        tvMy = null;
        tvMust = null;
        toolbar = null;
        ivIdentify = null;
    }

    /**
     * Registers for the view-changed callback and fills the helper fields, each from its class's
     * getInstance_ with the current activity. The same MyApplication_ instance goes into both
     * mainApp and mApp.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        mApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        textUtils = TextUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates the fragment with arguments; build() returns a MyFragment_, so the wiring in this
     * class applies.
     */
    public static MyFragment_.FragmentBuilder_ builder() {
        return new MyFragment_.FragmentBuilder_();
    }

    /**
     * Unchecked cast: the caller's expected type must match the view found, or the assignment
     * throws ClassCastException.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Binds each view field by id, then attaches the click handlers, skipping any handler whose
     * view is missing from the layout. afterView runs last, so it sees all fields and handlers in
     * place.
     */
    public void onViewChanged(HasViews hasViews) {
        rdGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rd_group));
        llMy = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_my));
        rbCollection = ((RadioButton) hasViews.internalFindViewById(R.id.rb_collection));
        rbCreate = ((RadioButton) hasViews.internalFindViewById(R.id.rb_create));
        dvMyBg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.dv_my_bg));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.iv_avatar));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        mRlNoLogin = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_login));
        mLlYesLogin = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_yes_login));
        mTvLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_login));
        tvReadCount = ((TextView) hasViews.internalFindViewById(R.id.tv_read_count));
        tvSay = ((TextView) hasViews.internalFindViewById(R.id.tv_say));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vpager));
        tvVerifiedAuthor = ((TextView) hasViews.internalFindViewById(R.id.tv_verified_author));
        tvAuthorPage = ((TextView) hasViews.internalFindViewById(R.id.tv_author_page));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        ivSetting = ((ImageView) hasViews.internalFindViewById(R.id.iv_setting));
        tvContribute = ((TextView) hasViews.internalFindViewById(R.id.tv_contribute));
        ivCreat = ((ImageView) hasViews.internalFindViewById(R.id.iv_creat));
        llNoLoginBar = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_noLogin_bar));
        ivSettingBlack = ((ImageView) hasViews.internalFindViewById(R.id.iv_setting_black));
        tvMy = ((TextView) hasViews.internalFindViewById(R.id.tv_my));
        tvMust = ((TextView) hasViews.internalFindViewById(R.id.tv_must));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        ivIdentify = ((ImageView) hasViews.internalFindViewById(R.id.iv_identify));
        View view_rl_setting = hasViews.internalFindViewById(R.id.rl_setting);
        View view_rl_setting_black = hasViews.internalFindViewById(R.id.rl_setting_black);
        View view_rl_create = hasViews.internalFindViewById(R.id.rl_create);
        View view_rl_sub = hasViews.internalFindViewById(R.id.rl_sub);
        // rl_setting and rl_setting_black call different methods, setting and settingClick.
        if (view_rl_setting!= null) {
            view_rl_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.setting();
                }

            }
            );
        }
        if (view_rl_setting_black!= null) {
            view_rl_setting_black.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.settingClick();
                }

            }
            );
        }
        if (ivAvatar!= null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.avatar();
                }

            }
            );
        }
        if (view_rl_create!= null) {
            view_rl_create.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.create();
                }

            }
            );
        }
        if (view_rl_sub!= null) {
            view_rl_sub.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.submit();
                }

            }
            );
        }
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String message) {
        // Queues the parent's setDate on the main thread with zero delay, so callers on worker
        // threads can update views; this call returns before the update runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.setDate(ld, toast, message);
            }

        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView mv, final String message) {
        // Same main-thread hand-off for the variant that takes only a list view and a message.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.setDate(mv, message);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final boolean b, final String message, final int page, final LoadingDialog ld, final MyRecycleView mv, final int isPush) {
        // Same hand-off for the paged variant; all six arguments are captured as finals for the
        // queued call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.setDate(b, message, page, ld, mv, isPush);
            }

        }
        , 0);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        // Failure handling is queued the same way, so it runs on the main thread whichever thread
        // reports the failure.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.onResponseFail(vResult);
            }

        }
        , 0);
    }

    @Override
    void getUserInfomation() {
        // Runs the parent's method on BackgroundExecutor and returns at once. Any Throwable goes
        // to the default uncaught-exception handler with the current thread, instead of ending
        // silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.getUserInfomation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateBackground() {
        // Same background hand-off and error forwarding for updateBackground.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.updateBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateUserInfomation() {
        // Same background hand-off and error forwarding for updateUserInfomation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.updateUserInfomation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose build() makes a MyFragment_ and passes the collected arguments through
     * setArguments, returned to callers as a MyFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyFragment_.FragmentBuilder_, MyFragment>
    {


        @Override
        public MyFragment build() {
            MyFragment_ fragment_ = new MyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
