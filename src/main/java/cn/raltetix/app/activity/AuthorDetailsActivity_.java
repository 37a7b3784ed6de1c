/*
 * Extends AuthorDetailsActivity by filling in its collaborators, intent extras and view fields,
 * and by moving selected methods onto other threads. onCreate runs init_ while this instance's
 * notifier is active, so afterInject sees injected beans and extras before super.onCreate. Each
 * setContentView call then fires onViewChanged, which binds views, wires the back button and
 * finally calls afterView. The setDate overloads and setAudioTitleView are posted to the main
 * thread, while getAuthorDetails, setCollect and setAudioControlShow run on a background executor.
 * IntentBuilder_ builds launch intents with the same extra keys that injectExtras_ reads back.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.AuthorArticleInfo;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.utils.VersionUtil_;
import cn.raltetix.app.view.LoadingDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthorDetailsActivity_
    extends AuthorDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ reads these keys, IntentBuilder_ writes the same literals and
     * AuthorListActivity puts them directly, so a key change must be made in all three places.
     */
    public final static String M_ID_EXTRA = "id";
    public final static String M_INTRO_EXTRA = "intro";
    public final static String M_NAME_EXTRA = "name";
    /**
     * Owned by this instance: init_ registers the activity on it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registerOnViewChangedListener call in
        // init_ attach to it; the previous notifier is restored right after super.onCreate, so the
        // swap spans only injection.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are set and afterInject runs before super.onCreate, so the superclass
        // can already use them, but no view field is bound yet.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so view fields and afterView exist only after
        // this line.
        setContentView(R.layout.activity_author_details);
    }

    /**
     * Every collaborator is assigned first, then the extras are read, and only then is afterInject
     * called, so it sees both.
     */
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        pSp = new PhoneSettingSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        greenDaoUtils = GreenDaoUtils_.getInstance_(this);
        vUtils = VersionUtil_.getInstance_(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each later layout change rebinds every view field and reruns afterView, not only the
        // first one.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The fragment variants keep the fragment, so startForResult can deliver the result to it
     * instead of to its activity.
     */
    public static AuthorDetailsActivity_ .IntentBuilder_ intent(Context context) {
        return new AuthorDetailsActivity_ .IntentBuilder_(context);
    }

    public static AuthorDetailsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AuthorDetailsActivity_ .IntentBuilder_(fragment);
    }

    public static AuthorDetailsActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AuthorDetailsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves its field null; only back is null-checked
        // before use here.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsing_toolbar));
        drawerLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        ivHead = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        tvPersonalHomepage = ((TextView) hasViews.internalFindViewById(R.id.tv_personal_homepage));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        {
            // mToolbar refers to the same Toolbar instance as toolbar, so code using either name
            // works on one view.
            mToolbar = ((Toolbar) toolbar);
        }
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorDetailsActivity_.this.onClickBack();
                }

            }
            );
        }
        // Called last, so every field above is already assigned, possibly to null, when afterView
        // runs.
        afterView();
    }

    /**
     * Only keys that are present overwrite fields. For example, a new intent carrying only id
     * keeps the earlier name and intro.
     */
    private void injectExtras_() {
        // getExtras returns null for an intent without extras, and in that case every field keeps
        // its value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ID_EXTRA)) {
                mId = extras_.getString(M_ID_EXTRA);
            }
            if (extras_.containsKey(M_NAME_EXTRA)) {
                mName = extras_.getString(M_NAME_EXTRA);
            }
            if (extras_.containsKey(M_INTRO_EXTRA)) {
                mIntro = extras_.getString(M_INTRO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps mId, mName and mIntro in step with the intent that was just set.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setAudioTitleView() {
        // Posts the superclass call to the main thread with zero delay, so background callers can
        // use it; the update happens later, not inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setAudioTitleView();
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final String str, final int type) {
        // The parameters are final so the posted Runnable can capture them; the caller returns
        // before the superclass setDate runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setDate(b, toast, str, type);
            }

        }
        , 0);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final int type, final PullToRefreshLayout pl, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setDate(b, toast, type, pl, str);
            }

        }
        , 0);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setDate(mv, string);
            }

        }
        , 0);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setDate(ld, toast, str);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        // This public overload is posted the same way, so its six arguments are read on the main
        // thread after the caller has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthorDetailsActivity_.super.setDate(b, string, type, ld, mv, id);
            }

        }
        , 0);
    }

    @Override
    public void setAudioControlShow() {
        // The superclass body runs on a background thread. A Throwable is not rethrown to the
        // caller but is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthorDetailsActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getAuthorDetails() {
        // The call returns immediately; the superclass fetch runs later off the main thread, with
        // the same error routing as setAudioControlShow.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthorDetailsActivity_.super.getAuthorDetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setCollect(final AuthorArticleInfo d) {
        // d is captured by the task, so the superclass receives this same object when the task
        // runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthorDetailsActivity_.super.setCollect(d);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for launching this activity; the typed setters add extras that injectExtras_
     * reads back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthorDetailsActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; startForResult tests them in
         * a fixed order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AuthorDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity returns null for an unattached fragment, so the builder must be created
            // from an attached fragment.
            super(fragment.getActivity(), AuthorDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthorDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then an Activity
            // context. A non-Activity context falls back to startActivity, which drops
            // requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is bound to the same context, so the caller can chain further
            // steps after the launch.
            return new PostActivityStarter(context);
        }

        public AuthorDetailsActivity_ .IntentBuilder_ mId(String mId) {
            // Uses the same key as M_ID_EXTRA, and the value is stored as given.
            return super.extra("id", mId);
        }

        public AuthorDetailsActivity_ .IntentBuilder_ mName(String mName) {
            return super.extra("name", mName);
        }

        public AuthorDetailsActivity_ .IntentBuilder_ mIntro(String mIntro) {
            return super.extra("intro", mIntro);
        }

    }

}
