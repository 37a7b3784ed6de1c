/*
 * Links the sixteen view fields of the plain article-list holder to views in its inflated row, and
 * clears them again. Construction looks up every field by id from the source view. unbind nulls
 * the same fields and then the target reference. Because every lookup is required, binding fails
 * at once if the row layout lacks any id or holds a view of a different class there.
 */
package cn.raltetix.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.raltetix.app.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TodayRecommendAdapter$ItemArticleViewHolder_ViewBinding<T extends TodayRecommendAdapter.ItemArticleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayRecommendAdapter$ItemArticleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and classes here must match the holder's annotated fields. The quoted string names the
    // field in the exception thrown on a mismatch, so a failing row points straight at the field
    // to check.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mRlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'mRlHeight'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthorTodayRecommend = Utils.findRequiredViewAsType(source, R.id.tv_author_today_recommend, "field 'mTvAuthorTodayRecommend'", TextView.class);
    target.mTvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTvSpecial'", TextView.class);
    target.mRecommendTvReadCount = Utils.findRequiredViewAsType(source, R.id.recommend_tv_read_count, "field 'mRecommendTvReadCount'", TextView.class);
    target.mRecommendTvRespondCount = Utils.findRequiredViewAsType(source, R.id.recommend_tv_respond_count, "field 'mRecommendTvRespondCount'", TextView.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    target.mLlMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'mLlMedia'", LinearLayout.class);
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'mRlControl'", RelativeLayout.class);
    target.mIvControl = Utils.findRequiredViewAsType(source, R.id.iv_control, "field 'mIvControl'", ImageView.class);
    target.mTvMediaTitle = Utils.findRequiredViewAsType(source, R.id.tv_media_title, "field 'mTvMediaTitle'", TextView.class);
    target.mTvMediaTime = Utils.findRequiredViewAsType(source, R.id.tv_media_time, "field 'mTvMediaTime'", TextView.class);
    target.mRlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'mRlCollect'", RelativeLayout.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: after the first call target is null, so this throws
    // IllegalStateException rather than touching the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBg = null;
    target.mIvType = null;
    target.mRlHeight = null;
    target.mTvTitle = null;
    target.mTvAuthorTodayRecommend = null;
    target.mTvSpecial = null;
    target.mRecommendTvReadCount = null;
    target.mRecommendTvRespondCount = null;
    target.mLlItem = null;
    target.mLlMedia = null;
    target.mRlControl = null;
    target.mIvControl = null;
    target.mTvMediaTitle = null;
    target.mTvMediaTime = null;
    target.mRlCollect = null;
    target.mIvCollect = null;

    // Nulling the reference last marks this binding as released for the check at the top of
    // unbind.
    this.target = null;
  }
}
