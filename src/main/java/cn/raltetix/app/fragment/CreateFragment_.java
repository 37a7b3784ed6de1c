/*
 * Adds view binding, helper injection and thread routing to CreateFragment through
 * AndroidAnnotations. In onCreate, init_ registers this fragment on its own OnViewChangedNotifier.
 * onCreateView stores the root view. onViewCreated then fires that notifier, which calls
 * onViewChanged to look up four views through findViewById and then call afterView. The stored
 * root view is the state every lookup depends on, so views can be bound only after onCreateView
 * has produced one. Fragments are created through builder(), which builds this subclass and
 * attaches the argument bundle.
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

/**
 * Final subclass; code elsewhere keeps the CreateFragment type and gets this behaviour through the
 * overrides below.
 */
public final class CreateFragment_ extends CreateFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only listeners registered while it is installed as the current
     * notifier during onCreate are told when the views are ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one, so the
        // registerOnViewChangedListener call in init_ attaches to it; the previous notifier is
        // kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected helper fields are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier, so registrations made after this point do not land on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside the stored root view. It returns null before onCreateView has run and
     * after onDestroyView has cleared the root, so any view bound at those times would be null.
     */
    public View findViewById(int id) {
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    /**
     * Root of the fragment's view hierarchy, set in onCreateView and cleared in onDestroyView.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent takes precedence; fragment_create is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_create, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent tears down, the root and the bound views are cleared so the fragment
        // keeps no references to the old hierarchy; they are bound again on the next
        // onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        rlNoCreate = null;
        mvMv = null;
        tvMust = null;
        tvCreat = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Subscribes to whichever notifier is current, which onCreate has just set to this
        // fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        // Each helper is obtained through getInstance_ with the hosting activity, which is
        // available because onCreate runs after the fragment is attached.
        netHandler = NetHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        serializeUtils = SerializeUtils_.getInstance_(getActivity());
        code = ResultConstant_.getInstance_(getActivity());
        utils = Utils_ .getInstance_(getActivity());
        jacksonUtil = JacksonUtil_ .getInstance_(getActivity());
        mTimeUtils = TimeUtils_.getInstance_(getActivity());
        iUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, passing itself as the view source; contentView_ is
        // already set because onViewCreated follows onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; each call returns a fresh builder, so argument
     * bundles are not shared between fragments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects; a layout widget of a different type fails
        // with ClassCastException at the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the four views by id; an id missing from the inflated layout leaves its field null
        // rather than throwing.
        rlNoCreate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_create));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        tvMust = ((TextView) hasViews.internalFindViewById(R.id.tv_must));
        tvCreat = ((TextView) hasViews.internalFindViewById(R.id.tv_create));
        // Called last, so the parent's post-binding setup sees every field assigned.
        afterView();
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        // Runs the parent's body on the main thread with zero delay, so this can be called from a
        // background task that needs to update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateFragment_.super.setDate(ld, toast, str);
            }
        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        // The same main-thread hop for the overload that takes a list view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateFragment_.super.setDate(mv, string);
            }
        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        // The six-argument overload is also run on the main thread; its parameters are final so
        // the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateFragment_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0L);
    }

    @Override
    protected void onResponseFail(final BaseResult vResult) {
        // Failure handling is routed to the main thread in the same way as the setDate overloads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateFragment_.super.onResponseFail(vResult);
            }
        }, 0L);
    }

    @Override
    void getWriteListBySelf() {
        // Runs the parent's fetch on a background thread with zero delay. Any Throwable, including
        // errors, is passed to the default uncaught-exception handler instead of escaping the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // If the parent's body calls setDate or onResponseFail on this fragment,
                    // virtual dispatch sends those calls through the overrides above, back to the
                    // main thread.
                    CreateFragment_.super.getWriteListBySelf();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deletePubedArticle(final String uuid) {
        // Example: deletePubedArticle(uuid) called on the main thread returns at once, and the
        // parent's deletion then runs on a background thread with the captured uuid.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CreateFragment_.super.deletePubedArticle(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getArt(final int id) {
        // getArt and setCollect follow the same pattern, capturing the int id for the background
        // run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CreateFragment_.super.getArt(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setCollect(final int id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CreateFragment_.super.setCollect(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CreateFragment> {
        @Override
        public CreateFragment build() {
            // Building this subclass rather than CreateFragment is what gives the fragment the
            // injection, view binding and thread routing above. The bundle collected by the
            // builder becomes its arguments.
            CreateFragment_ fragment_ = new CreateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
