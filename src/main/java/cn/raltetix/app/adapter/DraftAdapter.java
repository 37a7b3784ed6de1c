/*
 * Shows the signed-in user's drafts (SyncDataInfo) in a RecyclerView. Rows whose user id differs
 * are hidden. A user's own rows show the title and a formatted time, open WritingActivity_ with
 * the draft's data on tap, and hand the draft to a listener from the operate area. Text colours
 * and the operate icon follow the night-mode flag stored in preferences.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.SyncDataInfo;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class DraftAdapter extends RecyclerUniversalAdapter<SyncDataInfo> {

    /**
     * Null until setOnLongClickDeleteListener is called; until then, taps on the operate area are
     * ignored.
     */
    OnLongClickDeleteListener mOnLongClickDeleteListener;
    private TimeUtils timeUtils;

    public DraftAdapter(Context context, List<SyncDataInfo> list, int layoutId,TimeUtils timeUtils) {
        super(context, list, layoutId);
        this.timeUtils = timeUtils;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final SyncDataInfo syncDataInfo, final int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);
        ImageView ivOperate = (ImageView) holder.getView(R.id.iv_operate);
        RelativeLayout rlOperate = (RelativeLayout) holder.getView(R.id.rl_operate);
        // Ownership is string equality against the application's current user id. A draft with a
        // null user id throws NullPointerException here.
        if (syncDataInfo.getUserId().equals(MyApplication.getInstance().getUserIdString())) {
            llItem.setVisibility(View.VISIBLE);
            tvTitle.setText(syncDataInfo.getTitle());
            // Keeps the first ten characters of the time's decimal form: 1234567890123 becomes
            // 1234567890. A value shorter than ten characters throws
            // StringIndexOutOfBoundsException. The extra toString on a String returns the same
            // text.
            String time = String.valueOf(syncDataInfo.getTime()).toString().substring(0, 10);
            tvTime.setText(timeUtils.articleShow(time));
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bundle sets an empty title and content, the placeholder strings and
                    // editor mode 1. The draft itself goes in separate extras: uuid, the thumb as
                    // path, title, content, and isLocal set to false.
                    Intent intent = new Intent(context, WritingActivity_.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE_PARAM", "");
                    bundle.putString("CONTENT_PARAM", "");
                    bundle.putString("TITLE_PLACEHOLDER_PARAM", context.getString(R.string.example_post_title_placeholder));
                    bundle.putString("CONTENT_PLACEHOLDER_PARAM", context.getString(R.string.example_post_content_placeholder));
                    bundle.putInt("EDITOR_PARAM", 1);

                    intent.putExtras(bundle);
                    intent.putExtra("uuid", syncDataInfo.getUuid());
                    intent.putExtra("path", syncDataInfo.getThumb());
                    intent.putExtra("title", syncDataInfo.getTitle());
                    intent.putExtra("content", syncDataInfo.getContent());
                    intent.putExtra("isLocal", false);
                    context.startActivity(intent);
                }
            });

            // A plain tap on the operate area triggers the listener, not a long press, and only on
            // the user's own rows.
            rlOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnLongClickDeleteListener != null) {
                        mOnLongClickDeleteListener.onClickOperate(syncDataInfo);
                    }
                }
            });
        }else {
            llItem.setVisibility(View.GONE);
        }
        // The flag defaults to false, which selects the day colours. Colours are applied on every
        // bind, hidden row or not, so a night-mode change shows up once rows are rebound.
        if(!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG,false)){//日间
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_8B8687);
            ivOperate.setImageResource(R.drawable.ic_article_more);
        }else {//夜间
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_7A7A7A);
            ivOperate.setImageResource(R.drawable.ic_article_more_9a9a9a);
        }
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    @Override
    public int setBoadyView(SyncDataInfo list, int position) {
        return 0;
    }

    public void setOnLongClickDeleteListener(OnLongClickDeleteListener onLongClickDeleteListener) {
        mOnLongClickDeleteListener = onLongClickDeleteListener;
    }

    public interface OnLongClickDeleteListener {
        void onClickOperate(SyncDataInfo syncDataInfo);
    }
}
