/*
 * Builds the list rows for reply notifications on the user's comments. Each row gets a time string
 * from TimeUtils, a sentence made of the replier's nickname, fixed connecting text and the
 * (possibly shortened) source title, and the reply body. The read state in getLooked() picks
 * either highlight colors for the nickname and title or one gray for everything. Row clicks go to
 * the single callback registered through setOnCommentItemClickLinstener.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.UserCommentListInfo;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.UniversalAdapter;
import com.mellalor.myrecycleview.listview.ViewHolder;

import java.util.List;

public class UserCommentAdapter extends UniversalAdapter<UserCommentListInfo> {

    private onCommentItemClick onClick;
    private ITextUtils iTextUtils;
    private TimeUtils tUtils;
    private Context context;
    /**
     * The three colors and the text size are resolved from resources once in the constructor, so
     * binding a row never touches resources.
     */
    private int noReadBlackColor;
    private int noReadBlueCoolr;
    private int readColor;
    private int textSize;

    public UserCommentAdapter(Context context, List<UserCommentListInfo> list, int layoutID, ITextUtils iTextUtils, TimeUtils tUtils) {
        super(context, list, layoutID);
        this.iTextUtils = iTextUtils;
        this.tUtils = tUtils;
        this.context = context;
        noReadBlackColor = context.getResources().getColor(R.color.gray_3a);
        noReadBlueCoolr = context.getResources().getColor(R.color.blue_37a);
        readColor = context.getResources().getColor(R.color.gray_60);
        textSize = (int) context.getResources().getDimension(R.dimen.sp14);
    }

    @Override
    public void setDate(ViewHolder holder, final UserCommentListInfo info, int position) {
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_item_title);
        TextView tvTime = (TextView) holder.getView(R.id.tv_item_time);
        TextView tvContent = (TextView) holder.getView(R.id.tv_item_content);
        tvTime.setText(tUtils.collectShow(info.getPublishTime()));
        String one = info.getByUser().getNickName();
        String two = " 回复了你在 ";
        String three = info.getSourceTitle();
        String four = " 的评论";
        // Only a non-null source title longer than 10 chars is cut to its first 10 plus "...", so
        // a 25-char title shows as 13 chars; a null title is shown as empty text.
        if (three == null) {
            three = "";
        } else if (three.length() > 10) {
            three = three.substring(0, 10) + "...";
        }
        // The span offsets below are taken from these parts' lengths. For example, a 3-char
        // nickname plus the 7-char connecting text puts the title span at [10, 10 + title length).
        SpannableStringBuilder style = new SpannableStringBuilder(one + two + three + four);
        // Only the exact string "0" counts as unread; any other value takes the read branch.
        if (info.getLooked().equals("0")) {
            // Only the nickname and the source title get spans; the connecting text and the
            // trailing text keep the TextView's own color.
            style.setSpan(new ForegroundColorSpan(noReadBlackColor), 0, one.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(noReadBlueCoolr), one.length() + two.length(), one.length() + two.length() +
                    three.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The reply body takes the same read-state color as the highlighted parts.
            tvContent.setTextColor(noReadBlackColor);
        } else {
            style.setSpan(new ForegroundColorSpan(readColor), 0, one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(readColor), one.length() + two.length(), one.length() + two.length() + three.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setTextColor(readColor);
        }
        tvTitle.setText(style);
        tvContent.setText(info.getContent());

        // The listener is replaced on each bind; the captured final info ties the click to the
        // item bound here, not to whatever the holder shows later.
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a callback has been registered.
                if (onClick != null) {
                    onClick.setOnCommentItemClick(info);
                }
            }
        });
    }

    public void setOnCommentItemClickLinstener(onCommentItemClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the full clicked item, so the handler can read any of its fields.
     */
    public interface onCommentItemClick {
        void setOnCommentItemClick(UserCommentListInfo info);
    }
}
