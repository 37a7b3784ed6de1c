/*
 * Binds the submission-list screen's helpers and views, wires the back and record buttons, and
 * builds launch intents for it. onCreate installs this activity's view notifier and runs init_
 * before the base onCreate. setContentView then fires onViewChanged, which finds views, sets up
 * the click listeners and calls afterView. getSubList and setAudioControlShow are sent to a
 * background executor, while setAudioTitleView and the setDate overloads are posted to the UI
 * thread. Each runs the superclass body there, so the fetch started from onResume never blocks the
 * UI thread.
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

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class SolicitArticleActivity_ extends SolicitArticleActivity implements HasViews, OnViewChangedListener {

    // Receives the listener registered in init_ and later notifies it with this activity as the
    // view source.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means init_'s registration targets it. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_solicit_article);
    }

    // Assigns the helper singletons before the base onCreate, then runs afterInject. This screen
    // reads no intent extras.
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
        afterInject();
    }

    // Every setContentView variant re-runs view binding and click wiring after the framework sets
    // the content.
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

    // Factories for the launch builder. SolicitArticleActivity's record button uses the matching
    // factory on SubRecordActivity_.
    public static SolicitArticleActivity_.IntentBuilder_ intent(Context context) {
        return new SolicitArticleActivity_.IntentBuilder_(context);
    }

    public static SolicitArticleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SolicitArticleActivity_.IntentBuilder_(fragment);
    }

    public static SolicitArticleActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SolicitArticleActivity_.IntentBuilder_(supportFragment);
    }

    // Returns the view with an unchecked cast. The caller's cast fails if the id names a view of
    // another type.
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    // Binds the fields by id. A missing id leaves its field null, and nightMode and lightMode
    // would then throw on that field.
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mvMv = ((MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv));
        drawerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        tvSub = ((TextView) hasViews.internalFindViewById(R.id.tv_sub));
        tvSubRecord = ((TextView) hasViews.internalFindViewById(R.id.tv_sub_record));
        // These two views are not kept as fields; they only serve as click targets for back and
        // subRecord.
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        View view_rl_sub_record = hasViews.internalFindViewById(R.id.rl_sub_record);
        // mToolbar and toolbar end up as the same view, because the subclass's mToolbar is filled
        // from the toolbar field rather than looked up again.
        mToolbar = toolbar;
        // A click listener is attached only if the layout contains the view, so a layout without
        // rl_back or rl_sub_record simply loses that action.
        if (view_rl_back!= null) {
            view_rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SolicitArticleActivity_.this.back();
                }
            });
        }
        if (view_rl_sub_record!= null) {
            view_rl_sub_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SolicitArticleActivity_.this.subRecord();
                }
            });
        }
        // Runs only after every field and listener above is in place.
        afterView();
    }

    // Posts the superclass body to the UI thread at once and returns without waiting for it.
    @Override
    public void setAudioTitleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setAudioTitleView();
            }
        }, 0);
    }

    // The setDate overloads all forward unchanged to the superclass on the UI thread. This lets
    // the background getSubList report results through setNet and still touch the list views.
    @Override
    void setDate(boolean b, boolean toast, String str, int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setDate(b, toast, str, type);
            }
        }, 0);
    }

    @Override
    void setDate(boolean b, boolean toast, int type, PullToRefreshLayout pl, String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setDate(b, toast, type, pl, str);
            }
        }, 0);
    }

    @Override
    void setDate(MyRecycleView mv, String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setDate(mv, string);
            }
        }, 0);
    }

    @Override
    void setDate(LoadingDialog ld, boolean toast, String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setDate(ld, toast, str);
            }
        }, 0);
    }

    @Override
    public void setDate(boolean b, String string, int type, LoadingDialog ld, MyRecycleView mv, int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitArticleActivity_.super.setDate(b, string, type, ld, mv, id);
            }
        }, 0);
    }

    // Starts the superclass body as a background task with no delay and returns immediately.
    @Override
    public void setAudioControlShow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SolicitArticleActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    // Errors in the task go to the default uncaught-exception handler rather than
                    // back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // The @Background fetch: calls from onResume or from the load-more callback return at once,
    // and the network request runs on the executor.
    @Override
    void getSubList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SolicitArticleActivity_.super.getSubList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Builder for intents that open this screen, remembering which fragment, if any, should
    // receive the result.
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SolicitArticleActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SolicitArticleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SolicitArticleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SolicitArticleActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then Activity. Any other
         * Context uses startActivity, which ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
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
