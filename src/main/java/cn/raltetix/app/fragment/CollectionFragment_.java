/*
 * Wires CollectionFragment at runtime and reroutes some of its methods to the right thread.
 * onCreate fills the injected helpers and application fields, and once the view is created
 * onViewChanged looks up the three views and calls afterView(). The two background methods are
 * overridden to queue the parent body on BackgroundExecutor. The setDate and onResponseFail
 * overrides post the parent body to the UI thread, so callers on any thread can use them.
 * Instances come from builder(), which attaches the arguments.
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

public final class CollectionFragment_
    extends CollectionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; it fires once the fragment's view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this fragment's own, so registerOnViewChangedListener
        // in init_ attaches here; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so view lookups outside that
     * window yield null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies no view, fragment_collection is inflated without attaching it to
        // the container, which the fragment manager does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_collection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields after the view is destroyed is what makes the null checks on
        // mvMv and rlNoCreate in CollectionFragment reachable.
        super.onDestroyView();
        contentView_ = null;
        rlNoCreate = null;
        tvNoCollection = null;
        mvMv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both application fields get the same singleton; the helpers are obtained through
        // getActivity(), so they depend on the fragment being attached when onCreate runs.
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
        // Notifying after super binds the views and triggers onViewChanged, which runs the
        // after-view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails only where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the inflated layout leaves the matching field null.
        rlNoCreate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_create));
        tvNoCollection = ((TextView) hasViews.internalFindViewById(R.id.tv_no_collection));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        // The parent body is queued for the UI thread with no delay, so background callers can
        // update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                CollectionFragment_.super.setDate(ld, toast, str);


            }


        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                CollectionFragment_.super.setDate(mv, string);


            }


        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                CollectionFragment_.super.setDate(b, string, type, ld, mv, id);


            }


        }, 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                CollectionFragment_.super.onResponseFail(vResult);


            }


        }, 0L);
    }

    @Override
    void getOtherCollectList() {
        // The fetch runs on the executor's pool and not on the caller's thread, so this call
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CollectionFragment_.super.getOtherCollectList();
                } catch (Throwable e) {
                    // Any exception is passed to the process-wide uncaught handler instead of
                    // being lost inside the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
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
                    CollectionFragment_.super.setCollect(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Collects arguments through the FragmentBuilder base and produces the wired subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CollectionFragment>
    {


        @Override
        public CollectionFragment build() {
            // The subclass is built so that the wiring in onCreate and onViewChanged runs, but it
            // is returned as the parent type.
            CollectionFragment_ fragment_ = new CollectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
