/*
 * Adds view binding, helper injection and thread routing to DiscoveryFragment. onCreate registers
 * this fragment on its own OnViewChangedNotifier and onCreateView keeps the root view.
 * onViewCreated then fires the notifier, so onViewChanged can bind every field and call afterView.
 * The bound views include a refresh layout, a nested scroll view, a banner pager with a dots row,
 * a special-topic list, a category grid, and two three-slot sections for hot reads and authors.
 * View-updating methods are posted to the main thread, while getDiscoveryResult runs on a
 * background thread.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.raltetix.app.utils.VersionUtil_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyNestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyChildGridView;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass; code elsewhere keeps the DiscoveryFragment type and gets this behaviour through
 * the overrides.
 */
public final class DiscoveryFragment_ extends DiscoveryFragment implements HasViews, OnViewChangedListener {
    /**
     * Holds this fragment as its only listener once init_ has registered it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier is what makes the registration inside init_ target this
        // instance; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the parent's onCreate can already use mainApp,
        // netHandler and the other helpers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the old notifier back limits this fragment's notifier to listeners registered
        // during its own onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null while no root view exists, which is before onCreateView and after
        // onDestroyView. Every binding in onViewChanged goes through this lookup.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    /**
     * Shared by onCreateView, findViewById and onDestroyView; it is non-null only while the
     * fragment has a view.
     */
    private View contentView_;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view, if any, takes precedence. Otherwise fragment_discovery is inflated
        // without attaching, and the fragment framework inserts it into the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_discovery, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        // After the parent tears down, the root and every bound view are cleared. This list
        // mirrors the one in onViewChanged, so a field bound there also needs clearing here, or
        // the fragment keeps a reference to the old hierarchy.
        super.onDestroyView();
        this.contentView_ = null;
        this.swipeLayout = null;
        this.sv = null;
        this.vpBanner = null;
        this.rvSpecial = null;
        this.gvCategory = null;
        this.llSpecial = null;
        this.lltDots = null;
        this.llDiscovery = null;
        this.linearDiscovery = null;
        this.tvEditSelect = null;
        this.tvSpecial = null;
        this.tvAuthor = null;
        this.tvCategory = null;
        this.llHotRead = null;
        this.tvHotRead = null;
        // Each of the three hot-read slots has a container, a title, an editor line and a
        // thumbnail, numbered 1 to 3.
        this.llItemHotRead1 = null;
        this.llItemHotRead2 = null;
        this.llItemHotRead3 = null;
        this.tvHotReadTitle1 = null;
        this.tvHotReadTitle2 = null;
        this.tvHotReadTitle3 = null;
        this.tvHotReadEditor1 = null;
        this.tvHotReadEditor2 = null;
        this.tvHotReadEditor3 = null;
        this.ivHotReadThumb1 = null;
        this.ivHotReadThumb2 = null;
        this.ivHotReadThumb3 = null;
        // The author section is one container plus three slots, each with a small image, a name
        // and an intro.
        this.llFeidiAuthor = null;
        this.llItemFeidiAuthor1 = null;
        this.llItemFeidiAuthor2 = null;
        this.llItemFeidiAuthor3 = null;
        this.ivFeidiAuthorSmall1 = null;
        this.ivFeidiAuthorSmall2 = null;
        this.ivFeidiAuthorSmall3 = null;
        this.tvFeidiAuthorName1 = null;
        this.tvFeidiAuthorName2 = null;
        this.tvFeidiAuthorName3 = null;
        this.tvFeidiAuthorIntro1 = null;
        this.tvFeidiAuthorIntro2 = null;
        this.tvFeidiAuthorIntro3 = null;
        this.discoveryFeidiAuthor = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate installed, so onViewChanged is invoked for this
        // fragment when its view is created.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mainApp = MyApplication_.getInstance();
        // Helpers are fetched with the hosting activity, which is attached by the time onCreate
        // runs.
        this.netHandler = NetHandler_.getInstance_(getActivity());
        this.imageUtils = ImageUtils_.getInstance_(getActivity());
        this.rUtils = ReturnCodeSetUtils_.getInstance_(getActivity());
        this.serializeUtils = SerializeUtils_.getInstance_(getActivity());
        this.code = ResultConstant_.getInstance_(getActivity());
        this.utils = Utils_.getInstance_(getActivity());
        this.jacksonUtil = JacksonUtil_.getInstance_(getActivity());
        this.netHandler = NetHandler_.getInstance_(getActivity());
        this.utils = Utils_.getInstance_(getActivity());
        // vUtils receives the VersionUtil_ instance alongside the other helpers.
        this.vUtils = VersionUtil_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source. The root from onCreateView is
        // already in place, so the lookups resolve.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder on each call; building through it yields the wired subclass rather
     * than a plain DiscoveryFragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Generic helper for onViewChanged; the explicit cast at each call site fixes the type, so
        // a mismatched widget surfaces there as ClassCastException.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type declared in fragment_discovery; an id absent from
        // the layout yields null rather than an exception.
        this.swipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_layout));
        this.sv = ((MyNestedScrollView) hasViews.internalFindViewById(R.id.sv));
        this.vpBanner = ((ViewPager) hasViews.internalFindViewById(R.id.vp_banner));
        this.rvSpecial = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_special));
        this.gvCategory = ((MyChildGridView) hasViews.internalFindViewById(R.id.gv_category));
        this.llSpecial = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_special));
        this.lltDots = ((LinearLayout) hasViews.internalFindViewById(R.id.llt_dots));
        this.llDiscovery = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_discovery));
        this.linearDiscovery = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_discovery));
        this.tvEditSelect = ((TextView) hasViews.internalFindViewById(R.id.tv_edit_select));
        this.tvSpecial = ((TextView) hasViews.internalFindViewById(R.id.tv_special));
        this.tvAuthor = ((TextView) hasViews.internalFindViewById(R.id.tv_author));
        this.tvCategory = ((TextView) hasViews.internalFindViewById(R.id.tv_category));
        this.llHotRead = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_hot_read));
        this.tvHotRead = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read));
        // Hot-read slots 1 to 3 are bound field by field, and each field's numeric suffix matches
        // its id's suffix.
        this.llItemHotRead1 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_hot_read1));
        this.llItemHotRead2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_hot_read2));
        this.llItemHotRead3 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_hot_read3));
        this.tvHotReadTitle1 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_title1));
        this.tvHotReadTitle2 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_title2));
        this.tvHotReadTitle3 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_title3));
        this.tvHotReadEditor1 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_editor1));
        this.tvHotReadEditor2 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_editor2));
        this.tvHotReadEditor3 = ((TextView) hasViews.internalFindViewById(R.id.tv_hot_read_editor3));
        this.ivHotReadThumb1 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_hot_read_thumb1));
        this.ivHotReadThumb2 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_hot_read_thumb2));
        this.ivHotReadThumb3 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_hot_read_thumb3));
        this.llFeidiAuthor = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_feidi_author));
        // The author slots are bound the same way, with suffixes 1 to 3 for container, image, name
        // and intro.
        this.llItemFeidiAuthor1 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_feidi_author1));
        this.llItemFeidiAuthor2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_feidi_author2));
        this.llItemFeidiAuthor3 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_feidi_author3));
        this.ivFeidiAuthorSmall1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_author_small1));
        this.ivFeidiAuthorSmall2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_author_small2));
        this.ivFeidiAuthorSmall3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_author_small3));
        this.tvFeidiAuthorName1 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_name1));
        this.tvFeidiAuthorName2 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_name2));
        this.tvFeidiAuthorName3 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_name3));
        this.tvFeidiAuthorIntro1 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_intro1));
        this.tvFeidiAuthorIntro2 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_intro2));
        this.tvFeidiAuthorIntro3 = ((TextView) hasViews.internalFindViewById(R.id.tv_feidi_author_intro3));
        this.discoveryFeidiAuthor = ((LinearLayout) hasViews.internalFindViewById(R.id.discovery_feidi_author));

        // afterView runs only after all bindings, so the parent's setup can rely on every field
        // being assigned for the current view.
        afterView();
    }

    /**
     * Posted to the main thread with no delay, so the parent's body runs there and not on the
     * calling thread.
     */
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DiscoveryFragment_.super.setDate(ld, toast, str);
            }
        }, 0L);
    }

    /**
     * The overload for a list view takes the same hop to the main thread.
     */
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DiscoveryFragment_.super.setDate(mv, string);
            }
        }, 0L);
    }

    /**
     * The six-argument overload is public as in the parent and also runs on the main thread; its
     * parameters are final so the Runnable can capture them.
     */
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DiscoveryFragment_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0L);
    }


    /**
     * Failure results are handed to the parent on the main thread, so a background fetch can
     * report errors that change views.
     */
    protected void onResponseFail(final BaseResult vResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DiscoveryFragment_.super.onResponseFail(vResult);
            }
        }, 0L);
    }

    /**
     * Runs the parent's discovery request off the main thread; the call returns before the request
     * completes.
     */
    void getDiscoveryResult() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // If the parent reports through setDate or onResponseFail on this object,
                    // overriding routes those calls back to the main thread.
                    DiscoveryFragment_.super.getDiscoveryResult();
                } catch (Throwable e) {
                    // Any Throwable goes to the worker thread's default uncaught-exception handler
                    // instead of escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiscoveryFragment> {
        public DiscoveryFragment build() {
            // Building this subclass applies all of the wiring above, and the builder's args
            // bundle becomes the fragment's arguments.
            DiscoveryFragment_ fragment_ = new DiscoveryFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
