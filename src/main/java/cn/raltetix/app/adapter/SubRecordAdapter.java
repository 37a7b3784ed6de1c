/*
 * Binds submission records into rows that show the column title, the article title, a status with
 * a formatted time and an optional thumbnail. A tap on a row opens the article screen. The status
 * text and the colors are decided on each bind, and the night-mode flag is read from preferences
 * every time. The header, footer and view-type hooks do nothing.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.SubRecordDateInfo;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class SubRecordAdapter extends RecyclerUniversalAdapter<SubRecordDateInfo> {
    /**
     * Formats record times. The caller supplies it and every bind uses it.
     */
    private TimeUtils timeUtils;
    public SubRecordAdapter(Context context, List<SubRecordDateInfo> list, int layoutId, TimeUtils timeUtils) {
        super(context, list, layoutId);
        this.timeUtils = timeUtils;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final SubRecordDateInfo subRecordDateInfo, int position) {
        final LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
        TextView tv_column_title = (TextView) holder.getView(R.id.tv_column_title);
        TextView tv_art_title = (TextView) holder.getView(R.id.tv_art_title);
        TextView tv_status_time = (TextView) holder.getView(R.id.tv_status_time);
        SimpleDraweeView ivThumb = (SimpleDraweeView)holder.getView(R.id.iv_thumb);
        tv_column_title.setText(subRecordDateInfo.getColumnTitle());
        tv_art_title.setText(subRecordDateInfo.getArtTitle());
        // getTime() is turned into a string before articleShow formats it.
        String time = timeUtils.articleShow(String.valueOf(subRecordDateInfo.getTime()));
        String statusText;
        // Flag 1 gives "已收录·" followed by the time, and any other flag gives "未收录·", so both share
        // the same formatted suffix.
        if (subRecordDateInfo.getFlag() == 1) {
            statusText = "已收录·" + time;
        } else {
            statusText = "未收录·" + time;
        }
        tv_status_time.setText(statusText);
        // An empty thumbnail hides the image; a row with a thumbnail shows it again, so a recycled
        // view does not keep it hidden.
        if (!TextUtils.isEmpty(subRecordDateInfo.getArtThumb())) {
            ivThumb.setVisibility(View.VISIBLE);
            ivThumb.setImageURI(Uri.parse(subRecordDateInfo.getArtThumb()));
        } else {
            ivThumb.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so it holds this row's record. The tap opens the
        // article screen with only the article id.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommendDetailsActivity_.intent(context).extra("id", subRecordDateInfo.getArtId()).start();
            }
        });
        //加判断颜色变化(黑夜模式)
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            tv_column_title.setTextColor(NightPattern.BG_404146);
            tv_art_title.setTextColor(NightPattern.BG_404146);
            tv_status_time.setTextColor(NightPattern.BG_8B8687);
        } else {
            tv_column_title.setTextColor(NightPattern.BG_9A9A9A);
            tv_art_title.setTextColor(NightPattern.BG_9A9A9A);
            tv_status_time.setTextColor(NightPattern.BG_7A7A7A);
        }
    }

    @Override
    public void setHeadDate(View view, int position) {

    }

    @Override
    public void setFootDate(View view, int position) {

    }

    @Override
    public int setBoadyView(SubRecordDateInfo list, int position) {
        return 0;
    }
}
