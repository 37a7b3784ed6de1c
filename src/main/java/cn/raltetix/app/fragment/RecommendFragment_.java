/*
 * Subclass of RecommendFragment that the AndroidAnnotations runtime uses to build the fragment: it
 * looks up the bean singletons, inflates the layout and binds the views. It also sends the
 * annotated methods to the right thread. onCreate fills in the fields and calls afterInject;
 * onViewCreated then binds mvMv and rlParent and calls afterView. The @Background methods become
 * BackgroundExecutor tasks and the result callbacks are posted to the UI thread, so the parent
 * class's code runs on the thread its annotations ask for. FragmentBuilder_ creates instances
 * carrying the given arguments.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.JacksonUtil_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.SerializeUtils_;
import cn.raltetix.app.utils.TimeUtils_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.utils.VersionUtil_;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendFragment_
        extends RecommendFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs, so that registering the view
        // listener attaches it to this fragment; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no content view is
        // held then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it gives one; otherwise fragment_recommend is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so that no destroyed view is kept; they are bound again on
        // the next onViewChanged.
        contentView_ = null;
        mvMv = null;
        rlParent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The shared fields from the base fragment and this fragment's beans are all set here,
        // before afterInject runs, because afterInject reads vUtils.
        mainApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        vUtils = VersionUtil_.getInstance_(getActivity());
        greenDaoUtils = GreenDaoUtils_.getInstance_(getActivity());
        // jUtils and jacksonUtil get the same JacksonUtil_ instance.
        jUtils = JacksonUtil_.getInstance_(getActivity());
        timeUtils = TimeUtils_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which binds the views and then runs the after-view setup.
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
        // Views are looked up by id in the content view; if the layout lacks an id, the field
        // becomes null.
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        rlParent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_parent));
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String message) {
        // Each result callback is posted to the UI thread with no delay, because the loads that
        // report results run on background threads.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendFragment_.super.setDate(ld, toast, message);
            }
        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendFragment_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    public void setDate(final boolean toast, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendFragment_.super.setDate(toast, string, type, ld, mv, id);
            }
        }, 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendFragment_.super.onResponseFail(vResult);
            }
        }, 0L);
    }

    void getRecommendList() {
        // Each call queues a new task. When the parent's getSignList calls getRecommendList, the
        // list load therefore runs as a second background task after the sign load has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendFragment_.super.getRecommendList();
                } catch (Throwable e) {
                    // Any throwable from the task, such as a parse error in the database path,
                    // goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void getSignList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendFragment_.super.getSignList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void setScrollChange() {
        // The 2000 ms delay here is what makes setScrollChange run two seconds after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000L, "") {


            @Override
            public void execute() {
                try {
                    RecommendFragment_.super.setScrollChange();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each path gets its own background task, so several images can be queued for caching.
     */
    void saveImage(final String path) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendFragment_.super.saveImage(path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RecommendFragment>
    {


        @Override
        public RecommendFragment build() {
            // Builds the subclass rather than RecommendFragment itself, so that injection and
            // threading apply, and attaches the collected arguments.
            RecommendFragment_ fragment_ = new RecommendFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
