/*
 * Extends CategoryDetailsActivity to fill in its helper fields, intent extras, views and threading
 * at runtime. In onCreate a per-instance notifier is swapped in, and init_ sets the helpers, reads
 * the extras and calls afterInject, all before super.onCreate. The layout is set afterwards, and
 * each setContentView overload fires the notifier so onViewChanged finds the views and calls
 * afterView. The setAudioTitleView and setDate overrides hand the parent's body to the main
 * thread, while setAudioControlShow and getCategoryDetails run it on a background executor.
 * IntentBuilder_ writes the five extra keys that injectExtras_ reads back.
 */
package cn.raltetix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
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
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils_;
import cn.raltetix.app.utils.ReturnCodeSetUtils_;
import cn.raltetix.app.utils.StatusBarUtil_;
import cn.raltetix.app.utils.TimeUtils_;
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

public final class CategoryDetailsActivity_ extends CategoryDetailsActivity implements HasViews, OnViewChangedListener {
  /**
   * Each key is written by an IntentBuilder_ setter and read back by injectExtras_, so renaming a
   * constant changes both sides together.
   */
  public static final String HAVE_DATA_EXTRA = "have_data";

  public static final String CATE_ID_EXTRA = "cate_id";

  public static final String TITLE_EXTRA = "title";

  public static final String SUB_TITLE_EXTRA = "subTitle";

  public static final String HEAD_VIEW_URL_EXTRA = "headViewUrl";

  /**
   * Held per instance so the listener registered in init_ is tied to this activity rather than to
   * whatever notifier was current globally.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so it can be restored once
    // super.onCreate returns; the listener registered in init_ lands on onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so helper fields, extras and afterInject are all done before the
    // parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // This goes through the overridden setContentView, whose notify call binds the views and runs
    // afterView, so afterView runs after super.onCreate and not inside it.
    setContentView(R.layout.activity_special_details);
  }

  /**
   * Order matters: helpers first, then extras, then afterInject, so afterInject can use both.
   */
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
    timeUtils = TimeUtils_.getInstance_(this);
    utils = Utils_.getInstance_(this);
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every layout change re-runs onViewChanged, so the view fields are looked up again and
    // afterView runs again each time.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  /**
   * Entry points for launching this activity; the fragment overloads let startForResult deliver
   * the result to that fragment.
   */
  public static CategoryDetailsActivity_.IntentBuilder_ intent(Context context) {
    return new CategoryDetailsActivity_.IntentBuilder_(context);
  }

  public static CategoryDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CategoryDetailsActivity_.IntentBuilder_(fragment);
  }

  public static CategoryDetailsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new CategoryDetailsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of the wrong type only fails with a ClassCastException at the
    // assignment in onViewChanged.
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id absent from the current layout, leaving that field null
    // when afterView runs.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    cToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.c_toolbar);
    ivHead = (ImageView) hasViews.internalFindViewById(R.id.iv_head);
    tvSubTitle = (TextView) hasViews.internalFindViewById(R.id.tv_sub_title);
    mvMv = (MyRecycleView) hasViews.internalFindViewById(R.id.mv_mv);
    afterView();
  }

  private void injectExtras_() {
    // Only keys that are present overwrite fields; a missing key keeps the field's previous value,
    // and a null bundle leaves all five untouched.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(HAVE_DATA_EXTRA)) {
        have_data = extras_.getString(HAVE_DATA_EXTRA);
      }
      if (extras_.containsKey(CATE_ID_EXTRA)) {
        cate_id = extras_.getString(CATE_ID_EXTRA);
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = extras_.getString(TITLE_EXTRA);
      }
      if (extras_.containsKey(SUB_TITLE_EXTRA)) {
        subTitle = extras_.getString(SUB_TITLE_EXTRA);
      }
      if (extras_.containsKey(HEAD_VIEW_URL_EXTRA)) {
        headViewUrl = extras_.getString(HEAD_VIEW_URL_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras so a replacement intent updates the fields; the views are not looked up
    // again.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void setAudioTitleView() {
    // Queues the parent's method on the main thread with no delay, so background tasks such as
    // getCategoryDetails can call it; this call returns before the work runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setAudioTitleView();
      }
    }, 0L);
  }

  @Override
  void setDate(final boolean result, final boolean isDefault, final String returnCode, final int type) {
    // Same main-thread handoff as setAudioTitleView; the final parameters are captured and passed
    // on unchanged.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setDate(result, isDefault, returnCode, type);
      }
    }, 0L);
  }

  @Override
  void setDate(final boolean result, final boolean status, final int returnCode, final PullToRefreshLayout pullToRefreshLayout, final String type) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setDate(result, status, returnCode, pullToRefreshLayout, type);
      }
    }, 0L);
  }

  @Override
  void setDate(final MyRecycleView myRecycleView, final String returnCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setDate(myRecycleView, returnCode);
      }
    }, 0L);
  }

  @Override
  void setDate(final LoadingDialog loadingDialog, final boolean b, final String returnCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setDate(loadingDialog, b, returnCode);
      }
    }, 0L);
  }

  @Override
  public void setDate(final boolean h, final String check, final int type, final LoadingDialog dialog, final MyRecycleView myRecycleView, final int changed_key) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CategoryDetailsActivity_.super.setDate(h, check, type, dialog, myRecycleView, changed_key);
      }
    }, 0L);
  }

  @Override
  public void setAudioControlShow() {
    // Runs the parent's body off the main thread; any Throwable is passed to the default uncaught
    // handler instead of being swallowed by the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          CategoryDetailsActivity_.super.setAudioControlShow();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void getCategoryDetails() {
    // Runs the parent's network work in the background; results must come back through the
    // main-thread setDate overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          CategoryDetailsActivity_.super.getCategoryDetails();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Fluent builder: each extra setter stores its value under the matching key, and the constructor
   * that was used decides how startForResult launches.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<CategoryDetailsActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CategoryDetailsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Takes the fragment's host activity as context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), CategoryDetailsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), CategoryDetailsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is tried first, then a platform fragment, then an Activity context;
      // only the final plain-Context branch drops requestCode, since a non-Activity context cannot
      // receive a result.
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

    public CategoryDetailsActivity_.IntentBuilder_ have_data(String have_data) {
      // Each setter returns the builder so calls can chain, for example
      // intent(ctx).cate_id(id).title(t).start().
      return super.extra(HAVE_DATA_EXTRA, have_data);
    }

    public CategoryDetailsActivity_.IntentBuilder_ cate_id(String cate_id) {
      return super.extra(CATE_ID_EXTRA, cate_id);
    }

    public CategoryDetailsActivity_.IntentBuilder_ title(String title) {
      return super.extra(TITLE_EXTRA, title);
    }

    public CategoryDetailsActivity_.IntentBuilder_ subTitle(String subTitle) {
      return super.extra(SUB_TITLE_EXTRA, subTitle);
    }

    public CategoryDetailsActivity_.IntentBuilder_ headViewUrl(String headViewUrl) {
      return super.extra(HEAD_VIEW_URL_EXTRA, headViewUrl);
    }
  }
}
