/*
 * Binds one viewpoint row of a topic list: content, formatted publish time, author name, avatar,
 * verified badge, like state and like count, then tints the text for day or night. Author views
 * are filled when the comment has a user and cleared when it has none. Tapping the avatar opens
 * that user's profile page. The header and footer hooks do nothing, and every row uses view type
 * 0.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.TopicDetailsInfo;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

/**
 * 话题的全部观点 (TopicThemeActivity). One row per viewpoint: avatar, name, time, content and
 * like count. The topic, its best viewpoints and the count are kept for the page but shown by the
 * activity itself; this list has no header.
 */
public class TopicDetailsAdapter extends RecyclerUniversalAdapter<CommentInfo> {
    private TopicDetailsInfo mTopicDetailsInfo;
    private IImageUtils iImageUtils;
    private TimeUtils timeUtils;
    private List<CommentInfo> mBestCommentInfoList;
    private int commentCount;

    public TopicDetailsAdapter(Context context, List<CommentInfo> datas, int layoutId,
                               TopicDetailsInfo mTopicDetailsInfo, IImageUtils iImageUtils,
                               TimeUtils timeUtils, List<CommentInfo> mBestCommentInfoList,
                               int commentCount) {
        super(context, datas, layoutId);
        this.mTopicDetailsInfo = mTopicDetailsInfo;
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        this.mBestCommentInfoList = mBestCommentInfoList;
        this.commentCount = commentCount;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final CommentInfo c, int position) {
        ImageView ivHead = holder.getView(R.id.iv_head);
        ImageView ivIdentify = holder.getView(R.id.iv_identify);
        ImageView ivZan = holder.getView(R.id.iv_zan);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvLikeCount = holder.getView(R.id.tv_like_count);

        tvContent.setText(c.getContent());
        tvTime.setText(timeUtils.collectShow(c.getPublishTime()));
        // Rows are recycled, so the else branch must clear the name, avatar, badge and click
        // listener. Without it, a row with no user would keep the author of the row it last
        // showed.
        if (c.getUser() != null) {
            tvName.setText(c.getUser().getNickName());
            iImageUtils.loadHeaderImage(c.getUser().getAvatar(), ivHead);
            // The badge shows only when isVerified equals 1; any other value hides it.
            ivIdentify.setVisibility(c.getUser().getIsVerified() == 1 ? View.VISIBLE : View.GONE);
            // The listener captures this row's comment c, so a tap opens the profile of the user
            // bound now. The id goes as a string extra named userId.
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherPersonActivity_.class);
                    intent.putExtra("userId", String.valueOf(c.getUser().getUserId()));
                    context.startActivity(intent);
                }
            });
        } else {
            tvName.setText("");
            ivHead.setImageDrawable(null);
            ivIdentify.setVisibility(View.GONE);
            ivHead.setOnClickListener(null);
        }
        // "1"为已点赞（红心），否则为灰心
        ivZan.setImageResource("1".equals(c.getLiked()) ? R.drawable.icon_zan_red : R.drawable.icon_zan_gray);
        // The count string is shown as given. Null or "0" hides the view, so a comment with no
        // likes shows only the heart.
        if (c.getLikecount() != null && !"0".equals(c.getLikecount())) {
            tvLikeCount.setVisibility(View.VISIBLE);
            tvLikeCount.setText(c.getLikecount());
        } else {
            tvLikeCount.setVisibility(View.GONE);
        }
        // The night flag is read from shared preferences on every bind and defaults to false. Rows
        // bound after a toggle take the new color: BG_9A9A9A when the flag is true, BG_404146
        // otherwise.
        int color = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)
                ? NightPattern.BG_9A9A9A : NightPattern.BG_404146;
        tvName.setTextColor(color);
        tvTime.setTextColor(color);
        tvContent.setTextColor(color);
    }

    @Override
    public void setHeadDate(View headView, int position) {
    }

    @Override
    public void setFootDate(View v, int position) {
    }

    /**
     * Returning 0 for every item keeps all rows on the single body layout passed to the
     * constructor.
     */
    @Override
    public int setBoadyView(CommentInfo info, int position) {
        return 0;
    }
}
