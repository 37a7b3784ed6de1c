/*
 * Binds CategoryDataInfo categories into card rows with a title, a description and a thumbnail. A
 * listener registered through setOnItemClickLinstener receives card taps along with the item and
 * its image view, and is handed each thumbnail URL as rows are bound.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.CategoryDataInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class SpecialAdapter extends RecyclerUniversalAdapter<CategoryDataInfo> {
    /**
     * Null until setOnItemClickLinstener is called, and both uses check for null.
     */
    private onItemClickLinstener onClick;

    public SpecialAdapter(Context context, List<CategoryDataInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void setDate(final RecycleViewHolder holder, final CategoryDataInfo c, int position) {
        // Appending an empty string turns each value into a String, so a null title or description
        // shows as the text null.
        holder.setText(R.id.tv_title, c.getCate_title() + "")
                .setText(R.id.tv_msg, c.getCate_description() + "");

        final SimpleDraweeView ivView = (SimpleDraweeView) holder.getView(R.id.iv_view);
        ivView.setImageURI(c.getCate_thumb());

        CardView cv_cv = (CardView) holder.getView(R.id.cv_cv);
        // onClick is read at tap time, so a listener set after binding still gets taps.
        cv_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.setOnItemClick(c, ivView);
                }
            }
        });
        // Called on every bind, including rebinds of recycled rows, but only if a listener is
        // already set at that moment.
        if (onClick != null) {
            onClick.onCacheImage(c.getCate_thumb());
        }
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    @Override
    public int setBoadyView(CategoryDataInfo list, int position) {
        return 0;
    }

    public void setOnItemClickLinstener(onItemClickLinstener onClick) {
        this.onClick = onClick;
    }

    public interface onItemClickLinstener {
        void setOnItemClick(CategoryDataInfo cate, SimpleDraweeView imageView);

        void onCacheImage(String url);
    }
}
