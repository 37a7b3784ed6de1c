/*
 * Binds a comment list under a topic header. Each row shows one comment: author, time, like state
 * and count, and a quoted parent comment when there is one. The header shows the topic title and
 * author, a count of the newest viewpoints, three or five featured comments, and the topic body,
 * rendered in a WebView from an asset template. Most row and header clicks go to one
 * OnItemViewClickLinstener, but a featured comment's avatar opens that user's profile itself. Like
 * toggles and new replies change the bound CommentInfo objects in place and then rebind every row.
 * The total count all_size comes from the constructor and later from EventBus events, and a stored
 * night-mode flag picks the colours for rows, header and page.
 */
package cn.raltetix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.TopicCommentEvent;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.model.ParentComment;
import cn.raltetix.app.net.model.TopicDetailsInfo;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.utils.HtmlUtil;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicAndViewPointAdapter extends
        RecyclerUniversalAdapter<CommentInfo> {
    /**
     * Header views are looked up again on every setHeadDate call and cached here so that
     * addWebViewData and the day/night colouring can reach them.
     */
    private TextView mTvTitleHead,mTvHeadAuthor,mTvHeadHot,mTvNewComment;
    private ITextUtils iTextUtils;
    private ImageView mIvHeadSmall;
    private LinearLayout mLlHeadComment;
    private IImageUtils iImageUtils;
    /**
     * The same list is also handed to the superclass, so both references point at one list object.
     */
    private List<CommentInfo> datas;
    private CommentListResult cResult;
    private TimeUtils timeUtils;
    /**
     * uId is compared with each row author's id, comment_id with the first row's id, and all_size
     * is the server's total comment count, which drives both the header count and the last row's
     * footer.
     */
    private int uId, comment_id,all_size;
    private Activity mActivity;
    private TopicDetailsInfo mTopicDetailsInfo;
    /**
     * Featured comments for the header; only a list of exactly 3 or 5 entries is shown.
     */
    private List<CommentInfo> mBestCommentInfoList;
    /**
     * Views of the five featured-comment slots: slot N uses the fields ending in N, and each group
     * is filled by setViewByPoint before anything reads it.
     */
    private TextView mTv_hot_comment,mTv_viewpoint_author1,mTv_viewpoint_author2,mTv_viewpoint_author3,
            mTv_viewpoint_author4,mTv_viewpoint_author5,mTv_viewpoint_show1,mTv_viewpoint_show2,
            mTv_viewpoint_show3,mTv_viewpoint_show4,mTv_viewpoint_show5,mTv_viewpoint_content1,
            mTv_viewpoint_content2,mTv_viewpoint_content3,mTv_viewpoint_content4,mTv_viewpoint_content5,
            mTv_viewpoint_zan_count1,mTv_viewpoint_zan_count2,mTv_viewpoint_zan_count3,
            mTv_viewpoint_zan_count4,mTv_viewpoint_zan_count5;
    private ImageView mIv_viewpoint_small1,mIv_viewpoint_small2,mIv_viewpoint_small3,mIv_viewpoint_small4,
            mIv_viewpoint_small5,mIv_viewpoint_share1,mIv_viewpoint_share2,mIv_viewpoint_share3,mIv_viewpoint_share4,
            mIv_viewpoint_share5,mIv_viewpoint_zan1,mIv_viewpoint_zan2,mIv_viewpoint_zan3,mIv_viewpoint_zan4,mIv_viewpoint_zan5;
    private ImageView mIv_identify1,mIv_identify2,mIv_identify3,mIv_identify4,mIv_identify5;
    private LinearLayout mLl_hot_comment,mLl_hot_comment1,mLl_hot_comment2,mLl_hot_comment3,mLl_hot_comment4,
            mLl_hot_comment5;
    public int position;//最近绑定的条目位置

    /**
     * Registers with the default EventBus, so from here on TopicCommentEvent posts reach
     * onEventMainThread and change all_size.
     */
    public TopicAndViewPointAdapter(Context context, List<CommentInfo> datas,int layoutId,
                                    CommentListResult cResult, TopicDetailsInfo mTopicDetailsInfo,
                                    List<CommentInfo> mBestCommentInfoList,
                                    IImageUtils iImageUtils, TimeUtils timeUtils, ITextUtils iTextUtils,
                                    int uId, int comment_id,int all_size,Activity mActivity) {
        super(context, datas, layoutId);
        this.datas = datas;
        this.cResult = cResult;
        this.mTopicDetailsInfo = mTopicDetailsInfo;
        this.mBestCommentInfoList = mBestCommentInfoList;
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        this.iTextUtils = iTextUtils;
        this.uId = uId;
        this.comment_id = comment_id;
        this.all_size = all_size;
        this.mActivity = mActivity;
        EventBus.getDefault().register(this);
    }
    /**
     * Index of the row last toggled by setZanView; it starts at -1 before any toggle.
     */
    private int zanItemPosition = -1;

    /**
     * 做自身点赞
     *
     * @param position
     * @return void
     */
    public void setZanView(int position) {
        // Liked is kept as the string "1" or "0" and the count as a decimal string, so a toggle
        // parses, adjusts by one and writes the string back. For example, liked "0" with count "4"
        // becomes liked "1" with count "5". A count string that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        if (list.get(position).getLiked().equals("1")) {
            list.get(position).setLiked("0");
            list.get(position).setLikecount((Integer.parseInt(list.get(position).getLikecount()) - 1) + "");
        } else {
            list.get(position).setLiked("1");
            list.get(position).setLikecount((Integer.parseInt(list.get(position).getLikecount()) + 1) + "");
        }
        zanItemPosition = position;
        // Rebinds every row, so setDate redraws the heart icon and the count from the changed
        // model.
        notifyDataSetChanged();
    }

    /**
     * 子评论点赞
     *
     * @param parentPos
     * @param position
     * @return void
     */
    public void setItemZan(int parentPos, int position) {
        // Same toggle as setZanView, but on the reply at index position inside the extended
        // comments of row parentPos. It assumes that reply list is non-null and holds the index.
        if (list.get(parentPos).getExtendComment().get(position).getLiked().equals("1")) {
            list.get(parentPos).getExtendComment().get(position).setLiked("0");
            list.get(parentPos).getExtendComment().get(position).setLikecount((Integer.parseInt(list.get(parentPos).getExtendComment().get(position).getLikecount()) - 1) + "");
        } else {
            list.get(parentPos).getExtendComment().get(position).setLiked("1");
            list.get(parentPos).getExtendComment().get(position).setLikecount((Integer.parseInt(list.get(parentPos).getExtendComment().get(position).getLikecount()) + 1) + "");
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一条评论
     *
     * @param parentPos
     * @param mInfo
     * @return void
     */
    public void setItemComment(int parentPos, CommentSubInfo mInfo) {
        // A row whose reply list is still null gets a new one holding just this reply; otherwise
        // the reply is appended to the end of the existing list.
        if (list.get(parentPos).getExtendComment() == null) {
            List<CommentSubInfo> mList = new ArrayList<CommentSubInfo>();
            mList.add(mInfo);
            list.get(parentPos).setExtendComment(mList);
        } else {
            list.get(parentPos).getExtendComment().add(mInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * 点击监听
     */
    private OnItemViewClickLinstener onClick;

    public void setOnItemViewClickLinstener(
            OnItemViewClickLinstener onClick) {
        this.onClick = onClick;
    }

    /**
     * @Description: 封装的点击监听类
     */
    public interface OnItemViewClickLinstener {
        /**
         * Fired by a row's comment icon with that row's position and model.
         */
        void onReBackClick(int position, CommentInfo c);

        /**
         * Fired by tapping the quoted parent's nickname; index receives the same value as
         * position.
         */
        void onParentUserClick(int position, int index, ParentComment mParentComment);

        /**
         * Fired by tapping either the author name or the avatar of a row; both index and position
         * carry the row position.
         */
        void onUserClick(int position, int index, CommentInfo c);

        void onItemReBackClick(int parentPosition, int position, CommentSubInfo c);
        //观点点赞
        void onHotZanClick(CommentInfo c,ImageView zanIcon,TextView zanCount);
        //分享
        void onShareClick(CommentInfo c);
        //点赞
        void onZanClick(int position, CommentInfo c);
    }

    @Override
    public void setDate(RecycleViewHolder holder, final CommentInfo c, final int position) {

        // Binds one row: publish time, avatar, name, content, parent quote, like state, count,
        // verified badge, click handlers and colours, in that order.
        TextView tvTime = holder.getView(R.id.tv_time);
        tvTime.setText(timeUtils.collectShow(c.getPublishTime()));
        final ImageView ivZan = (ImageView) holder.getView(R.id.iv_zan);
        SimpleDraweeView ivHead = (SimpleDraweeView) holder.getView(R.id.iv_head);
        ImageView ivIdentify =holder.getView(R.id.iv_identify);
        ImageView ivComment = holder.getView(R.id.iv_comment);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvParentId = holder.getView(R.id.tv_parent_id);
        TextView tvParentContent = holder.getView(R.id.tv_parent_content);
        TextView tvName = holder.getView(R.id.tv_name);
        View llParent = holder.getView(R.id.ll_parent);
        View llHeader = holder.getView(R.id.ll_header);
        View llFooter = holder.getView(R.id.ll_footer);
        // Stores the most recently bound position in the public field; with recycled views this is
        // the last row drawn, not necessarily the last row touched.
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
        // The footer appears only under the last loaded row while more comments exist on the
        // server. For example, 10 loaded of all_size 25 shows it at position 9, while 25 of 25
        // hides it. An all_size of 1 always hides it.
        if (position == list.size()-1) {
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
        // A parent comment with code "0" shows the placeholder "评论已删除" (comment deleted) instead
        // of its content; its nickname is still shown.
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
        // A null avatar falls back to the bundled default image, so a recycled view never keeps a
        // previous user's picture.
        if (c.getUser().getAvatar()!=null)
            ivHead.setImageURI(c.getUser().getAvatar());
        else
            ivHead.setImageResource(R.drawable.icon_default_avator);
        if (c.getUser().getUserId() == uId) {
            ivComment.setVisibility(View.VISIBLE);
        } else {
            ivComment.setVisibility(View.VISIBLE);
        }
        // "1"为已点赞（红心），否则为灰心
        if (c.getLiked().equals("1")) {
            ivZan.setImageResource(R.drawable.icon_zan_red);
        } else {
            ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        Log.d("flyground", "position = " + position + "; liked = " + c.getLiked());
        TextView likeCount = (TextView) holder.getView(R.id.tv_like_count);
        // The count is parsed as an integer; zero or negative hides the label entirely rather than
        // showing "0".
        if (Integer.parseInt(c.getLikecount()) > 0) {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(c.getLikecount());
        } else {
            likeCount.setVisibility(View.GONE);
        }
        // The verified badge shows only when isVerified equals exactly 1.
        if(c.getUser().getIsVerified() == 1){
            ivIdentify.setVisibility(View.VISIBLE);
        } else {
            ivIdentify.setVisibility(View.GONE);
        }
        // Each handler captures this binding's position and comment as final values, so a click
        // reports the row the view was bound to at that moment.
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
            public void onClick(View arg0) {
                if (onClick != null) {
                    onClick.onUserClick(position, position, c);
                }
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onClick != null) {
                    onClick.onUserClick(position, position, c);
                }
            }
        });
        tvParentId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onClick != null) {
                    onClick.onParentUserClick(position, position, c.getParentComment());
                }
            }
        });
        // The night flag is read from stored preferences, with false meaning day mode. Night mode
        // also swaps the comment icon for the grey share drawable.
        if(!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG,false)){
            tvName.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_404146);
            tvContent.setTextColor(NightPattern.BG_404146);
        } else {
            tvName.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_9A9A9A);
            tvContent.setTextColor(NightPattern.BG_9A9A9A);
            ivComment.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
        }

    }




    @Override
    public void setHeadDate(View headView, int position) {
        // The header is rebuilt on each call: views are looked up first, then setViewByPoint must
        // fill the slot fields before addWebViewData and the colouring code read them, or those
        // fields would still be null.
        mLlHeadComment = (LinearLayout) headView.findViewById(R.id.ll_head_comment);
        mTvTitleHead = (TextView) headView.findViewById(R.id.tv_title_head);
        mIvHeadSmall = (ImageView) headView.findViewById(R.id.iv_head_small);
        mTvHeadAuthor = (TextView) headView.findViewById(R.id.tv_head_author);
        mTvNewComment = (TextView) headView.findViewById(R.id.tv_new_comment);
        // A zero total hides the label; otherwise it reads "最新观点(n)" (newest viewpoints) with n
        // taken from all_size. For example, 12 gives "最新观点(12)".
        if(all_size == 0){
            mTvNewComment.setVisibility(View.GONE);
        } else{
            mTvNewComment.setVisibility(View.VISIBLE);
            mTvNewComment.setText("最新观点(" + all_size + ")");
        }
        setViewByPoint(headView);
        addWebViewData();
        setWebView(headView);
        //日间模式与夜间模式切换
        if(!SPUtils.getBoolean(mActivity,NightPattern.NIGHT_FLAG,false)){
            mLlHeadComment.setBackgroundColor(NightPattern.WHITE_BG);
            mTvTitleHead.setTextColor(NightPattern.BG_404146);
            mTvHeadAuthor.setTextColor(NightPattern.BG_404146);
            mTv_hot_comment.setTextColor(NightPattern.BG_404146);
            mTvNewComment.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_author1.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_author2.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_author3.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_author4.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_author5.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_show1.setTextColor(NightPattern.BG_8B8687);
            mTv_viewpoint_show2.setTextColor(NightPattern.BG_8B8687);
            mTv_viewpoint_show3.setTextColor(NightPattern.BG_8B8687);
            mTv_viewpoint_show4.setTextColor(NightPattern.BG_8B8687);
            mTv_viewpoint_show5.setTextColor(NightPattern.BG_8B8687);
            mTv_viewpoint_content1.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_content2.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_content3.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_content4.setTextColor(NightPattern.BG_404146);
            mTv_viewpoint_content5.setTextColor(NightPattern.BG_404146);
        } else{
            mLlHeadComment.setBackgroundColor(NightPattern.BLACK_BG);
            mTvTitleHead.setTextColor(NightPattern.BG_9A9A9A);
            mTvHeadAuthor.setTextColor(NightPattern.BG_9A9A9A);
            mTv_hot_comment.setTextColor(NightPattern.BG_9A9A9A);
            mTvNewComment.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_author1.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_author2.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_author3.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_author4.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_author5.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_show1.setTextColor(NightPattern.BG_7A7A7A);
            mTv_viewpoint_show2.setTextColor(NightPattern.BG_7A7A7A);
            mTv_viewpoint_show3.setTextColor(NightPattern.BG_7A7A7A);
            mTv_viewpoint_show4.setTextColor(NightPattern.BG_7A7A7A);
            mTv_viewpoint_show5.setTextColor(NightPattern.BG_7A7A7A);
            mTv_viewpoint_content1.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_content2.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_content3.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_content4.setTextColor(NightPattern.BG_9A9A9A);
            mTv_viewpoint_content5.setTextColor(NightPattern.BG_9A9A9A);
            mIv_viewpoint_share1.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
            mIv_viewpoint_share2.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
            mIv_viewpoint_share3.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
            mIv_viewpoint_share4.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
            mIv_viewpoint_share5.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
        }

    }



    /**
     * Named under EventBus's convention, so it runs on the main thread for each posted
     * TopicCommentEvent. It only stores the new total, which shows up at the next row or header
     * bind.
     */
    public void onEventMainThread(TopicCommentEvent event){
        all_size = event.getTotal();
    }

    /**
     * 设置精彩评论show
     */
    private void setViewByPoint(View headView){
        // Caches the views of all five featured slots from the header, including slots that
        // setHotCommentShow may hide.
        mTv_hot_comment = (TextView) headView.findViewById(R.id.tv_hot_comment);
        mLl_hot_comment = (LinearLayout) headView.findViewById(R.id.ll_hot_comment);
        mLl_hot_comment1 = (LinearLayout) headView.findViewById(R.id.ll_hot_comment1);
        mLl_hot_comment2 = (LinearLayout) headView.findViewById(R.id.ll_hot_comment2);
        mLl_hot_comment3 = (LinearLayout) headView.findViewById(R.id.ll_hot_comment3);
        mLl_hot_comment4 = (LinearLayout) headView.findViewById(R.id.ll_hot_comment4);
        mLl_hot_comment5 = (LinearLayout) headView.findViewById(R.id.ll_hot_comment5);
        mIv_viewpoint_small1 = (ImageView) headView.findViewById(R.id.iv_viewpoint_small1);
        mIv_viewpoint_small2 = (ImageView) headView.findViewById(R.id.iv_viewpoint_small2);
        mIv_viewpoint_small3 = (ImageView) headView.findViewById(R.id.iv_viewpoint_small3);
        mIv_viewpoint_small4 = (ImageView) headView.findViewById(R.id.iv_viewpoint_small4);
        mIv_viewpoint_small5 = (ImageView) headView.findViewById(R.id.iv_viewpoint_small5);
        mIv_identify1 = (ImageView) headView.findViewById(R.id.iv_identify1);
        mIv_identify2 = (ImageView) headView.findViewById(R.id.iv_identify2);
        mIv_identify3 = (ImageView) headView.findViewById(R.id.iv_identify3);
        mIv_identify4 = (ImageView) headView.findViewById(R.id.iv_identify4);
        mIv_identify5 = (ImageView) headView.findViewById(R.id.iv_identify5);
        mTv_viewpoint_author1 = (TextView) headView.findViewById(R.id.tv_viewpoint_author1);
        mTv_viewpoint_author2 = (TextView) headView.findViewById(R.id.tv_viewpoint_author2);
        mTv_viewpoint_author3 = (TextView) headView.findViewById(R.id.tv_viewpoint_author3);
        mTv_viewpoint_author4 = (TextView) headView.findViewById(R.id.tv_viewpoint_author4);
        mTv_viewpoint_author5 = (TextView) headView.findViewById(R.id.tv_viewpoint_author5);
        mTv_viewpoint_show1 = (TextView) headView.findViewById(R.id.tv_viewpoint_show1);
        mTv_viewpoint_show2 = (TextView) headView.findViewById(R.id.tv_viewpoint_show2);
        mTv_viewpoint_show3 = (TextView) headView.findViewById(R.id.tv_viewpoint_show3);
        mTv_viewpoint_show4 = (TextView) headView.findViewById(R.id.tv_viewpoint_show4);
        mTv_viewpoint_show5 = (TextView) headView.findViewById(R.id.tv_viewpoint_show5);
        mIv_viewpoint_share1 = (ImageView) headView.findViewById(R.id.iv_viewpoint_share1);
        mIv_viewpoint_share2 = (ImageView) headView.findViewById(R.id.iv_viewpoint_share2);
        mIv_viewpoint_share3 = (ImageView) headView.findViewById(R.id.iv_viewpoint_share3);
        mIv_viewpoint_share4 = (ImageView) headView.findViewById(R.id.iv_viewpoint_share4);
        mIv_viewpoint_share5 = (ImageView) headView.findViewById(R.id.iv_viewpoint_share5);
        mIv_viewpoint_zan1 = (ImageView) headView.findViewById(R.id.iv_viewpoint_zan1);
        mIv_viewpoint_zan2 = (ImageView) headView.findViewById(R.id.iv_viewpoint_zan2);
        mIv_viewpoint_zan3 = (ImageView) headView.findViewById(R.id.iv_viewpoint_zan3);
        mIv_viewpoint_zan4 = (ImageView) headView.findViewById(R.id.iv_viewpoint_zan4);
        mIv_viewpoint_zan5 = (ImageView) headView.findViewById(R.id.iv_viewpoint_zan5);
        mTv_viewpoint_zan_count1 = (TextView) headView.findViewById(R.id.tv_viewpoint_zan_count1);
        mTv_viewpoint_zan_count2 = (TextView) headView.findViewById(R.id.tv_viewpoint_zan_count2);
        mTv_viewpoint_zan_count3 = (TextView) headView.findViewById(R.id.tv_viewpoint_zan_count3);
        mTv_viewpoint_zan_count4 = (TextView) headView.findViewById(R.id.tv_viewpoint_zan_count4);
        mTv_viewpoint_zan_count5 = (TextView) headView.findViewById(R.id.tv_viewpoint_zan_count5);
        mTv_viewpoint_content1 = (TextView) headView.findViewById(R.id.tv_viewpoint_content1);
        mTv_viewpoint_content2 = (TextView) headView.findViewById(R.id.tv_viewpoint_content2);
        mTv_viewpoint_content3 = (TextView) headView.findViewById(R.id.tv_viewpoint_content3);
        mTv_viewpoint_content4 = (TextView) headView.findViewById(R.id.tv_viewpoint_content4);
        mTv_viewpoint_content5 = (TextView) headView.findViewById(R.id.tv_viewpoint_content5);
    }

    /**
     * Returns 0 for every item, whatever its content or position.
     */
    @Override
    public int setBoadyView(CommentInfo list, int position) {
        return 0;
    }

    /**
     * 将话题正文加载到WebView
     *
     * @param v
     */
    private void setWebView(View v) {
        // The header layout may lack the WebView, in which case nothing is loaded.
        WebView mTvHeadContent = (WebView) v.findViewById(R.id.tv_head_topic_content);
        if (mTvHeadContent != null) {
            initWebView(mTvHeadContent);
            // If the body contains neither the absolute http nor the absolute https form of the
            // upload image path, every occurrence of the relative path is rewritten to the
            // absolute http form. Bodies that already contain either absolute form are left
            // untouched.
            String path = getHtml();
            // 相对图片路径补全为绝对地址
            if(!path.contains("http://app.publisher.example/ueditor/php/upload/image/")
                    && !path.contains("https://app.publisher.example/ueditor/php/upload/image/"))
                path = path.replace("/ueditor/php/upload/image/","http://app.publisher.example/ueditor/php/upload/image/");
            // 读取本地模板并填充样式与正文
            String htmlEditor = HtmlUtil.getHtmlFromFile(mActivity,
                    "content.html");
            // Fills the {css} and {body} placeholders in the template; if the template could not
            // be read, htmlEditor stays null and is passed on unchanged.
            if (htmlEditor != null) {
                htmlEditor = htmlEditor.replace("{css}", Constant.ARTICLECSS);
                htmlEditor = htmlEditor.replace("{body}", path);
            }
            // The asset base URL lets relative references inside the template resolve against the
            // app's assets folder.
            mTvHeadContent.loadDataWithBaseURL("file:///android_asset/",
                    htmlEditor, "text/html", "utf-8", "");
            // The mode-switch script calls a function defined by the loaded page, so it runs only
            // after the page finishes loading.
            mTvHeadContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageFinished(view, url);
                    // html加载完成之后，执行js方法切换日夜间模式
                    switchToNightOrDayMode(view);
                }
            });
        }
    }
    /**
     * 日间／夜间模式切换
     *
     * @param webView
     */
    private void switchToNightOrDayMode(WebView webView){
        // Calls a JavaScript function in the page through a javascript: URL and sets the WebView
        // background to match, so the area around short content follows the same mode.
        if(!SPUtils.getBoolean(mActivity,NightPattern.NIGHT_FLAG,false)){
            webView.loadUrl("javascript:Enclave.switchToLightMode()");
            webView.setBackgroundColor(NightPattern.WHITE_BG);
        } else {
            webView.loadUrl("javascript:Enclave.switchToNightMode()");
            webView.setBackgroundColor(NightPattern.BLACK_BG);
        }
    }

    private void addWebViewData(){
        // Title, avatar and author are filled only when topic details exist; the featured comments
        // are handled either way.
        if(mTopicDetailsInfo!=null){
            mTvTitleHead.setText(mTopicDetailsInfo.getTitle());
            iImageUtils.loadHeaderImage( mTopicDetailsInfo.getAvatar(), mIvHeadSmall);
            mTvHeadAuthor.setText(mTopicDetailsInfo.getAuthor());
        }

        setHotCommentShow();
    }

    private void setHotCommentShow() {
        // A null list hides the whole featured block. A size of 3 fills slots 1 to 3 and hides 4
        // and 5, a size of 5 fills all five, and any other size, such as 4, hides the block.
        if(mBestCommentInfoList == null){
            mLl_hot_comment.setVisibility(View.GONE);
        } else{
            mLl_hot_comment.setVisibility(View.VISIBLE);
            //精彩观点只在有3个或5个时显示，其余数量隐藏
            if(mBestCommentInfoList.size()==3){
                CommentInfo hotCommentInfo1 = mBestCommentInfoList.get(0);
                CommentInfo hotCommentInfo2 = mBestCommentInfoList.get(1);
                CommentInfo hotCommentInfo3 = mBestCommentInfoList.get(2);
                setHotComment(hotCommentInfo1,mIv_viewpoint_small1,mTv_viewpoint_author1,
                        mTv_viewpoint_show1, mIv_viewpoint_share1,mIv_viewpoint_zan1,
                        mTv_viewpoint_zan_count1,mTv_viewpoint_content1,mIv_identify1);
                setHotComment(hotCommentInfo2,mIv_viewpoint_small2,mTv_viewpoint_author2,
                        mTv_viewpoint_show2, mIv_viewpoint_share2,mIv_viewpoint_zan2,
                        mTv_viewpoint_zan_count2,mTv_viewpoint_content2,mIv_identify2);
                setHotComment(hotCommentInfo3,mIv_viewpoint_small3,mTv_viewpoint_author3,
                        mTv_viewpoint_show3, mIv_viewpoint_share3,mIv_viewpoint_zan3,
                        mTv_viewpoint_zan_count3,mTv_viewpoint_content3,mIv_identify3);
                mLl_hot_comment4.setVisibility(View.GONE);
                mLl_hot_comment5.setVisibility(View.GONE);
            } else if(mBestCommentInfoList.size() == 5){
                CommentInfo hotCommentInfo1 = mBestCommentInfoList.get(0);
                CommentInfo hotCommentInfo2 = mBestCommentInfoList.get(1);
                CommentInfo hotCommentInfo3 = mBestCommentInfoList.get(2);
                CommentInfo hotCommentInfo4 = mBestCommentInfoList.get(3);
                CommentInfo hotCommentInfo5 = mBestCommentInfoList.get(4);
                setHotComment(hotCommentInfo1,mIv_viewpoint_small1,mTv_viewpoint_author1,
                        mTv_viewpoint_show1, mIv_viewpoint_share1,mIv_viewpoint_zan1,
                        mTv_viewpoint_zan_count1,mTv_viewpoint_content1,mIv_identify1);
                setHotComment(hotCommentInfo2,mIv_viewpoint_small2,mTv_viewpoint_author2,
                        mTv_viewpoint_show2, mIv_viewpoint_share2,mIv_viewpoint_zan2,
                        mTv_viewpoint_zan_count2,mTv_viewpoint_content2,mIv_identify2);
                setHotComment(hotCommentInfo3,mIv_viewpoint_small3,mTv_viewpoint_author3,
                        mTv_viewpoint_show3, mIv_viewpoint_share3,mIv_viewpoint_zan3,
                        mTv_viewpoint_zan_count3,mTv_viewpoint_content3,mIv_identify3);
                setHotComment(hotCommentInfo4,mIv_viewpoint_small4,mTv_viewpoint_author4,
                        mTv_viewpoint_show4, mIv_viewpoint_share4,mIv_viewpoint_zan4,
                        mTv_viewpoint_zan_count4,mTv_viewpoint_content4,mIv_identify4);
                setHotComment(hotCommentInfo5,mIv_viewpoint_small5,mTv_viewpoint_author5,
                        mTv_viewpoint_show5, mIv_viewpoint_share5,mIv_viewpoint_zan5,
                        mTv_viewpoint_zan_count5,mTv_viewpoint_content5,mIv_identify5);
            } else{
                mLl_hot_comment.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Parameter roles: view1 avatar, view2 nickname, view3 time, view4 share icon, view5 like
     * icon, view6 like count, view7 content, view8 verified badge.
     */
    private void setHotComment(final CommentInfo c,ImageView view1, TextView view2,
                               TextView view3, ImageView view4,final  ImageView view5,final  TextView view6, TextView view7, ImageView view8){
        iImageUtils.loadHeaderImage(c.getUser().getAvatar(), view1);
        if(c.getUser().getIsVerified() == 1){
            view8.setVisibility(View.VISIBLE);
        } else {
            view8.setVisibility(View.GONE);
        }
        view2.setText(c.getUser().getNickName());
        view3.setText(timeUtils.collectShow(
                c.getPublishTime()));
        if (c.getLiked().equals("1")) {
            view5.setImageResource(R.drawable.icon_zan_red);
        } else {
            view5.setImageResource(R.drawable.icon_zan_gray);
        }

        //头像点击
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen, passing the user id as a string extra named "userId";
                // it uses the adapter's context rather than the listener.
                Intent intent = new Intent(context,OtherPersonActivity_.class);
                intent.putExtra("userId", String.valueOf(c.getUser().getUserId()));
                context.startActivity(intent);
            }
        });
        //分享
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick!=null){
                    onClick.onShareClick(c);
                }
            }
        });
        //点赞
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick!=null){
                    onClick.onHotZanClick(c,view5,view6);
                }
            }
        });
        // The count is shown as the raw string, including "0", unlike rows, which hide
        // non-positive counts.
        view6.setText(c.getLikecount());
        view7.setText(
                c.getContent());
    }
    /**
     * 初始化WebView
     *
     * @param tvHeadContent
     */
    private void initWebView(WebView tvHeadContent) {
        // Configures the header WebView before content is loaded: zoom off, narrow-column layout,
        // JavaScript on, network images allowed, no cache, with the existing cache cleared, and
        // UTF-8 as the default encoding.
        WebSettings s = tvHeadContent.getSettings();
        s.setBuiltInZoomControls(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setJavaScriptEnabled(true);
        // 不阻止加载网络图片
        s.setBlockNetworkImage(false);
        // 设置是否支持变焦
        s.setSupportZoom(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许访问文件
        s.setAllowFileAccess(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDomStorageEnabled(true);
        // 支持数据库
        s.setDatabaseEnabled(true);
        // 支持地理位置
        s.setGeolocationEnabled(true);
        // 清除缓存
        tvHeadContent.clearCache(true);
        s.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Footer rows get no extra binding here; setDate sets footer visibility on the last row.
     */
    @Override
    public void setFootDate(View v, int position) {
    }

    public void hideFooter() {

    }

    /**
     * 获取话题正文html
     */

    private String getHtml() {
        // Returns the topic body, or an empty string when no topic details were supplied.
        String str = "";
        if (mTopicDetailsInfo != null
                )
            str = mTopicDetailsInfo.getContent();
        return str;
    }
}
