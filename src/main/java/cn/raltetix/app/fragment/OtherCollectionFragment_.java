/*
 * Binds OtherCollectionFragment's views and moves its threaded methods onto the right executors.
 * onCreate installs this instance's notifier while init_ registers the listener and fills the
 * injected helpers. onCreateView inflates the layout when the parent returns none, and
 * onViewCreated fires the notifier so onViewChanged looks up the three views and calls afterView.
 * getOtherCollectList is re-run on BackgroundExecutor, while the setDate overloads and
 * onResponseFail are posted to the UI thread, each delegating to the parent body. onDestroyView
 * clears the bound views, and builder() creates instances carrying their arguments.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherCollectionFragment_
    extends OtherCollectionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it to bind views once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ targets it, then
        // restores the previous one so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Helpers are filled before super.onCreate, so they are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups outside that window
        // yield null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout only when the parent supplied no view; attachToRoot is
        // false because the framework attaches a fragment's view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_collection_other, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be collected, and makes the
        // parent's null checks skip UI work when a background result arrives late.
        contentView_ = null;
        rlNoCreate = null;
        tvNoCollection = null;
        mvMv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mainApp and mApp receive the same application instance; the remaining helpers are
        // obtained with the hosting activity as context.
        mainApp = MyApplication_.getInstance();
        mApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        mImageUtils = ImageUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, so binding runs only after the content view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OtherCollectionFragment_.FragmentBuilder_ builder() {
        return new OtherCollectionFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the content view; an id absent from the layout leaves
        // the field null.
        rlNoCreate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_create));
        tvNoCollection = ((TextView) hasViews.internalFindViewById(R.id.tv_no_collection));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean isRefresh, final String msg) {
        // Queued to the main thread with zero delay, so the parent's UI work runs there even when
        // reached from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCollectionFragment_.super.setDate(ld, isRefresh, msg);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final MyRecycleView mylv, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCollectionFragment_.super.setDate(mylv,str);
            }

        }
        , 0L);
    }

    @Override
    public void setDate(final boolean isShowLoading, final String msg, final int type, final LoadingDialog mDialog, final MyRecycleView refreshLayout, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCollectionFragment_.super.setDate(isShowLoading,msg,type,mDialog,refreshLayout,position);
            }

        }
        , 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherCollectionFragment_.super.onResponseFail(result);
            }

        }
        , 0L);
    }

    @Override
    void getOtherCollectList() {
        // Runs the parent's network fetch off the main thread; any throwable is handed to the
        // default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherCollectionFragment_.super.getOtherCollectList();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OtherCollectionFragment_.FragmentBuilder_, OtherCollectionFragment>
    {


        @Override
        public OtherCollectionFragment build() {
            // Builds the concrete subclass so the binding and threading above apply, and attaches
            // the builder's arguments.
            OtherCollectionFragment_ fragment_ = new OtherCollectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
