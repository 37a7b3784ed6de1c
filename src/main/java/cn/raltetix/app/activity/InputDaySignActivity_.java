/*
 * Extends InputDaySignActivity with the AndroidAnnotations wiring: it injects helper beans and
 * intent extras, binds views and click listeners, moves annotated calls onto the main or a
 * background thread, and offers a builder for launching the screen. onCreate runs init_ (beans,
 * extras, afterInject) before the base onCreate, then calls setContentView. That call fires the
 * notifier, whose onViewChanged looks up every view and attaches the back and share handlers. The
 * extra key constants and the builder's setters use the same strings, so injectExtras_ reads back
 * exactly what the builder put in.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public final class InputDaySignActivity_
        extends InputDaySignActivity
        implements HasViews, OnViewChangedListener
{

    public final static String CONTENT_EXTRA = "content";
    public final static String AUTHOR_EXTRA = "author";
    public final static String THUMB_URL_EXTRA = "thumbUrl";
    public final static String DAY_SIGN_TIME_EXTRA = "daySignTime";
    /**
     * Notifier owned by this instance; each setContentView fires it so onViewChanged runs once the
     * layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ runs so the
        // registerOnViewChangedListener call there attaches to it, then puts the previous notifier
        // back so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ precedes super.onCreate, so beans and extras are already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers notifyViewChanged, which calls onViewChanged and
        // binds the views.
        setContentView(R.layout.activity_input_day_sign);
    }

    /**
     * Fills the fields of this class and its base: sp gets a new SignSp_ for this context, the
     * other helpers come from getInstance_ or getInstance, then the extras are copied and
     * afterInject is called.
     */
    private void init_(Bundle savedInstanceState) {
        sp = new SignSp_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainApp = MyApplication_.getInstance();
        mApp = MyApplication_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        iContant = ImageContant_.getInstance_(this);
        utils = Utils_.getInstance_(this);
        code = ResultConstant_.getInstance_(this);
        rUtils = ReturnCodeSetUtils_.getInstance_(this);
        netHandler = NetHandler_.getInstance_(this);
        statusBarUtil = StatusBarUtil_.getInstance_(this);
        timeUtils = TimeUtils_.getInstance_(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Each setContentView overload notifies after inflating, so views are rebound whichever form a
     * caller uses.
     */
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
     * Entry points for launching the screen from a Context, a platform Fragment or a support
     * Fragment; the fragment forms let a result come back to that fragment.
     */
    public static InputDaySignActivity_.IntentBuilder_ intent(Context context) {
        return new InputDaySignActivity_.IntentBuilder_(context);
    }

    public static InputDaySignActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new InputDaySignActivity_.IntentBuilder_(fragment);
    }

    public static InputDaySignActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InputDaySignActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The cast is unchecked, so a view of a different class than the caller expects fails with
     * ClassCastException where the result is assigned.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Looks up every view by id after inflation; an id missing from the layout leaves its field
     * null, which is why listeners are attached only when back and ivShare were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvContent = ((EditText) hasViews.internalFindViewById(R.id.tv_content));
        tvAuthor = ((EditText) hasViews.internalFindViewById(R.id.tv_author));
        back = ((ImageView) hasViews.internalFindViewById(R.id.button_back));
        ivShare = ((ImageView) hasViews.internalFindViewById(R.id.daysign_iv_share));
        ivThumb = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_thumb));
        tvDay = ((TextView) hasViews.internalFindViewById(R.id.tv_day));
        tvOne = ((TextView) hasViews.internalFindViewById(R.id.tv_one));
        tvTwo = ((TextView) hasViews.internalFindViewById(R.id.tv_two));
        tvThree = ((TextView) hasViews.internalFindViewById(R.id.tv_three));
        llInputSign = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_input_sign));
        tvEditSign = ((TextView) hasViews.internalFindViewById(R.id.tv_edit_sign));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onClickBack();
                }

            });
        }
        if (ivShare != null) {
            ivShare.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onClickShare();
                }

            });
        }
        // Called last so that any setup it does sees every field above already bound.
        afterView();
    }

    /**
     * Copies only keys that are present; a missing key leaves the field as it was, so on the first
     * call strings stay null and daySignTime stays 0. Example: an intent with only content and
     * daySignTime leaves author and thumbUrl null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENT_EXTRA)) {
                content = extras_.getString(CONTENT_EXTRA);
            }
            if (extras_.containsKey(AUTHOR_EXTRA)) {
                author = extras_.getString(AUTHOR_EXTRA);
            }
            if (extras_.containsKey(THUMB_URL_EXTRA)) {
                thumbUrl = extras_.getString(THUMB_URL_EXTRA);
            }
            if (extras_.containsKey(DAY_SIGN_TIME_EXTRA)) {
                daySignTime = extras_.getLong(DAY_SIGN_TIME_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras into the fields; this path does not call initView,
     * so views already filled keep their old text.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each override of this kind hands the base-class call to UiThreadExecutor so it runs on the
     * main thread whatever thread calls it; the parameters are final so the Runnable can capture
     * them.
     */
    @Override
    public void setAudioTitleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setAudioTitleView();
            }

        }, 0L);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final String str, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setDate(b, toast, str, type);
            }

        }, 0L);
    }

    @Override
    void setDate(final boolean b, final boolean toast, final int type, final PullToRefreshLayout pl, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setDate(b, toast, type, pl, str);
            }

        }, 0L);
    }

    @Override
    void setDate(final MyRecycleView mv, final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setDate(mv, string);
            }

        }, 0L);
    }

    @Override
    void setDate(final LoadingDialog ld, final boolean toast, final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setDate(ld, toast, str);
            }

        }, 0L);
    }

    @Override
    public void setDate(final boolean b, final String string, final int type, final LoadingDialog ld, final MyRecycleView mv, final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.setDate(b, string, type, ld, mv, id);
            }

        }, 0L);
    }

    /**
     * Wraps the base generateBmp so the bitmap is built and shared on the main thread even if
     * called from another thread.
     */
    @Override
    void generateBmp(final ScrollView svAll) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                InputDaySignActivity_.super.generateBmp(svAll);
            }

        }, 0L);
    }

    /**
     * Runs the base setAudioControlShow on BackgroundExecutor's worker; any Throwable is passed to
     * the default uncaught-exception handler so failures surface as on any thread instead of being
     * lost in the executor.
     */
    @Override
    public void setAudioControlShow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    InputDaySignActivity_.super.setAudioControlShow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects extras into an intent for InputDaySignActivity_ and remembers which kind of caller
     * created it, so startForResult can route the result back.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<InputDaySignActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; both stay null for the Context
         * form.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputDaySignActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the Context the intent is built with.
            super(fragment.getActivity(), InputDaySignActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InputDaySignActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Each setter writes the same key its *_EXTRA constant names and returns this builder for
         * chaining, e.g. intent(ctx).content(text).daySignTime(time).start().
         */
        public InputDaySignActivity_.IntentBuilder_ content(String content) {
            return super.extra("content", content);
        }

        public InputDaySignActivity_.IntentBuilder_ author(String author) {
            return super.extra("author", author);
        }

        public InputDaySignActivity_.IntentBuilder_ thumbUrl(String thumbUrl) {
            return super.extra("thumbUrl", thumbUrl);
        }

        public InputDaySignActivity_.IntentBuilder_ daySignTime(long daySignTime) {
            return super.extra("daySignTime", daySignTime);
        }

    }

}
