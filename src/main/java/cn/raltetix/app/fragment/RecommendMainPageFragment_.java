/*
 * Subclass that wires RecommendMainPageFragment to AndroidAnnotations. onCreate sets preferences
 * and singleton helpers and then calls afterInject; onViewCreated notifies the listener, which
 * binds the two views and runs the after-view hook. The parent's @Background methods are
 * overridden to run the parent body on BackgroundExecutor, and the setDate and onResponseFail
 * overrides post theirs to the UI thread. onDestroyView clears the view references, and builder()
 * creates instances carrying arguments.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.ArticleRecommendInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.SignSp_;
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

public final class RecommendMainPageFragment_
    extends RecommendMainPageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; findViewById searches it and returns null once the view is
     * destroyed.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs, so the listener registered
        // inside init_ attaches to this fragment; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply a view; if it returns null, the layout is inflated here without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommend_maia_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view and set again by the next onViewChanged.
        contentView_ = null;
        mvMv = null;
        llRecommend = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so every helper and preference is set before the parent's
        // onCreate.
        sp = new SignSp_(getActivity());
        pSp = new PhoneSettingSp_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_.getInstance_(getActivity());
        jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        timeUtils = TimeUtils_.getInstance_(getActivity());
        vUtils = VersionUtil_.getInstance_(getActivity());
        greenDaoUtils = GreenDaoUtils_.getInstance_(getActivity());
        // afterInject runs last, after vUtils is set, because it reads the network type through
        // it.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, which binds the views and runs the parent's
        // setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecommendMainPageFragment_.FragmentBuilder_ builder() {
        return new RecommendMainPageFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in contentView_; a layout without one of these ids leaves that
        // field null.
        mvMv = ((com.mellalor.myrecycleview.listview.MyRecycleView) hasViews.internalFindViewById(R.id.rv_recommend));
        llRecommend = ((android.widget.LinearLayout) hasViews.internalFindViewById(R.id.ll_recommend));
        afterView();
    }

    @Override
    void setDate(LoadingDialog ld, boolean toast, String str) {
        // Posts the parent's method to the UI thread with no delay, so callers on background
        // threads can touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendMainPageFragment_.super.setDate(ld, toast, str);
            }
        }
        , 0);
    }

    @Override
    void setDate(MyRecycleView mv, String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendMainPageFragment_.super.setDate(mv, string);
            }
        }
        , 0);
    }

    @Override
    public void setDate(boolean b, String string, int type, LoadingDialog ld, MyRecycleView mv, int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendMainPageFragment_.super.setDate(b, string, type, ld, mv, id);
            }
        }
        , 0);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendMainPageFragment_.super.onResponseFail(vResult);
            }
        }
        , 0);
    }

    @Override
    void getRecommendMainPageResult() {
        // The parent body runs on BackgroundExecutor; any throwable is passed to the default
        // uncaught-exception handler rather than lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendMainPageFragment_.super.getRecommendMainPageResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void setCollect(final ArticleRecommendInfo d) {
        // Same background pattern, so the collect request leaves the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendMainPageFragment_.super.setCollect(d);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void saveImage(final String path) {
        // Image caching runs in the background the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendMainPageFragment_.super.saveImage(path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<RecommendMainPageFragment_.FragmentBuilder_, RecommendMainPageFragment>
    {


        @Override
        public RecommendMainPageFragment build() {
            // Creates the concrete subclass and attaches the builder's arguments, though the
            // declared return type is the parent class.
            RecommendMainPageFragment_ fragment_ = new RecommendMainPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
