/*
 * Extends UserInfoActivity with dependency setup, view binding, click wiring and thread dispatch.
 * onCreate makes its own notifier current, and init_ fills the shared-preference, singleton and
 * dialog fields and registers this object as a view listener. The parent onCreate then runs, the
 * previous notifier is restored, and setContentView inflates the layout, which calls onViewChanged
 * to bind views and call afterView. Overridden display methods re-run the parent version on the
 * main thread, while the update and audio-control methods run the parent version on a background
 * executor. IntentBuilder_ builds and starts the launch intent from a context or either kind of
 * fragment.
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
import android.widget.Button;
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

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and tells them when a content view is set, which
     * is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registerOnViewChangedListener call inside init_
        // lands on it; the old notifier is restored afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so every injected field is already set when the parent's
        // onCreate uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent's onCreate, so the view binding and afterView always follow
        // afterInject.
        setContentView(R.layout.activity_user_info);
    }

    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        uSP = new UserSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mainApp and app get the same application instance.
        mainApp = MyApplication_.getInstance();
        app = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        mDialog = MyDialogSimple_.getInstance_(this);
        mdSingle = MyDialogSingle_.getInstance_(this);
        // Called last so it can rely on all of the fields above being set.
        afterInject();
    }

    /**
     * Each setContentView overload notifies, so the view fields are bound whichever overload is
     * used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building the launch intent; pass the fragment variant when the result
     * should go back to that fragment.
     */
    public static UserInfoActivity_.IntentBuilder_ intent(Context context) {
        return new UserInfoActivity_.IntentBuilder_(context);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoActivity_.IntentBuilder_(fragment);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserInfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type only fails at the explicit casts in
     * onViewChanged, with a ClassCastException.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Each lookup yields null if the current layout lacks that id, and the matching listener is
     * then skipped; afterView still runs at the end either way.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        ivHeadView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head_view));
        tvNickname = ((TextView) hasViews.internalFindViewById(R.id.tv_nickname));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tvSex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tvBirth = ((TextView) hasViews.internalFindViewById(R.id.tv_birth));
        btExit = ((Button) hasViews.internalFindViewById(R.id.bt_exit));
        // Each click forwards to the parent's method of the same name as the view field.
        if (btExit != null) {
            btExit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.btExit();
                }
            }
            );
        }
        if (ivHeadView != null) {
            ivHeadView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.ivHeadView();
                }
            }
            );
        }
        if (tvNickname != null) {
            tvNickname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.tvNickname();
                }
            }
            );
        }
        if (tvPhone != null) {
            tvPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.tvPhone();
                }
            }
            );
        }
        if (tvSex != null) {
            tvSex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.tvSex();
                }
            }
            );
        }
        if (tvBirth != null) {
            tvBirth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.tvBirth();
                }
            }
            );
        }
        afterView();
    }

    /**
     * Passes the parent's call to the main thread with zero delay, so this method may be called
     * from a background thread.
     */
    @Override
    public void setAudioTitleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setAudioTitleView();
            }
        }
        , 0);
    }

    /**
     * The parameters are final so the Runnable can capture them; like the other setDate overloads,
     * this forwards them unchanged to the parent on the main thread.
     */
    @Override
    void setDate(final boolean success, final boolean isRefresh, final String title, final int MAX) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setDate(success, isRefresh, title, MAX);
            }
        }
        , 0);
    }

    @Override
    void setDate(final boolean success, final boolean upOrDown, final int id, final PullToRefreshLayout ptrl, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setDate(success, upOrDown, id, ptrl, title);
            }
        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView listView, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setDate(listView, title);
            }
        }
        , 0);
    }

    @Override
    void setDate(final LoadingDialog dialog, final boolean isLoading, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setDate(dialog, isLoading, title);
            }
        }
        , 0);
    }

    @Override
    public void setDate(final boolean success, final String content, final int key, final LoadingDialog dialog, final MyRecycleView listView, final int value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_.super.setDate(success, content, key, dialog, listView, value);
            }
        }
        , 0);
    }

    /**
     * The parent's work runs off the main thread and this call returns at once. Any throwable is
     * passed to the default uncaught-exception handler rather than disappearing inside the
     * executor.
     */
    @Override
    public void setAudioControlShow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserInfoActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns immediately; the parent's update runs on the background executor with the same
     * exception handling as setAudioControlShow.
     */
    @Override
    void updateUserName() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserInfoActivity_.super.updateUserName();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch as updateUserName, here for the parent's head-image update.
     */
    @Override
    void updateUserHeadView() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserInfoActivity_.super.updateUserHeadView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch, here for the parent's sex and birth update.
     */
    @Override
    void updateUserSexBirth() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserInfoActivity_.super.updateUserSexBirth();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch, here for the parent's full user-info update.
     */
    @Override
    void updateUserInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserInfoActivity_.super.updateUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor ran; startForResult uses it
         * to decide who receives the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context the intent is built against.
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the targets in a fixed order: support fragment (without lastOptions), then
         * platform fragment, then the context if it is an Activity. Otherwise it falls back to a
         * plain startActivity, where the request code is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // Returned so the caller can chain post-start actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
