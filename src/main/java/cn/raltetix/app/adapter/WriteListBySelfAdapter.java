/*
 * Fills a RecyclerView with the current user's own articles: thumbnail, title or date fallback, a
 * public/not-public label, relative time and night-mode colors. Tapping a row opens
 * CommendDetailsActivity_. The operate area opens a bottom sheet with write, share, collect,
 * remove and cancel actions, each passed to one listener interface. The collected flag of items
 * can change in two ways: setCollectView called directly, or a CollectEvent received through the
 * default EventBus, which this adapter subscribes to in its constructor.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WriteListBySelfAdapter extends RecyclerUniversalAdapter<WriteListBySelfDataInfo> {
    /**
     * Used only to format the title fallback date.
     */
    private IUtils iUtils;

    /**
     * Sent as the "otherUserId" extra when a row is opened.
     */
    private String userId;

    public WriteListBySelfAdapter(Context context, List<WriteListBySelfDataInfo> list, int
            layoutId, TimeUtils mTimeUtils, IUtils iUtils, String userId) {
        super(context, list, layoutId);
        this.mTimeUtils = mTimeUtils;
        this.iUtils = iUtils;
        this.userId = userId;
        // Every new instance subscribes itself at construction, so from then on it receives each
        // CollectEvent posted to the default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Same lookup as the event handler: every item whose artId matches is updated, with one
     * notifyDataSetChanged per match; a null list is skipped.
     */
    public void setCollectView(int collect, int artId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getArtId();
                if (id == artId) {
                    WriteListBySelfDataInfo info = list.get(i);
                    info.setCollected(collect);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which makes
     * notifyDataSetChanged safe here. The event values are first stored in fields, and those
     * fields keep the last event after the method returns.
     */
    public void onEventMainThread(CollectEvent event) {
        collected = event.getCollected();
        mArtId = event.getArtId();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getArtId();
                // An artId that is not in this list (for example, an article shown elsewhere)
                // changes nothing.
                if (id == mArtId) {
                    WriteListBySelfDataInfo info = list.get(i);
                    info.setCollected(collected);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setDate(RecycleViewHolder recycleViewHolder, final WriteListBySelfDataInfo
            writeListBySelfDataInfo, int i) {
        LinearLayout llItem = (LinearLayout) recycleViewHolder.getView(R.id.ll_item);
        RelativeLayout rlThumb = (RelativeLayout) recycleViewHolder.getView(R.id.rl_thumb);
        ImageView ivThumb = (ImageView) recycleViewHolder.getView(R.id.iv_thumb);
        RelativeLayout rlOperate = (RelativeLayout) recycleViewHolder.getView(R.id.rl_operate);
        ImageView ivPperate = (ImageView) recycleViewHolder.getView(R.id.iv_operate);
        // A null or empty thumbnail collapses its container; otherwise the container is made
        // visible again because holders are reused.
        if (TextUtils.isEmpty(writeListBySelfDataInfo.getArtThumb())) {
            rlThumb.setVisibility(View.GONE);
        } else {
            rlThumb.setVisibility(View.VISIBLE);
            ivThumb.setImageURI(Uri.parse(writeListBySelfDataInfo.getArtThumb()));
        }
        TextView tvTitle = (TextView) recycleViewHolder.getView(R.id.tv_title);
        // Seconds are scaled to milliseconds for formatting, e.g. 1500000000 becomes
        // 1500000000000L.
        if (TextUtils.isEmpty(writeListBySelfDataInfo.getArtTitle())) {
            tvTitle.setText(iUtils.longTimeChangeToStrTime
                    (writeListBySelfDataInfo.getTime() * 1000L, "yyyy年MM月dd日"));
        } else {
            tvTitle.setText(writeListBySelfDataInfo.getArtTitle());
        }
        TextView tvPublic = (TextView) recycleViewHolder.getView(R.id.tv_publish);
        // Only 1 shows the public label; 0 or any other value shows the not-public label.
        tvPublic.setText(writeListBySelfDataInfo.getIsPublic() == 1 ? "公开" : "未公开");
        TextView tvTime = (TextView) recycleViewHolder.getView(R.id.tv_time);
        // articleShow receives the raw seconds value as a string.
        tvTime.setText(mTimeUtils.articleShow(String.valueOf(writeListBySelfDataInfo.getTime())));
        rlOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is rebuilt on each tap, so the collect label matches the item's
                // collected value at that moment.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
                View view = View.inflate(context, R.layout.pubed_sheet_delete, null);
                RelativeLayout rlWrite = (RelativeLayout) view.findViewById(R.id.rl_write);
                RelativeLayout rlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
                RelativeLayout
                        rlCollect = (RelativeLayout) view.findViewById(R.id.rl_collect);
                RelativeLayout rlRemove = (RelativeLayout) view.findViewById(R.id.rl_remove);

                RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
                TextView tvCollect = (TextView) view.findViewById(R.id.tv_collect);
                // 1 means collected and shows the uncollect label; any other value shows the
                // collect label.
                if (writeListBySelfDataInfo.getCollected() == 1) {
                    tvCollect.setText("取消收藏");
                } else {
                    tvCollect.setText("收藏");
                }
                rlWrite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each action follows the same order: notify the listener if one is set,
                        // then dismiss. So the sheet always closes, even with no listener.
                        if (mOnLongClickDeletePubedListener != null) {
                            mOnLongClickDeletePubedListener.rlWrite(writeListBySelfDataInfo);
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                rlShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLongClickDeletePubedListener != null) {
                            mOnLongClickDeletePubedListener.rlShare(writeListBySelfDataInfo);
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });


                rlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLongClickDeletePubedListener != null) {
                            // Only the id is passed; the receiver decides which way to toggle and
                            // can report the result through setCollectView or a CollectEvent.
                            mOnLongClickDeletePubedListener.isCollect(writeListBySelfDataInfo
                                    .getArtId());
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                rlRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLongClickDeletePubedListener != null) {
                            // Removal is identified by uuid, not by artId as collect is.
                            mOnLongClickDeletePubedListener.rlRemove(writeListBySelfDataInfo
                                    .getUuid());
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                mBottomSheetDialog.setContentView(view);
                mBottomSheetDialog.show();
            }
        });

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras match those of the other user's list; isPublic is sent as a String,
                // e.g. "1".
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", writeListBySelfDataInfo.getArtTitle());
                intent.putExtra("headViewUrl", writeListBySelfDataInfo.getArtThumb());
                intent.putExtra("id", writeListBySelfDataInfo.getArtId());
                intent.putExtra("uuid", writeListBySelfDataInfo.getUuid());
                intent.putExtra("isPublic", "" + writeListBySelfDataInfo.getIsPublic());
                intent.putExtra("otherUserId", userId);
                context.startActivity(intent);
            }
        });

        // The night-mode flag defaults to false (day colors). All three texts and the icon are set
        // on both branches so reused holders never mix themes.
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvPublic.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_404146);
            ivPperate.setImageResource(R.drawable.ic_article_more);
        } else {
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvPublic.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_9A9A9A);
            ivPperate.setImageResource(R.drawable.ic_article_more_9a9a9a);
        }

    }

    /**
     * No header or footer content is bound.
     */
    @Override
    public void setHeadDate(View view, int i) {

    }

    @Override
    public void setFootDate(View view, int i) {

    }

    /**
     * Returns 0 for every item, so all rows share one body view type.
     */
    @Override
    public int setBoadyView(WriteListBySelfDataInfo o, int i) {
        return 0;
    }

    /**
     * Optional; stays null until the setter is called, and each sheet action checks for null.
     */
    private WriteListBySelfAdapter.OnLongClickDeletePubedListener
            mOnLongClickDeletePubedListener;

    public void setOnLongClickDeletePubedListener(WriteListBySelfAdapter
                                                          .OnLongClickDeletePubedListener
                                                          onLongClickDeletePubedListener) {
        mOnLongClickDeletePubedListener = onLongClickDeletePubedListener;
    }

    /**
     * write and share receive the whole item, collect receives the article id, remove receives the
     * uuid.
     */
    public interface OnLongClickDeletePubedListener {
        void rlWrite(WriteListBySelfDataInfo info);

        void rlShare(WriteListBySelfDataInfo info);

        void isCollect(int artId);

        void rlRemove(String uuid);
    }

    /**
     * Hold the values of the last CollectEvent; only onEventMainThread writes them.
     */
    private int collected, mArtId;
    /**
     * Assigned in the constructor and used for the relative time text.
     */
    private TimeUtils mTimeUtils;
}
