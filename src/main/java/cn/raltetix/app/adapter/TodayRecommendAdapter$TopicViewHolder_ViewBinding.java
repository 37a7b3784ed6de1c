/*
 * Assigns the topic holder's title text, tappable container and discussion count from the row view
 * by id. unbind nulls those three fields before releasing the target, and a second unbind throws
 * IllegalStateException.
 */
package cn.raltetix.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.raltetix.app.R;

public class TodayRecommendAdapter$TopicViewHolder_ViewBinding<T extends TodayRecommendAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayRecommendAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row lacks this id or the view there is not a TextView.
    target.mTopicTvTitle = Utils.findRequiredViewAsType(source, R.id.topic_tv_title, "field 'mTopicTvTitle'", TextView.class);
    target.mRecommendRlTopic = Utils.findRequiredViewAsType(source, R.id.recommend_rl_topic, "field 'mRecommendRlTopic'", RelativeLayout.class);
    target.mTopicTvDiscussCount = Utils.findRequiredViewAsType(source, R.id.topic_tv_discuss_count, "field 'mTopicTvDiscussCount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopicTvTitle = null;
    target.mRecommendRlTopic = null;
    target.mTopicTvDiscussCount = null;

    this.target = null;
  }
}
