/*
 * Fills the sixteen view fields of the featured-article holder from its row view by id, and
 * empties them again on unbind. It covers the same ids and view classes as the plain article
 * holder's binding, so both holders can be bound to rows with the same structure. The constructor
 * must run first. unbind may run once, after which the target is dropped and any further call
 * throws.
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

public class TodayRecommendAdapter$RecommendArticleViewHolder_ViewBinding<T extends TodayRecommendAdapter.RecommendArticleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayRecommendAdapter$RecommendArticleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException here, so the featured
    // row layout must carry every one of these sixteen ids.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mRlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'mRlHeight'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTvSpecial'", TextView.class);
    target.mTvAuthorTodayRecommend = Utils.findRequiredViewAsType(source, R.id.tv_author_today_recommend, "field 'mTvAuthorTodayRecommend'", TextView.class);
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
    // The null target means unbind already ran, so this call fails instead of clearing fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBg = null;
    target.mIvType = null;
    target.mRlHeight = null;
    target.mTvTitle = null;
    target.mTvSpecial = null;
    target.mTvAuthorTodayRecommend = null;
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

    // Releasing the target last keeps the earlier field clears working on the live holder and arms
    // the guard for any later call.
    this.target = null;
  }
}
