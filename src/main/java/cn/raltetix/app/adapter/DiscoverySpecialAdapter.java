/*
 * Lists the columns of a DiscoveryInfo in a RecyclerView. Each row shows a thumbnail, a name whose
 * colour follows the stored night-mode flag, and, for column type 1 only, a status label. Row taps
 * pass the adapter position to a listener of the banner adapter's OnClick type.
 */
package cn.raltetix.app.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.DiscoveryColumn;
import cn.raltetix.app.net.model.DiscoveryInfo;
import cn.raltetix.app.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverySpecialAdapter extends RecyclerView.Adapter<DiscoverySpecialAdapter.BannerViewHolder> {
    FragmentActivity activity;
    DiscoveryInfo info;
    DiscoveryBannerAdapter.OnClick listener;

    public DiscoverySpecialAdapter(FragmentActivity activity, DiscoveryInfo info, DiscoveryBannerAdapter.OnClick listener) {
        this.info = info;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(View.inflate(activity, R.layout.item_discovery_special, null));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        DiscoveryColumn column = info.getColumn().get(position);
        holder.dv.setImageURI(column.getThumb());
        TextView tv = holder.tv;
        // The flag defaults to false, so with no stored value the day colour is used.
        if(!SPUtils.getBoolean(activity, NightPattern.NIGHT_FLAG,false)){
            tv.setTextColor(NightPattern.BG_404146);
        }else {
            tv.setTextColor(NightPattern.BG_9A9A9A);
        }
        tv.setText(column.getName());
        TextView tvStatus = holder.tvStatus;
        // Status text appears only for type 1: status 1 shows the collecting label and any other
        // status shows the finished label. Every other type hides the label, which also clears a
        // label left visible on a recycled holder.
        if(column.getColumnType()==1) {//征集中
            tvStatus.setVisibility(View.VISIBLE);
            if(column.getStatus()==1) {//未结束
                tvStatus.setText("征集中");
            }else {
                tvStatus.setText("已结束");
            }

        }else {
            tvStatus.setVisibility(View.GONE);
        }
        // The position reported is the one passed when this holder was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads info's column list on every call, so the list must not be null.
        return info.getColumn().size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the view tree again.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView dv;
        TextView tv;
        TextView tvStatus;
        public BannerViewHolder(View itemView) {
            super(itemView);
            dv = (SimpleDraweeView) itemView.findViewById(R.id.dv);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_special_submit_status);
        }
    }
}
