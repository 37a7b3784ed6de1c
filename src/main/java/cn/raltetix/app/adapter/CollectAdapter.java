/*
 * Fills one RecyclerView row per saved DataInfo item with its title, description, type label,
 * collection time and thumbnail, and opens the article detail screen when the row is tapped. The
 * type labels are read once from resources in the constructor, and each bind maps the item's
 * numeric type onto them. Image loading goes through the injected IImageUtils and time formatting
 * through TimeUtils.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.net.model.DataInfo;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class CollectAdapter extends RecyclerUniversalAdapter<DataInfo> {
    private IImageUtils iImageUtils;
    private String[] typeNames;
    private TimeUtils timeUtils;
    public CollectAdapter(Context context, List<DataInfo> list, int itemLayoutId, IImageUtils iImageUtils, TimeUtils timeUtils) {
        super(context, list, itemLayoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        // Loaded once here so setDate can index the array on every bind without reading resources
        // again.
        typeNames = context.getResources().getStringArray(R.array.main_type);
    }

    @Override
    public void setDate(RecycleViewHolder holder, final DataInfo d, int position) {
        holder.setText(R.id.tv_title, d.getArt_title())
                .setText(R.id.tv_sub_title, d.getArt_description())
                .setText(R.id.tv_type, typeNames[Integer.parseInt(d.getArt_type())-1])
                .setText(R.id.tv_time, timeUtils.collectShow(d.getCollectionTime()));
        ImageView ivView = (ImageView) holder.getView(R.id.iv_view);
        iImageUtils.loadImage(d.getArt_thumb(), ivView);
        RelativeLayout rlRl = (RelativeLayout) holder.getView(R.id.rl_rl);
        rlRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends title, thumbnail URL and id under the keys title, headViewUrl and id, the
                // same keys the other adapters here use to open this screen.
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", d.getArt_title());
                intent.putExtra("headViewUrl", d.getArt_thumb());
                intent.putExtra("id", d.getArt_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void setHeadDate(View headView, int position) {

    }

    @Override
    public void setFootDate(View footView, int position) {

    }

    @Override
    public int setBoadyView(DataInfo list, int positions) {
        return 0;
    }

}
