/*
 * Shows BlackListDataInfo entries as RecyclerView rows with avatar, nickname and say text. The row
 * background and text colours are chosen by the NIGHT_FLAG boolean. A tap on a row's ll_blacklist
 * container reports only the position to OnClickItemListener, so the host must look up the entry
 * itself. Every item uses body view type 0, and the header and footer hooks do nothing.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

/**
 * 黑名单
 */
public class BlackListAdapter extends RecyclerUniversalAdapter<BlackListDataInfo> {

    public BlackListAdapter(Context context, List<BlackListDataInfo> list, int ItemLayoutId) {
        super(context, list, ItemLayoutId);
    }

    @Override
    public void setDate(RecycleViewHolder holder, BlackListDataInfo blackListDataInfo, final int position) {


        SimpleDraweeView ivHead = (SimpleDraweeView) holder.getView(R.id.iv_head);
        // A null avatar URI falls back to the bundled default avatar drawable.
        if (blackListDataInfo.avatar != null) {
            ivHead.setImageURI(blackListDataInfo.avatar);
        } else {
            ivHead.setImageResource(R.drawable.icon_default_avator);
        }
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(blackListDataInfo.nickname);
        TextView tvSay = (TextView) holder.getView(R.id.tv_say);
        tvSay.setText(blackListDataInfo.say);
        LinearLayout llBlacklist = (LinearLayout) holder.getView(R.id.ll_blacklist);
        llBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so rows bound before setOnClickItemListener
                // still report clicks once it is set.
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.OnClick(position);
                }
            }
        });

        // The flag defaults to false when absent. Each branch sets the background and both text
        // colours, so a reused row never mixes the two palettes.
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            llBlacklist.setBackgroundResource(R.drawable.black_list_item_bg);
            tvName.setTextColor(NightPattern.BG_404146);
            tvSay.setTextColor(NightPattern.BG_8B8687);
        } else {
            llBlacklist.setBackgroundResource(R.drawable.black_list_item_bg_black);
            tvName.setTextColor(NightPattern.BG_9A9A9A);
            tvSay.setTextColor(NightPattern.BG_7A7A7A);
        }
    }

    /**
     * Returns 0 for every item, so all rows share one body layout.
     */
    @Override
    public int setBoadyView(BlackListDataInfo list, int position) {
        return 0;
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    public interface OnClickItemListener {
        void OnClick(int position);
    }


    /**
     * Null until setOnClickItemListener is called; taps before then are ignored.
     */
    OnClickItemListener mOnClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }
}
