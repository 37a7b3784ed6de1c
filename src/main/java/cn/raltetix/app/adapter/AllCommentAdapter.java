/*
 * Binds each DataInfo row of a list into a recycled item view: title, description, a type label
 * taken from a string-array resource, a formatted collection time, thumbnail and editor name.
 * Tapping the row opens CommendDetailsActivity_ with the item's title, thumbnail URL and id as
 * extras. The type-name array is loaded once in the constructor and shared by every bind.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.net.model.DataInfo;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class AllCommentAdapter extends RecyclerUniversalAdapter<DataInfo> {
    private IImageUtils iImageUtils;
    private TimeUtils timeUtils;
    /**
     * Loaded once from R.array.main_type; art types are 1-based positions in it.
     */
    private String[] typeNames;

    public AllCommentAdapter(Context context, List<DataInfo> d,
        int mLayoutId, IImageUtils iImageUtils, TimeUtils timeUtils) {
        super(context, d, mLayoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        typeNames = context.getResources().getStringArray(R.array.main_type);
    }

    @Override public void setDate(RecycleViewHolder holder, final DataInfo d,
        int position) {
        // Art type "1" maps to typeNames[0] and "2" to typeNames[1]. A non-numeric type throws
        // NumberFormatException, and a value outside 1..typeNames.length throws
        // ArrayIndexOutOfBoundsException, so the bind fails.
        holder.setText(R.id.tv_title, d.getArt_title())
            .setText(R.id.tv_sub_title, d.getArt_description())
            .setText(R.id.tv_type,
                typeNames[Integer.parseInt(d.getArt_type()) - 1])
            .setText(R.id.tv_time, timeUtils.collectShow(d.getCollectionTime()));
        ImageView ivView = holder.getView(R.id.iv_view);

        iImageUtils.loadImage(d.getArt_thumb(), ivView);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(d.getArt_editor());
        RelativeLayout rlRl = holder.getView(R.id.rl_rl);
        // A new listener is attached on every bind, replacing the one from the view's previous
        // item, so the captured d is always the row currently shown.
        rlRl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent =
                    new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", d.getArt_title());
                intent.putExtra("headViewUrl", d.getArt_thumb());
                intent.putExtra("id", d.getArt_id());
                context.startActivity(intent);
            }
        });
    }

    @Override public void setHeadDate(View v, int position) {

    }

    @Override public void setFootDate(View v, int position) {

    }

    @Override public int setBoadyView(DataInfo list, int position) {

        return 0;
    }
}
