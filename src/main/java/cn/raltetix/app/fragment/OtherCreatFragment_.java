/*
 * Binds OtherCreatFragment's four views, fills its injected helpers and runs its annotated methods
 * on the proper threads. Creation swaps in this instance's view notifier while init_ registers for
 * view changes. After onCreateView supplies the layout, onViewCreated fires that notifier so
 * onViewChanged looks up the views and calls afterView. getWriteListBySelf and setCollect run
 * their parent bodies on BackgroundExecutor, and the setDate overloads and onResponseFail run
 * theirs on the UI thread. onDestroyView nulls each bound view, and builder() creates instances
 * with arguments.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import cn.raltetix.app.utils.TimeUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherCreatFragment_
    extends OtherCreatFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only while init_ runs, then puts the previous one
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Null whenever no content view is held, so lookups before creation or after destruction
        // give null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the annotated layout when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_create_other, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these are null, the parent's null checks skip view updates for background results
        // that arrive after the view is gone.
        contentView_ = null;
        rlNoCreate = null;
        mvMv = null;
        llotherCreate = null;
        tvNoWrite = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        // mTimeUtils and iUtils go to the adapter the parent builds; iUtils takes the Utils_
        // instance as its IUtils implementation.
        mTimeUtils = TimeUtils_.getInstance_(getActivity());
        iUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so every view exists before it is
        // looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OtherCreatFragment_.FragmentBuilder_ builder() {
        return new OtherCreatFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterView runs, so the parent's view code sees them bound.
        rlNoCreate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_create));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        llotherCreate = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_other_create));
        tvNoWrite = ((TextView) hasViews.internalFindViewById(R.id.tv_no_write));
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean isRefresh, final String msg) {
        // A zero-delay UI task, so the parent's setDate runs on the main thread even when reached
        // from a background fetch.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCreatFragment_.super.setDate(ld, isRefresh, msg);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final MyRecycleView mylv, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCreatFragment_.super.setDate(mylv,str);
            }

        }
        , 0L);
    }

    @Override
    public void setDate(final boolean isShowLoading, final String msg, final int type, final LoadingDialog mDialog, final MyRecycleView refreshLayout, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCreatFragment_.super.setDate(isShowLoading,msg,type,mDialog,refreshLayout,position);
            }

        }
        , 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCreatFragment_.super.onResponseFail(result);
            }

        }
        , 0L);
    }

    @Override
    void getWriteListBySelf() {
        // Each call queues one task that runs the parent's list fetch off the main thread; a
        // throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherCreatFragment_.super.getWriteListBySelf();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        });
    }

    @Override
    void setCollect(final int id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherCreatFragment_.super.setCollect(id);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OtherCreatFragment_.FragmentBuilder_, OtherCreatFragment>
    {


        @Override
        public OtherCreatFragment build() {
            // Returns the concrete subclass so binding and threading apply, carrying the builder's
            // arguments.
            OtherCreatFragment_ fragment_ = new OtherCreatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
