/*
 * Binds topics into rows with a thumbnail, title and discussion count, and colors the title by
 * whether the topic has been read. Tapping a row logs an analytics event through MobUtil and then
 * opens the topic detail screen.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.TopicDetailsActivity_;
import cn.raltetix.app.net.model.TopicInfo;
import cn.raltetix.app.utils.MobUtil;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class TopicListAdapter extends RecyclerUniversalAdapter<TopicInfo> {
    public TopicListAdapter(Context context, List<TopicInfo> list, int layoutId) {
        super(context, list, layoutId);
    }
    /**
     * The getIsRead() value that counts as read.
     */
    private String yes = "1";
    private  String no = "0";

    @Override
    public void setDate(RecycleViewHolder holder, final TopicInfo topicInfo, int position) {
         ImageView thumb = (ImageView)holder.getView(R.id.iv_thumb);
         TextView tv_content = (TextView)holder.getView(R.id.tv_content);
         TextView tv_discuss_count = (TextView)holder.getView(R.id.tv_discuss_count);
        thumb.setImageURI(Uri.parse(topicInfo.getThumb()));
        //1:已读    0：未读
        String isRead = topicInfo.getIsRead();
        int color;
        // equals is called on getIsRead(), so it must be non-null. Only "1" counts as read, so
        // "0", an empty string or any other value gets the unread color.
        if(isRead.equals(yes)){
             // Each branch sets a color so a recycled row does not keep the previous row's read
             // color.
             color = Color.parseColor("#FF8B8687");
            tv_content.setTextColor(color);
        }else {
             color = Color.parseColor("#FF404146");
            tv_content.setTextColor(color);
        }
        tv_content.setText(topicInfo.getTitle());
        // The count is followed by "个讨论", so a count of 3 reads "3个讨论".
        tv_discuss_count.setText(topicInfo.getCommentCount()+"个讨论");

        LinearLayout ll_all = (LinearLayout) holder.getView(R.id.ll_all);
        // The intent carries the topic id, and the thumbnail as headViewUrl, to the detail screen.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobUtil.onEvent(context, "_topic_list_to_detail");
                Intent intent = new Intent(context, TopicDetailsActivity_.class);
                intent.putExtra("topicId",topicInfo.getId());
                intent.putExtra("headViewUrl",topicInfo.getThumb());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public void setHeadDate(View view, int position) {
        //无操作
    }

    @Override
    public void setFootDate(View view, int position) {

    }

    @Override
    public int setBoadyView(TopicInfo list, int position) {
        return 0;
    }
}
