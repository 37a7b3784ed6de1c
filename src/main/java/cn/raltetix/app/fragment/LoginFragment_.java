/*
 * Subclass of LoginFragment that injects its helpers, binds its views and moves the annotated
 * methods onto the right threads. onCreate installs this instance's notifier while init_ registers
 * the listener; onViewCreated then fires it, and onViewChanged looks up each view by id before
 * starting view setup. vendorLogin, sendCaptcha and getUserInfo are handed to BackgroundExecutor,
 * while the setDate and onResponseFail overrides post to the UI thread. builder() returns
 * instances of this subclass with their arguments attached.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.JacksonUtil_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.SerializeUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
        extends LoginFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier and restores the previous one afterwards, so the
        // listener registered in init_ belongs to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup outside the
        // view's lifetime yields null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_login itself only when the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference is what makes the tvResend null checks in LoginFragment
        // work after the view is destroyed.
        contentView_ = null;
        etCaptcha = null;
        tvResend = null;
        next = null;
        etPhone = null;
        rlHidden = null;
        wechat = null;
        twitter = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preference store and helper singletons are injected before super.onCreate, so they
        // exist before any later lifecycle code uses them.
        uSP = new UserSp_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etCaptcha = ((EditText) hasViews.internalFindViewById(R.id.et_captcha));
        tvResend = ((TextView) hasViews.internalFindViewById(R.id.tv_resend));
        next = hasViews.internalFindViewById(R.id.next);
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        rlHidden = hasViews.internalFindViewById(R.id.rl_hidden);
        wechat = hasViews.internalFindViewById(R.id.wechat);
        twitter = hasViews.internalFindViewById(R.id.twitter);
        // Runs only after all seven view fields are assigned.
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        // Posts to the main thread with no delay, so the superclass's UI work runs there even when
        // the caller is a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginFragment_.super.setDate(ld, toast, str);
            }
        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginFragment_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld,
                        final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginFragment_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        // Posts twice in a row; the superclass handler runs on the main thread after the second
        // post.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        LoginFragment_.super.onResponseFail(vResult);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    void vendorLogin(final String type, final String uid, final String name, final String access_token,
                     final String refresh_token) {
        // Runs the vendor request off the main thread and forwards any Throwable to the default
        // uncaught-exception handler instead of dropping it inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginFragment_.super.vendorLogin(type, uid, name, access_token, refresh_token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendCaptcha() {
        // Same background dispatch and exception forwarding as vendorLogin, applied to the captcha
        // request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginFragment_.super.sendCaptcha();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserInfo() {
        // Same background dispatch and exception forwarding, applied to the register request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

        @Override
        public LoginFragment build() {
            // Builds this subclass so the view binding and thread switching above take effect,
            // then attaches the builder's arguments.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
