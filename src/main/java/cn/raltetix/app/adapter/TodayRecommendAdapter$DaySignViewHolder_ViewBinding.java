/*
 * Binds each view field of a day-sign holder to its child view by resource id, and later releases
 * those fields. The constructor fills every field from the given root view. unbind sets the same
 * fields back to null and drops the target, so the two calls must come in that order and unbind
 * may run only once.
 */
package cn.raltetix.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.raltetix.app.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TodayRecommendAdapter$DaySignViewHolder_ViewBinding<T extends TodayRecommendAdapter.DaySignViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayRecommendAdapter$DaySignViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has another class, so the row layout must contain all ten ids.
    target.mSignIvThumb = Utils.findRequiredViewAsType(source, R.id.sign_iv_thumb, "field 'mSignIvThumb'", SimpleDraweeView.class);
    target.mSignTvDay = Utils.findRequiredViewAsType(source, R.id.sign_tv_day, "field 'mSignTvDay'", TextView.class);
    target.mSignTvOne = Utils.findRequiredViewAsType(source, R.id.sign_tv_one, "field 'mSignTvOne'", TextView.class);
    target.mSignTvTwo = Utils.findRequiredViewAsType(source, R.id.sign_tv_two, "field 'mSignTvTwo'", TextView.class);
    target.mSignTvThree = Utils.findRequiredViewAsType(source, R.id.sign_tv_three, "field 'mSignTvThree'", TextView.class);
    target.mSignTvContent = Utils.findRequiredViewAsType(source, R.id.sign_tv_content, "field 'mSignTvContent'", TextView.class);
    target.mSignTvAuthor = Utils.findRequiredViewAsType(source, R.id.sign_tv_author, "field 'mSignTvAuthor'", TextView.class);
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.mIvDaysignList = Utils.findRequiredViewAsType(source, R.id.iv_daysign_list, "field 'mIvDaysignList'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignIvThumb = null;
    target.mSignTvDay = null;
    target.mSignTvOne = null;
    target.mSignTvTwo = null;
    target.mSignTvThree = null;
    target.mSignTvContent = null;
    target.mSignTvAuthor = null;
    target.mLlAll = null;
    target.mIvDaysignList = null;
    target.mTvComment = null;

    // Clearing target is what makes a later unbind fail fast at the check above.
    this.target = null;
  }
}
