/*
 * Binds column entries into rows with a thumbnail, name, description and status label. Tapping a
 * row opens the column's detail screen and passes the entry's id as cate_id.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.SpecialDetailsActivity_;
import cn.raltetix.app.net.model.SubInfo;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class SublistAdapter extends RecyclerUniversalAdapter<SubInfo> {
    public SublistAdapter(Context context, List<SubInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void setDate(RecycleViewHolder holder, final SubInfo subInfo, int position) {

        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
        ImageView thumb = (ImageView) holder.getView(R.id.iv_thumb);
        TextView content = (TextView) holder.getView(R.id.tv_content);
        TextView title_name = (TextView) holder.getView(R.id.tv_title_name);
        TextView status = (TextView) holder.getView(R.id.tv_special_submit_status);

        // Uri.parse needs a non-null thumb, and the parsed value is handed straight to the image
        // view.
        thumb.setImageURI(Uri.parse(subInfo.getThumb()));
        content.setText(subInfo.getDescription());
        title_name.setText(subInfo.getName());
        // Status 1 shows "征集中". Any other value, including 0 or an unknown code, shows "已结束".
        if (subInfo.getStatus() == 1){
            status.setText("征集中");
        }else{
            status.setText("已结束");
        }
        // The listener is set again on each bind so the tap carries this row's id.
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecialDetailsActivity_.intent(context).extra("cate_id",subInfo.getId()).start();
            }
        });

    }

    @Override
    public void setHeadDate(View view, int position) {

    }

    @Override
    public void setFootDate(View view, int position) {

    }

    @Override
    public int setBoadyView(SubInfo list, int position) {
        return 0;
    }
}
