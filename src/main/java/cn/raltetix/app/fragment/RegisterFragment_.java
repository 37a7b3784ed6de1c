/*
 * Extends RegisterFragment to fill in its helpers, inflate and bind its views, and move selected
 * methods onto the main thread or a background thread. onCreate installs this fragment's own view
 * notifier while init_ fills the helper fields and registers the fragment as a listener.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, so onViewChanged looks
 * up each widget, attaches the head-image click handlers and then calls afterView. The setDate
 * overloads and onResponseFail are queued on the main thread. The user-info, head-image and encode
 * methods run the superclass code through BackgroundExecutor.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
    extends RegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment; listeners registered while it is the current notifier are the ones
     * told when onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before the view exists and after onDestroyView,
     * and findViewById relies on that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this fragment's
        // notifier. The previous notifier is put back once super.onCreate returns, so the swap
        // lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so every helper field is already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null instead of throwing when no view has been created yet.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; only a null result falls back to
        // inflating fragment_register without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are dropped after super returns so the fragment does not keep the detached
        // view tree alive; onViewChanged binds them again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        activityRegister = null;
        svHead = null;
        ivHead = null;
        etNickname = null;
        rlHidden = null;
        radioGroup = null;
        next = null;
        etSay = null;
    }

    private void init_(Bundle savedInstanceState) {
        uSP = new UserSp_(getActivity());
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set at this point, so every internalFindViewById lookup in
        // onViewChanged can resolve against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The returned builder collects arguments in a Bundle, and build() attaches them to a new
     * RegisterFragment_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller asks for the wrong view type, the ClassCastException
        // surfaces where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no such id, and casting null succeeds, so
        // missing widgets leave their fields null.
        activityRegister = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_register));
        svHead = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.sv_head));
        ivHead = ((ImageView) hasViews.internalFindViewById(R.id.iv_head));
        etNickname = ((EditText) hasViews.internalFindViewById(R.id.et_nickname));
        rlHidden = hasViews.internalFindViewById(R.id.rl_hidden);
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        next = hasViews.internalFindViewById(R.id.next);
        etSay = ((EditText) hasViews.internalFindViewById(R.id.et_say));
        // Both the plain head image and the drawee view call the same svHead() handler; each null
        // check skips wiring a widget the layout lacks.
        ImageView ivHeadImageView = ((ImageView) this.ivHead);
        if (ivHeadImageView!= null) {
            ivHeadImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.svHead();
                }

            }
            );
        }
        SimpleDraweeView svHeadSimpleDraweeView = ((SimpleDraweeView) this.svHead);
        if (svHeadSimpleDraweeView!= null) {
            svHeadSimpleDraweeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.svHead();
                }

            }
            );
        }
        // Called last, so afterView sees every field bound and both click listeners attached.
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String content) {
        // Posts the superclass call to the main thread with no delay, so a caller on a background
        // thread can still update the dialog and views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.setDate(ld, toast, content);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.setDate(mv, content);
            }

        }
        , 0L);
    }

    @Override
    public void setDate(final boolean flag, final String content, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.setDate(flag, content, type, ld, mv, id);
            }

        }
        , 0L);
    }

    /**
     * Failure handling is also moved to the main thread, because it may touch views.
     */
    @Override
    protected void onResponseFail(final BaseResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.onResponseFail(result);
            }

        }
        , 0L);
    }

    @Override
    public void updateUserInfo() {
        // Runs the superclass body off the main thread. A Throwable it raises goes to the thread's
        // default uncaught-exception handler instead of being dropped silently inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterFragment_.super.updateUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getUserInfo(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterFragment_.super.getUserInfo(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveHeadView(final String url) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterFragment_.super.saveHeadView(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Like the other background wrappers, it returns at once; the encoding runs later on an
     * executor thread.
     */
    @Override
    void encode(final String path) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterFragment_.super.encode(path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void encodeVender(final String urlStr) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterFragment_.super.encodeVender(urlStr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fixes the built type to RegisterFragment_, so callers get the subclass that does the binding
     * and threading.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegisterFragment>
    {


        @Override
        public RegisterFragment build() {
            RegisterFragment_ fragment_ = new RegisterFragment_();
            // args is the Bundle gathered by the builder's setters and is passed on as the
            // fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
