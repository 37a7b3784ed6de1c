/*
 * Attaches the layout views, launch extras and helper singletons to the sign-detail screen, and
 * builds the intents that open it. onCreate first installs this activity's view notifier and runs
 * init_, which assigns the helpers, copies the SignInfo extra into info and calls afterInject, all
 * before the base onCreate runs. setContentView then fires onViewChanged, which binds each view by
 * id and ends in afterView. The setDate overloads and setAudioTitleView hand work to the UI
 * thread, and setAudioControlShow hands it to a background task; each then runs the superclass
 * body there.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.SignInfo;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.TimeUtils_;
import cn.raltetix.app.utils.Utils_;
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

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class SignDetailActivity_
    extends SignDetailActivity
    implements HasViews, OnViewChangedListener
{

    // Extra key for the SignInfo payload. IntentBuilder_.info writes the same literal "info", and
    // injectExtras_ reads it back.
    public final static String INFO_EXTRA = "info";
    // Collects the listeners registered during init_, so the views can be pushed to this activity
    // once its content view exists.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registerOnViewChangedListener call inside
        // init_ land here. The previous notifier is put back after super.onCreate, so an activity
        // created later does not register into this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, so the views are bound and afterView
        // runs as the last step of onCreate.
        setContentView(R.layout.activity_sign_detail);
    }

    // Assigns every helper field and the info extra, then calls afterInject. Because this runs
    // before super.onCreate, the base class already sees these fields during its own onCreate.
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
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
        timeUtils = TimeUtils_.getInstance_(this);
        imageUtils = ImageUtils_.getInstance_(this);
        // Extras are read before afterInject, so info is already filled in (or left unchanged if
        // absent) when that hook runs.
        injectExtras_();
        afterInject();
    }

    // Each setContentView variant notifies after the framework call. This means onViewChanged and
    // afterView run again on every later call too, not only on the first.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    // Entry points for opening this screen. The Context, platform Fragment and support Fragment
    // variants differ only in how startForResult launches the activity.
    public static SignDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SignDetailActivity_.IntentBuilder_(context);
    }

    public static SignDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignDetailActivity_.IntentBuilder_(fragment);
    }

    public static SignDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SignDetailActivity_.IntentBuilder_(supportFragment);
    }

    // Unchecked cast to whatever the caller expects. A view of another type fails with
    // ClassCastException when the result is assigned, and a missing id yields null.
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    // Binds each layout view to its field by id. Any id absent from the current layout leaves its
    // field null. afterView is called only after every field has been assigned.
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        tvAuthor = ((TextView) hasViews.internalFindViewById(R.id.tv_author));
        ivThumb = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_thumb));
        tvDay = ((TextView) hasViews.internalFindViewById(R.id.tv_day));
        tvOne = ((TextView) hasViews.internalFindViewById(R.id.tv_one));
        tvTwo = ((TextView) hasViews.internalFindViewById(R.id.tv_two));
        tvThree = ((TextView) hasViews.internalFindViewById(R.id.tv_three));
        ivShare = ((ImageView) hasViews.internalFindViewById(R.id.iv_share));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.iv_close));
        svAll = ((ScrollView) hasViews.internalFindViewById(R.id.sv_all));
        shareTvContent = ((TextView) hasViews.internalFindViewById(R.id.share_tv_content));
        shareTvAuthor = ((TextView) hasViews.internalFindViewById(R.id.share_tv_author));
        shareTvDay = ((TextView) hasViews.internalFindViewById(R.id.share_tv_day));
        shareTvOne = ((TextView) hasViews.internalFindViewById(R.id.share_tv_one));
        shareTvTwo = ((TextView) hasViews.internalFindViewById(R.id.share_tv_two));
        shareTvThree = ((TextView) hasViews.internalFindViewById(R.id.share_tv_three));
        shareIvThumb = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.share_iv_thumb));
        vTop = hasViews.internalFindViewById(R.id.v_top);
        vBottom = hasViews.internalFindViewById(R.id.v_bottom);
        afterView();
    }

    // Sets info only when the intent has extras and the "info" key is present. With no extras or
    // no key, info keeps its earlier value, which is null on a fresh instance.
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INFO_EXTRA)) {
                info = ((SignInfo) extras_.getSerializable(INFO_EXTRA));
            }
        }
    }

    // Replacing the intent re-reads the extras, so info follows the new intent. This happens only
    // when setIntent itself is called.
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    // Posts the superclass body to the UI thread with no delay and returns at once, so callers on
    // a background thread can trigger view updates.
    @Override
    public void setAudioTitleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setAudioTitleView();
            }
        }, 0);
    }

    // Like every setDate overload here, this forwards its arguments unchanged to the superclass
    // inside a UI-thread task, so background network code can report results to views.
    @Override
    void setDate(boolean b, boolean toast, String str, int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setDate(b, toast, str, type);
            }
        }, 0);
    }

    @Override
    void setDate(boolean b, boolean toast, int type, PullToRefreshLayout pl, String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setDate(b, toast, type, pl, str);
            }
        }, 0);
    }

    @Override
    void setDate(MyRecycleView mv, String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setDate(mv, string);
            }
        }, 0);
    }

    @Override
    void setDate(LoadingDialog ld, boolean toast, String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setDate(ld, toast, str);
            }
        }, 0);
    }

    @Override
    public void setDate(boolean b, String string, int type, LoadingDialog ld, MyRecycleView mv, int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignDetailActivity_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0);
    }

    // Runs the superclass body on the background executor instead of the calling thread. The empty
    // id and serial strings and the zero delay mean the task starts as soon as the executor
    // allows.
    @Override
    public void setAudioControlShow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SignDetailActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // Exceptions are not rethrown to the caller, which has already returned. They
                    // go to the process-wide default handler on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Fluent builder for the launch intent. It records which kind of fragment, if any, should own
    // the result.
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SignDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SignDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. The support-fragment branch does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                        // A plain Context cannot receive a result, so the activity is started
                        // normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the SignInfo under the key INFO_EXTRA names. injectExtras_ reads it back with
         * getSerializable and casts it to SignInfo.
         */
        public SignDetailActivity_.IntentBuilder_ info(SignInfo info) {
            return super.extra("info", info);
        }

    }

}
