/*
 * Displays a comment thread in which each row shows a CommentInfo with author, avatar, time, text,
 * like state and, when present, the comment it replies to. Taps are passed to an
 * OnItemViewClickLinstener together with the row index. The host then updates the data through
 * setZanView, setItemZan and setItemComment. These methods change the shared list in place and
 * call notifyDataSetChanged, so every row is bound again with fresh indexes. The last row shows a
 * footer only while fewer comments are loaded than the all_size total given at construction.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.model.ParentComment;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerUniversalAdapter<CommentInfo> {
    private OnItemViewClickLinstener onClick;
    private IImageUtils iImageUtils;
    private TimeUtils timeUtils;
    private ITextUtils iTextUtils;
    private int zanItemPosition = -1;
    /**
     * Public field, set to the index of the row bound most recently.
     */
    public int position;
    /**
     * Current user's id; rows written by this user hide the reply button.
     */
    private int uId;
    private int comment_id;
    /**
     * Total number of comments, compared with the loaded list size to decide whether the last row
     * shows its footer.
     */
    private int all_size;


    /**
     * Toggles the like on a top-level comment: liked "1" becomes "0" and the count drops by one,
     * while anything else becomes "1" and the count rises. For example, liked "0" with likecount
     * "4" gives "1" and "5". The count must parse as an integer or NumberFormatException is
     * thrown, and a null liked value throws NullPointerException.
     */
    public void setZanView(int position) {
        if (list.get(position).getLiked().equals("1")) {
            list.get(position).setLiked("0");
            list.get(position).setLikecount("" + (Integer.parseInt(list.get(position).getLikecount()) -1));
        } else {
            list.get(position).setLiked("1");
            list.get(position).setLikecount("" + (Integer.parseInt(list.get(position).getLikecount()) +1));
        }
        zanItemPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Same toggle as setZanView, but for the reply at index position inside the extendComment list
     * of the comment at parentPos. That list must be non-null.
     */
    public void setItemZan(int parentPos, int position) {
        if (list.get(parentPos).getExtendComment().get(position).getLiked().equals("1")) {
            list.get(parentPos).getExtendComment().get(position).setLiked("0");
            list.get(parentPos).getExtendComment().get(position).setLikecount("" + (Integer.parseInt(list.get(parentPos).getExtendComment().get(position).getLikecount()) -1));
        } else {
            list.get(parentPos).getExtendComment().get(position).setLiked("1");
            list.get(parentPos).getExtendComment().get(position).setLikecount("" + (Integer.parseInt(list.get(parentPos).getExtendComment().get(position).getLikecount()) +1));
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a reply under the comment at parentPos, creating its extendComment list first when
     * it is null. For example, a comment with no replies gets a one-element list.
     */
    public void setItemComment(int parentPos, CommentSubInfo mInfo) {
        if (list.get(parentPos).getExtendComment() == null) {
            List<CommentSubInfo> mList = new ArrayList<>();
            mList.add(mInfo);
            list.get(parentPos).setExtendComment(mList);
        } else {
            list.get(parentPos).getExtendComment().add(mInfo);
        }
        notifyDataSetChanged();

    }

    public interface OnItemViewClickLinstener {
        /**
         * 回复楼主
         * @param position 当前点击的楼层
         * @param c 返回该楼层评论信息
         */
        void onReBackClick(int position, CommentInfo c);

        /**
         * 回复楼层中的某条评论
         * @param parentPosition 该楼对应的下标
         * @param position 回复的楼层内评论的下标
         * @param subComment 回复的楼层内评论信息
         */
        void onItemReBackClick(int parentPosition, int position, CommentSubInfo subComment);

        /**
         * 赞当前楼层评论
         * @param position 当前楼层的评论所对应的下标
         * @param c 楼层评论的信息
         */
        void onZanClick(int position, CommentInfo c);

        /**
         * 点击评论区用户姓名，进入该用户的个人页面
         *
         * @param parentPosititon
         * @param position
         * @param c
         */
        void onUserClick(int parentPosititon, int position, CommentInfo c);

        /**
         * 点击评论区用户对评论的评论，进入该用户的个人页面
         *
         * @param parentPosititon
         * @param position
         * @param c
         */
        void onParentUserClick(int parentPosititon, int position, ParentComment c);
    }
    /**
     * uId, comment_id and all_size have no setters, so they stay fixed for the adapter's life.
     */
    public CommentAdapter(Context context, List<CommentInfo> list, int itemLayoutId, IImageUtils iImageUtils, TimeUtils timeUtils, ITextUtils iTextUtils, int uId, int comment_id, int all_size) {
        super(context, list, itemLayoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        this.iTextUtils = iTextUtils;
        this.uId = uId;
        this.comment_id = comment_id;
        this.all_size = all_size;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final CommentInfo c, final int position) {
        TextView tvTime = (TextView)holder.getView(R.id.tv_time);
        tvTime.setText(timeUtils.collectShow(c.getPublishTime()));

        final ImageView ivZan = (ImageView)holder.getView(R.id.iv_zan);
        SimpleDraweeView ivHead = (SimpleDraweeView)holder.getView(R.id.iv_head); // 头像
        ImageView ivIdentify = (ImageView)holder.getView(R.id.iv_identify);
        View ivComment = holder.getView(R.id.iv_comment);
        TextView tvContent = (TextView)holder.getView(R.id.tv_content);
        TextView tvParentId = (TextView)holder.getView(R.id.tv_parent_id);
        TextView tvParentContent = (TextView)holder.getView(R.id.tv_parent_content);
        TextView tvName = (TextView)holder.getView(R.id.tv_name);

        View llParent = holder.getView(R.id.ll_parent);
        View llHeader = holder.getView(R.id.ll_header);
        View llFooter = holder.getView(R.id.ll_footer);
        this.position = position;
        if (position == 0) {
            if (Integer.parseInt(String.valueOf(c.getId())) == comment_id || comment_id == 0) {
                llHeader.setVisibility(View.GONE);
            } else {
                llHeader.setVisibility(View.GONE);
            }
        } else {
            llHeader.setVisibility(View.GONE);
        }
        Log.d("flyground", "position = " + position + "; size = " + list.size() + "; all_size = " + all_size);

        // Only the last row can show the footer, and only when more comments exist than are
        // loaded. With 10 loaded and all_size 25, the row at position 9 shows it. Once all 25 are
        // loaded, or when all_size is 1, it stays hidden.
        if ( position == list.size() - 1) {
            if (list.size() == all_size || all_size == 1) {
                llFooter.setVisibility(View.GONE);
            } else {
                llFooter.setVisibility(View.VISIBLE);
            }
        } else {
            llFooter.setVisibility(View.GONE);
        }




        tvContent.setText(c.getContent());
        tvName.setText(c.getUser().getNickName());
        // Quoted parent block; a parent with code "0" shows 评论已删除 (comment deleted) instead of its
        // content.
        if (c.getParentComment() != null) {
            llParent.setVisibility(View.VISIBLE);
            tvParentId.setText(c.getParentComment().getNickName());
            if ("0".equals(c.getParentComment().getCode())) {
                tvParentContent.setText("评论已删除");
            } else {
                tvParentContent.setText(c.getParentComment().getContent());
            }
        } else {
            llParent.setVisibility(View.GONE);
        }

        // A null avatar URL falls back to the bundled default picture. An image is set either way,
        // so a reused row never keeps another user's avatar.
        if (c.getUser().getAvatar() != null) {
            ivHead.setImageURI(c.getUser().getAvatar());
        } else {
            ivHead.setImageResource(R.drawable.icon_default_avator);
        }

        // Hides the reply button on the current user's own comments.
        if (c.getUser().getUserId() == uId) {
            ivComment.setVisibility(View.GONE);
        } else {
            ivComment.setVisibility(View.VISIBLE);
        }

        if (c.getLiked().equals("1")) {
            ivZan.setImageResource(R.drawable.icon_zan_red);
        } else {
            ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        Log.d("flyground", "position = " + position + "; liked = " + c.getLiked());


        TextView likeCount = (TextView) holder.getView(R.id.tv_like_count);
        // A count of "0" hides the number, but the text is still set so that it is correct when
        // the view becomes visible again.
        if (c.getLikecount().equals("0")) {
            likeCount.setVisibility(View.GONE);
        } else {
            likeCount.setVisibility(View.VISIBLE);
        }
        likeCount.setText(c.getLikecount());

        if (c.getUser().getIsVerified() == 1) {
            ivIdentify.setVisibility(View.VISIBLE);
        } else {
            ivIdentify.setVisibility(View.GONE);
        }

        // Listeners capture position and c from this bind. The update methods all call
        // notifyDataSetChanged, so rows are rebound and the captured index stays in step with the
        // list.
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onReBackClick(position, c);
                }
            }
        });

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onZanClick(position, c);
                }
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    // Both index arguments are the row position; the avatar tap below makes the
                    // same call.
                    onClick.onUserClick(position, position, c);
                }
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.onUserClick(position, position, c);
                }
            }
        });

        tvParentId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    // Passes the quoted parent comment, which is null for rows without one.
                    onClick.onParentUserClick(position, position, c.getParentComment());
                }
            }
        });

        // Read on every bind; defaults to day colours when the flag was never stored.
        boolean nightFlag = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);

        if (!nightFlag){
            tvName.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_8B8687);
            tvContent.setTextColor(NightPattern.BG_404146);
            tvParentId.setTextColor(NightPattern.BG_404146);
            tvParentContent.setTextColor(NightPattern.BG_404146);

        } else {

            tvName.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_7A7A7A);
            tvContent.setTextColor(NightPattern.BG_9A9A9A);
            tvParentId.setTextColor(NightPattern.BG_9A9A9A);
            tvParentContent.setTextColor(NightPattern.BG_9A9A9A);
        }

    }

    @Override
    public void setHeadDate(View headView, int position) {

    }

    @Override
    public void setFootDate(View footView, int position) {

    }

    @Override
    public int setBoadyView(CommentInfo list, int positions) {
        // Returns 0 for every comment.
        return 0;
    }

    public void hideFooter() {
    }

    public void setOnItemViewClickLinstener(OnItemViewClickLinstener onClick) {
        this.onClick = onClick;
    }
}
