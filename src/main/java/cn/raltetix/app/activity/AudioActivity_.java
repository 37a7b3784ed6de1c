/*
 * Subclass through which AudioActivity's views, helpers and threading are wired. onCreate injects
 * the helper objects, then sets the layout, and the view-changed callback binds each view field
 * and its click handler. getArticle, setCollect and setAudioControlShow are overridden to run the
 * parent's body on BackgroundExecutor. The setDate overloads and setAudioTitleView are overridden
 * to run it on the main thread through UiThreadExecutor, so network calls leave the UI thread and
 * view updates go back to it. IntentBuilder_ builds the launch intent from a Context or either
 * Fragment type and starts it for a result.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant_;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.Utils_;
import cn.raltetix.app.view.LoadingDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.qiniuplayersdk.view.QnPlayerView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioActivity_
    extends AudioActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view-change listeners; calling notifyViewChanged on it triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ and the base onCreate run, so
        // registerOnViewChangedListener in init_ lands on it, then puts the previous notifier
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, so views are bound only after the
        // helpers are injected.
        setContentView(R.layout.activity_audio);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the inherited helper fields before afterInject runs, so that hook can use them;
        // views are not bound yet at this point.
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
        afterInject();
    }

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

    /**
     * Entry points for launching this screen; IntentBuilder_.startForResult decides how each
     * source starts it.
     */
    public static AudioActivity_.IntentBuilder_ intent(Context context) {
        return new AudioActivity_.IntentBuilder_(context);
    }

    public static AudioActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AudioActivity_.IntentBuilder_(fragment);
    }

    public static AudioActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AudioActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails with ClassCastException at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar field is bound first and later copied into mToolbar, so both refer to the
        // same view.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        ivBg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_bg));
        sbTime = ((SeekBar) hasViews.internalFindViewById(R.id.sb_time));
        tvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time));
        tvEndTime = ((TextView) hasViews.internalFindViewById(R.id.tv_end_time));
        rlRl = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_rl));
        ivShare = ((ImageView) hasViews.internalFindViewById(R.id.iv_share));
        ivControl = ((ImageView) hasViews.internalFindViewById(R.id.iv_control));
        ivCollect = ((ImageView) hasViews.internalFindViewById(R.id.iv_collect));
        qvQv = ((QnPlayerView) hasViews.internalFindViewById(R.id.qv_qv));
        tvSongName = ((TextView) hasViews.internalFindViewById(R.id.tv_song_name));
        tvSingerName = ((TextView) hasViews.internalFindViewById(R.id.tv_singer_name));
        drawerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_audio));
        back = ((ImageView) hasViews.internalFindViewById(R.id.button_back));
        tvToolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_toolbar_title));
        mToolbar = toolbar;
        // Click handlers are attached only to views the layout contains; a missing id leaves the
        // field null and the action unreachable.
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioActivity_.this.onClickBack();
                }
            });
        }
        if (ivShare!= null) {
            ivShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioActivity_.this.ivShare();
                }
            });
        }
        if (ivCollect!= null) {
            ivCollect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioActivity_.this.ivCollect();
                }
            });
        }
        if (ivControl!= null) {
            ivControl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioActivity_.this.ivControl();
                }
            });
        }
        // The afterView hook runs last, once all fields and listeners are set.
        afterView();
    }

    @Override
    public void setAudioTitleView() {
        // Queues the parent method on the main thread with no delay, so callers on background
        // threads can update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setAudioTitleView();
            }

        }
        , 0L);
    }

    /**
     * Same main-thread hop as setAudioTitleView for this and each later setDate overload; the
     * arguments are final so the Runnable can capture them.
     */
    @Override
    void setDate(final boolean b, final boolean toast, final String str, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setDate(b, toast, str, type);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final int type, final PullToRefreshLayout pl, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setDate(b, toast, type, pl, str);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setDate(mv, string);
            }

        }
        , 0L);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setDate(ld, toast, str);
            }

        }
        , 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AudioActivity_.super.setDate(b, string, type, ld, mv, id);
            }

        }
        , 0L);
    }

    @Override
    public void setAudioControlShow() {
        // Runs the parent's body on a background thread, and any Throwable is handed to the
        // default uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AudioActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getArticle() {
        // Runs the parent's article request on a worker, so afterViews returns without waiting for
        // the network.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AudioActivity_.super.getArticle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setCollect() {
        // The collect request likewise leaves the main thread, so the click handler returns at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AudioActivity_.super.setCollect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Keeps whichever fragment it was built from, so startForResult can deliver the result to that
     * fragment instead of to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AudioActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AudioActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the host activity as the context but keeps the fragment so the result routes
            // back to it.
            super(fragment.getActivity(), AudioActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AudioActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence is support fragment, then platform fragment, then an Activity
            // context via ActivityCompat. A plain Context cannot receive results, so it falls back
            // to startActivity and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            return new PostActivityStarter(context);
        }
    }

}
