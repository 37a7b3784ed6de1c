/*
 * Concrete CaptchaFragment that carries out the injection and threading its annotations ask for.
 * onCreate runs init_, which builds the preference helper and fetches the application and helper
 * instances, and registers the view listener. Once the view exists, onViewChanged binds the four
 * views by id and then calls afterView, so afterViews sees bound views. The setDate overloads and
 * onResponseFail re-post their base bodies to the UI thread, while getUserInfo runs its base body
 * on a background executor.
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

@Deprecated
public final class CaptchaFragment_ extends CaptchaFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init_, so registerOnViewChangedListener
        // attaches to onViewChangedNotifier_, then restores whichever notifier was installed
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside that window return
        // null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_captcha, not attached to the container, when the base
        // class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_captcha, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the destroyed view hierarchy be released while the
        // fragment instance lives on.
        contentView_ = null;
        etCaptcha = null;
        vLine = null;
        tvMsg = null;
        tvResend = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Helpers take the activity as context, so this must run after attachment, which holds in
        // onCreate.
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
        // Triggers onViewChanged, which binds views and then runs afterViews.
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
        vLine = ((View) hasViews.internalFindViewById(R.id.v_line));
        tvMsg = ((TextView) hasViews.internalFindViewById(R.id.tv_msg));
        tvResend = ((TextView) hasViews.internalFindViewById(R.id.tv_resend));
        // Runs only after all four view fields are assigned.
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String message) {
        // Posted to the UI thread with no delay, so a background caller such as getUserInfo
        // returns at once, and the dialog and list are touched on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptchaFragment_.super.setDate(ld, toast, message);
            }
        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptchaFragment_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ldd, final MyRecycleView mv, final int id) {
        // Same posting, so idMap decrements and the getDate call happen on the main thread in post
        // order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptchaFragment_.super.setDate(b, string, type, ldd, mv,id);
            }
        }, 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptchaFragment_.super.onResponseFail(vResult);
            }
        }, 0L);
    }

    @Override
    public void getUserInfo() {
        // Runs the network request off the main thread and forwards any throwable to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CaptchaFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds this subclass so the wiring above applies; arguments set on the builder become the
     * fragment's arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CaptchaFragment> {

        @Override
        public CaptchaFragment build() {
            CaptchaFragment_ fragment_ = new CaptchaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
