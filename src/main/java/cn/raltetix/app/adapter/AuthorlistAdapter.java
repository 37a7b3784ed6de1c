/*
 * Binds each FeidiAuthorInfo row with its avatar, name and intro, and colors the text for day or
 * night mode from a stored preference. Row taps are handed to an OnItemClickListener along with
 * the tapped item; this adapter does no navigation itself.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.FeidiAuthorInfo;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class AuthorlistAdapter extends RecyclerUniversalAdapter<FeidiAuthorInfo> {
    /**
     * Set through setOnItemClickListener; while it is null, row taps are ignored.
     */
    private OnItemClickListener click;
    private IImageUtils imageUtils;

    public AuthorlistAdapter(Context context, List<FeidiAuthorInfo> d, int mLayoutId, IImageUtils imageUtils) {
        super(context, d, mLayoutId);
        this.imageUtils = imageUtils;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final FeidiAuthorInfo feidiAuthorInfo, int p) {
        ImageView ivAuthorSmall = holder.getView(R.id.iv_author_small);
        TextView tvName = holder.getView(R.id.tv_feidi_author_name);
        TextView tvTitle = holder.getView(R.id.tv_feidi_author_intro);
        LinearLayout llItem = holder.getView(R.id.ll_item_feidi_author);


        // Avatars load through the image helper's header-image method.
        imageUtils.loadHeaderImage(feidiAuthorInfo.getAvatar(), ivAuthorSmall);
        tvName.setText(feidiAuthorInfo.getName());
        tvTitle.setText(feidiAuthorInfo.getIntro());

        // click is read when the tap happens, so a listener registered after rows are bound still
        // takes effect for them.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (click != null) {
                    click.itemClick(feidiAuthorInfo);
                }
            }
        });

        // The night flag is read on every bind and defaults to the day colors. Name and intro each
        // get their own day and night color.
        boolean mCBChecked = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);
        if (!mCBChecked) {
            tvName.setTextColor(NightPattern.BG_404146);
            tvTitle.setTextColor(NightPattern.BG_8B8687);
        } else {
            tvName.setTextColor(NightPattern.BG_9A9A9A);
            tvTitle.setTextColor(NightPattern.BG_7A7A7A);
        }

    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    /**
     * Returns 0 for every item and position.
     */
    @Override
    public int setBoadyView(FeidiAuthorInfo list, int position) {
        return 0;
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener click) {
        this.click = click;
    }

    public interface OnItemClickListener {
        void itemClick(FeidiAuthorInfo feidiAuthorInfo);
    }
}
