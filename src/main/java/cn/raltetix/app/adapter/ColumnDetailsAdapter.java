/*
 * Binds DiscoveryColumn items into rows with name, description and a Fresco thumbnail, and opens
 * the detail screen for a column when its row is tapped. Each bind sets the text, loads the
 * thumbnail from its URL string and replaces the row's click listener.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.net.model.DiscoveryColumn;
import cn.raltetix.app.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class ColumnDetailsAdapter extends RecyclerUniversalAdapter<DiscoveryColumn> {
    private TimeUtils timeUtils;
    private String[] strType;

    public ColumnDetailsAdapter(Context context, List<DiscoveryColumn> list, int itemLayoutId, TimeUtils timeUtils) {
        super(context, list, itemLayoutId);
        this.timeUtils = timeUtils;
    }

    @Override
    public void setDate(final RecycleViewHolder holder, final DiscoveryColumn column, int position) {
        holder.setText(R.id.tv_title, column.getName())
                .setText(R.id.tv_sub_title, column.getDescription());

        SimpleDraweeView ivView = (SimpleDraweeView) holder.getView(R.id.iv_view);
        LinearLayout llItem = (LinearLayout)holder.getView(R.id.ll_item);

        // SimpleDraweeView takes the URL string directly and loads the image asynchronously.
        ivView.setImageURI(column.getThumb());
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column's name, thumbnail and id go under the title, headViewUrl and id
                // extras, the same keys used for articles. As a result, the detail screen receives
                // a column id under the same key as an article id.
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", column.getName());
                intent.putExtra("headViewUrl", column.getThumb());
                intent.putExtra("id", column.getId());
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
    public int setBoadyView(DiscoveryColumn list, int positions) {
        // Returns 0 for every item, whatever its data.
        return 0;
    }
}
