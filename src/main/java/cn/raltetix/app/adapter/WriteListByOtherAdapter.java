/*
 * Fills a RecyclerView with another user's articles: an optional thumbnail, the title (or a
 * formatted date when there is none), a relative time, and colors chosen from the night-mode flag
 * in SPUtils. Tapping a row opens CommendDetailsActivity_ with the article's fields and this
 * adapter's userId as extras. Tapping the operate area opens a bottom sheet whose only action is
 * collect/uncollect. That action sends just the article id to the registered listener.
 * setCollectView is the way to write the new collected value back into the list, so the sheet
 * shows the right label the next time it opens.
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
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class WriteListByOtherAdapter extends RecyclerUniversalAdapter<WriteListBySelfDataInfo> {
    /**
     * Used only to format the title fallback date.
     */
    private IUtils iUtils;

    /**
     * The owner of the listed articles; it is sent as the "otherUserId" extra when a row is
     * opened.
     */
    private String userId;

    public WriteListByOtherAdapter(Context context, List<WriteListBySelfDataInfo> list, int
            layoutId, TimeUtils mTimeUtils, IUtils iUtils, String userId) {
        super(context, list, layoutId);
        this.mTimeUtils = mTimeUtils;
        this.iUtils = iUtils;
        this.userId = userId;
    }

    /**
     * Scans the whole list by artId and sets collected on every match, calling
     * notifyDataSetChanged once for each match. A null list or an id that is not found leaves the
     * list unchanged.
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
     * Runs on every bind of a reused holder, so visibility, text and colors are set on both
     * branches of each condition.
     */
    @Override
    public void setDate(RecycleViewHolder recycleViewHolder, final WriteListBySelfDataInfo
            writeListBySelfDataInfo, int i) {
        LinearLayout llItem = (LinearLayout) recycleViewHolder.getView(R.id.ll_item);
        RelativeLayout rlThumb = (RelativeLayout) recycleViewHolder.getView(R.id.rl_thumb);
        ImageView ivThumb = (ImageView) recycleViewHolder.getView(R.id.iv_thumb);
        RelativeLayout rlOperate = (RelativeLayout) recycleViewHolder.getView(R.id.rl_operate);
        ImageView ivOperate = (ImageView) recycleViewHolder.getView(R.id.iv_operate);
        // A null or empty thumbnail hides the whole container (GONE) so the layout closes the gap;
        // a thumbnail makes it VISIBLE again for reused holders.
        if (TextUtils.isEmpty(writeListBySelfDataInfo.getArtThumb())) {
            rlThumb.setVisibility(View.GONE);
        } else {
            rlThumb.setVisibility(View.VISIBLE);
            ivThumb.setImageURI(Uri.parse(writeListBySelfDataInfo.getArtThumb()));
        }
        TextView tvTitle = (TextView) recycleViewHolder.getView(R.id.tv_title);
        // getTime() holds seconds, so it is scaled to milliseconds before formatting; for example
        // 1500000000 becomes 1500000000000L. The long literal keeps the multiplication in long
        // arithmetic.
        if (TextUtils.isEmpty(writeListBySelfDataInfo.getArtTitle())) {
            tvTitle.setText(iUtils.longTimeChangeToStrTime
                    (writeListBySelfDataInfo.getTime() * 1000L, "yyyy年MM月dd日"));
        } else {
            tvTitle.setText(writeListBySelfDataInfo.getArtTitle());
        }
        TextView tvTime = (TextView) recycleViewHolder.getView(R.id.tv_time);
        // The raw seconds value is passed as a string here, unlike the millisecond value used for
        // the title fallback.
        tvTime.setText(mTimeUtils.articleShow(String.valueOf(writeListBySelfDataInfo.getTime())));

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPublic is turned into a String by concatenation (1 becomes "1"), so the
                // receiving screen reads it as a string extra.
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
        rlOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and view are built on each tap, so the label always reflects the
                // item's collected value at tap time.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
                View view = View.inflate(context, R.layout.pubed_sheet_other, null);
                RelativeLayout
                        rlCollect = (RelativeLayout) view.findViewById(R.id.rl_collect);

                RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
                TextView tvCollect = (TextView) view.findViewById(R.id.tv_collect);
                // Only 1 counts as collected and shows the uncollect label; any other value shows
                // the collect label.
                if (writeListBySelfDataInfo.getCollected() == 1) {
                    tvCollect.setText("取消收藏");
                } else {
                    tvCollect.setText("收藏");
                }

                rlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener the tap only closes the sheet.
                        if (mOnLongClickDeletePubedListener != null) {
                            mOnLongClickDeletePubedListener.isCollect(writeListBySelfDataInfo
                                    .getArtId());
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

        // The flag is read on each bind and defaults to false (day colors) when it was never
        // stored.
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_404146);
            ivOperate.setImageResource(R.drawable.ic_article_more);
        } else {
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_9A9A9A);
            ivOperate.setImageResource(R.drawable.ic_article_more_9a9a9a);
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
     * Returns 0 for every item, so all rows use one body view type.
     */
    @Override
    public int setBoadyView(WriteListBySelfDataInfo o, int i) {
        return 0;
    }

    /**
     * Optional receiver of collect taps; it stays null until the setter is called.
     */
    private WriteListByOtherAdapter.OnLongClickDeletePubedListener mOnLongClickDeletePubedListener;

    public void setOnLongClickDeletePubedListener(WriteListByOtherAdapter
                                                  .OnLongClickDeletePubedListener
                                                  onLongClickDeletePubedListener) {
        mOnLongClickDeletePubedListener = onLongClickDeletePubedListener;
    }

    /**
     * isCollect gets only the article id, not the target state, so the receiver must decide which
     * way to toggle and then report back through setCollectView.
     */
    public interface OnLongClickDeletePubedListener {
        void isCollect(int artId);
    }

    /**
     * Assigned in the constructor; it formats the relative time in setDate.
     */
    private TimeUtils mTimeUtils;
}
