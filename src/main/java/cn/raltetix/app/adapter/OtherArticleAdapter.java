/*
 * Shows an article list as rows with a title and a formatted time. Each row is coloured by the
 * night-mode flag in shared preferences, which is read again at every bind. Tapping a row passes
 * the article id to the SubOnCLick listener set through setSubOnCLick, if one is set. The header
 * and footer hooks do nothing, and a single body layout serves every row.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class OtherArticleAdapter extends RecyclerUniversalAdapter<WriteListBySelfDataInfo> {

    private TimeUtils timeUtils;
    /**
     * Stays null until setSubOnCLick is called; taps are ignored until then.
     */
    private SubOnCLick mSubOnCLick;

    public OtherArticleAdapter(Context context, List<WriteListBySelfDataInfo> list, int bodyLayoutId,
                               TimeUtils mTimeUtils) {
        super(context, list, bodyLayoutId);
        this.timeUtils = mTimeUtils;
    }

    @Override
    public int setBoadyView(WriteListBySelfDataInfo list, int position) {
        return 0;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final WriteListBySelfDataInfo writeListBySelfDataInfo, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        LinearLayout llItem = holder.getView(R.id.ll_item);

        tvTitle.setText(writeListBySelfDataInfo.getArtTitle());

        // Keeps the first ten characters of the decimal form of getTime(); for example
        // 1234567890123 becomes "1234567890". The value needs at least ten digits, otherwise
        // substring throws StringIndexOutOfBoundsException.
        String time = String.valueOf(writeListBySelfDataInfo.getTime()).toString().substring(0, 10);
        tvTime.setText(timeUtils.articleShow(time));
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSubOnCLick != null) {
                    // The listener is read at click time, so setting it after binding still takes
                    // effect.
                    mSubOnCLick.subOnClick(writeListBySelfDataInfo.getArtId());
                }
            }
        });
        // When the flag has never been stored, the default false selects the day background and
        // colours.
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            llItem.setBackgroundResource(R.drawable.chat_item_bg);
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvTime.setTextColor(NightPattern.BG_8B8687);
        } else {
            llItem.setBackgroundResource(R.drawable.chat_item_black_bg);
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvTime.setTextColor(NightPattern.BG_7A7A7A);
        }
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    public void setSubOnCLick(SubOnCLick subOnCLick) {
        mSubOnCLick = subOnCLick;
    }

    public interface SubOnCLick {
        void subOnClick(int artId);
    }
}
