/*
 * Shows a list of CommentInfo comments as rows with the author's name and avatar, the publish
 * time, an optional quoted parent comment, the like icon and count, and a verified badge. Colours
 * come from the NIGHT_FLAG boolean. Taps on the reply icon, like icon, avatar and parent block go
 * to the one OnItemViewClickLinstener, with the row position and its CommentInfo. The caller then
 * reports the outcome through setZanView, setItemZan or setItemComment. Each of these edits the
 * items in datas in place and calls notifyDataSetChanged, so setDate redraws from the changed
 * data. Like state is kept as the strings "1"/"0", and counts are kept as decimal strings.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.UniversalAdapter;
import com.mellalor.myrecycleview.listview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 优选评论adapter
 */
public class BestCommentAdapter extends UniversalAdapter<CommentInfo> {

    private IImageUtils            iImageUtils;
    /**
     * Turns each comment's publish time into the text of the time label.
     */
    private TimeUtils              timeUtils;
    private ITextUtils             iTextUtils;
    /**
     * Stays null until setOnItemViewClickLinstener is called, and every click handler checks it
     * first, so taps before that do nothing.
     */
    private OnItemViewClickLinstener onClick;
    private OnRead onRead;
    /**
     * Compared with each comment author's user id; rows whose author id is equal to it get no
     * reply icon.
     */
    private int uId;

    /**
     * Leaves onRead null; use the other constructor to supply it.
     */
    public BestCommentAdapter(Context context, List<CommentInfo> datas, int ItemLayoutId, IImageUtils iImageUtils, TimeUtils timeUtils, ITextUtils iTextUtils,int uId) {
        super(context, datas, ItemLayoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        this.iTextUtils = iTextUtils;
        this.uId=uId;
    }

    /**
     * Same as the constructor above, but also keeps an OnRead callback.
     */
    public BestCommentAdapter(Context context, List<CommentInfo> datas, int ItemLayoutId, IImageUtils iImageUtils, TimeUtils timeUtils, ITextUtils iTextUtils,int uId, OnRead onRead) {
        super(context, datas, ItemLayoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        this.iTextUtils = iTextUtils;
        this.onRead = onRead;
        this.uId=uId;
    }

    /**
     * Flips the like state of the top-level comment at position and moves its count by one.
     * Example: liked "0" with count "4" becomes liked "1" with count "5", and a second call
     * restores "0" and "4". Any liked value other than "1" counts as not liked. The count must
     * parse as an int, or Integer.parseInt throws NumberFormatException. position must be a valid
     * index into datas.
     */
    public void setZanView(int position) {
        if(datas.get(position).getLiked().equals("1")){
            datas.get(position).setLiked("0");
            datas.get(position).setLikecount((Integer.parseInt(datas.get(position).getLikecount())-1)+"");
        }else{
            datas.get(position).setLiked("1");
            datas.get(position).setLikecount((Integer.parseInt(datas.get(position).getLikecount())+1)+"");
        }
        notifyDataSetChanged();
    }
    /**
     * Works like setZanView, but on reply number position inside the extendComment list of the
     * comment at parentPos. That list must be non-null and hold that index.
     */
    public void setItemZan(int parentPos,int position) {
        if(datas.get(parentPos).getExtendComment().get(position).getLiked().equals("1")){
            datas.get(parentPos).getExtendComment().get(position).setLiked("0");
            datas.get(parentPos).getExtendComment().get(position).setLikecount((Integer.parseInt(datas.get(parentPos).getExtendComment().get(position).getLikecount())-1)+"");
        }else{
            datas.get(parentPos).getExtendComment().get(position).setLiked("1");
            datas.get(parentPos).getExtendComment().get(position).setLikecount((Integer.parseInt(datas.get(parentPos).getExtendComment().get(position).getLikecount())+1)+"");
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a reply under the comment at parentPos. When extendComment is still null, a new
     * one-element list is created, so the first reply doesn't hit a null list.
     */
    public void setItemComment(int parentPos,CommentSubInfo mInfo) {
       if(datas.get(parentPos).getExtendComment()==null){
           List<CommentSubInfo>mList=new ArrayList<>();
           mList.add(mInfo);
           datas.get(parentPos).setExtendComment(mList);
       }else{
           datas.get(parentPos).getExtendComment().add(mInfo);
       }
        // Redraws all rows so the added reply shows up.
        notifyDataSetChanged();
    }

    /**
     * Fills one row from comment. Every view is written on each call, so a reused row keeps
     * nothing from the item it showed before.
     */
    @Override
    public void setDate(ViewHolder holder, final CommentInfo comment, final int position) {
        if (position == 0 && onRead != null) {
        }

        TextView               tvTime      = (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(timeUtils.collectShow(comment.getPublishTime()));
        final ImageView          ivZan      = (ImageView) holder.getView(R.id.iv_zan);
        final SimpleDraweeView ivHead      = (SimpleDraweeView) holder.getView(R.id.iv_head);
        final ImageView          ivIdentify = (ImageView) holder.getView(R.id.iv_identify);
        final View               ivComment  = holder.getView(R.id.iv_comment);
        final TextView           tvContent  = (TextView) holder. getView(R.id.tv_content);
        final TextView           tvParentId  = (TextView) holder. getView(R.id.tv_parent_id);
        final TextView           tvName  = (TextView) holder. getView(R.id.tv_name);
        final TextView           tvParentContent  = (TextView) holder. getView(R.id.tv_parent_content);
        final View           llParent =  holder.getView(R.id.ll_parent);
        holder.getView(R.id.ll_click);
        final TextView likeCount  = (TextView) holder.getView(R.id.tv_like_count);
  // The flag is read again on every bind, with false as the default, so an absent value picks the
  // first palette. Both branches set the same views, which lets a flag change show up on the next
  // redraw.
  if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
      tvName.setTextColor(NightPattern.BG_404146);
      tvTime.setTextColor(NightPattern.BG_8B8687);
      tvContent.setTextColor(NightPattern.BG_404146);
      tvParentId.setTextColor(NightPattern.BG_404146);
      tvParentContent.setTextColor(NightPattern.BG_404146);
      likeCount.setTextColor(NightPattern.BG_8B8687);
      llParent.setBackgroundResource(R.drawable.shape_round_r6_gray);
  } else {
      tvName.setTextColor(NightPattern.BG_9A9A9A);
      tvTime.setTextColor(NightPattern.BG_7A7A7A);
      tvContent.setTextColor(NightPattern.BG_9A9A9A);
      tvParentId.setTextColor(NightPattern.BG_9A9A9A);
      tvParentContent.setTextColor(NightPattern.BG_9A9A9A);
      likeCount.setTextColor(NightPattern.BG_7A7A7A);
      llParent.setBackgroundResource(R.drawable.shape_round_r6_f2f2f2);
  }
        tvContent.setText(comment.getContent());
        tvName.setText(comment.getUser().getNickName());
        // The quoted parent block is shown only when the comment has a parent. Otherwise it is set
        // to GONE, so a reused row doesn't show an old quote.
        if(comment.getParentComment()!=null){
            llParent.setVisibility(View.VISIBLE);
            tvParentId.setText(comment.getParentComment().getNickName());
            tvParentContent.setText(comment.getParentComment().getContent());
        }else{
            llParent.setVisibility(View.GONE);
        }

        // A null avatar URI falls back to the bundled default avatar drawable.
        if (comment.getUser().getAvatar() != null) {
            ivHead.setImageURI(comment.getUser().getAvatar());
        } else {
            ivHead.setImageResource(R.drawable.icon_default_avator);
        }
        // 判断是否为作者
        if(comment.getUser().getUserId()==uId){
            // Rows written by the user whose id was passed in as uId lose the reply icon.
            ivComment.setVisibility(View.GONE);
        }else{
            ivComment.setVisibility(View.VISIBLE);
        }
        // 判断是否点赞
        if(comment.getLiked().equals("1")){
            ivZan.setImageResource(R.drawable.icon_zan_red);
        }else{
            ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        // 点赞数大于0才显示
        if(comment.getLikecount().equals("0")){
            likeCount.setVisibility(View.GONE);
        }else{
            likeCount.setVisibility(View.VISIBLE);
        }
        likeCount.setText(comment.getLikecount());
        // 1 已认证
        if (comment.getUser().getIsVerified() == 1) {
            ivIdentify.setVisibility(View.VISIBLE);
        } else {
            ivIdentify.setVisibility(View.GONE);
        }
        // 点击事件
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and comment are captured when the row is bound. onClick is read at tap
                // time, so a listener set after binding still gets the event.
                if (onClick != null)
                    onClick.onReBackClick(position,comment);
            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null)
                    onClick.onZanClick(position,comment);
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null)
                    onClick.onAuthorClick(position,comment);
            }
        });
        // A tap on the quoted parent block is sent to onContentClick, not onParentClick.
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null)
                    onClick.onContentClick(position,comment);
            }
        });

    }

    public void setOnItemViewClickLinstener(OnItemViewClickLinstener onClick) {
        this.onClick = onClick;
    }

    /**
     * Row callbacks. setDate calls onReBackClick, onZanClick, onAuthorClick and onContentClick.
     * The item variants take a parent position plus a reply index, the same pair that setItemZan
     * expects.
     */
    public interface OnItemViewClickLinstener{
        void onItemReBackClick(int parentPos,int position,CommentSubInfo mInfo);
        void onReBackClick(int position,CommentInfo comment);
        void onItemZanClick(int parentPos,int position,CommentSubInfo mInfo);
        void onZanClick(int position,CommentInfo comment);
        void onAuthorClick(int position,CommentInfo comment);
        void onContentClick(int position,CommentInfo comment);
        void onParentClick(int position,CommentInfo comment);
    }
    /**
     * Callback kept by the second constructor.
     */
    public interface OnRead {
        void onRead();
    }
}
