/*
 * Binds DiscoveryColumn items into rows with a Fresco cover image, name, description and, for
 * type-1 columns, a status label. Image taps and image URLs are reported to an optional
 * onItemClickLinstener set through setOnItemClickLinstener. Without a listener, taps do nothing
 * and nothing is reported.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.DiscoveryColumn;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class ColumnListAdapter extends RecyclerUniversalAdapter<DiscoveryColumn> {
    private onItemClickLinstener onClick;
    /**
     * onCacheImage gets the thumbnail URL of each bound row, and setOnItemClick gets the tapped
     * column together with its image view.
     */
    public interface onItemClickLinstener {
        public void onCacheImage(String imgUrl);
        public void setOnItemClick(DiscoveryColumn column, SimpleDraweeView dv);
    }
    public ColumnListAdapter(Context context, List<DiscoveryColumn> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void setDate(final RecycleViewHolder holder, final DiscoveryColumn c, int position) {
        final SimpleDraweeView dv = (SimpleDraweeView) holder.getView(R.id.dv);
        dv.setImageURI(c.getThumb());
        dv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.setOnItemClick(c, dv);
                }
            }
        });
        // Called on every bind, so the same URL is reported again each time the same item is
        // bound.
        if (onClick != null) {
            onClick.onCacheImage(c.getThumb());
        }
        TextView title = (TextView) holder.getView(R.id.tv_title);
        title.setText(c.getName());
        TextView desc = (TextView) holder.getView(R.id.tv_desc);
        desc.setText(c.getDescription());

        TextView tvStatus = (TextView) holder.getView(R.id.tv_special_submit_status);
        // Only columnType 1 shows the label: status 1 reads 征集中 (collecting) and any other status
        // reads 已结束 (ended). Visibility is set in both branches because rows are reused across
        // column types.
        if (c.getColumnType() == 1) {
            tvStatus.setVisibility(View.VISIBLE);
            if (c.getStatus() == 1) {
                tvStatus.setText("征集中");
            } else {
                tvStatus.setText("已结束");
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeadDate(View headView, int position) {

    }

    @Override
    public void setFootDate(View footView, int position) {

    }

    @Override
    public int setBoadyView(DiscoveryColumn list, int positions) {
        return 0;
    }

    public void setOnItemClickLinstener(onItemClickLinstener onClick) {
        this.onClick = onClick;
    }
}
