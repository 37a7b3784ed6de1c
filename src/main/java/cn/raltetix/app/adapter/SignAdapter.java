/*
 * Binds SignInfo records into rows showing a thumbnail, content text and two date strings derived
 * from the sign time, with all text drawn in a typeface the caller supplies. Row taps go to an
 * OnAnimate callback given at construction, but only when the adapter's context is a BaseActivity.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.BaseActivity;
import cn.raltetix.app.net.model.SignInfo;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class SignAdapter extends RecyclerUniversalAdapter<SignInfo> {
    private String[] str;
    private IImageUtils iImageUtils;
    private TimeUtils timeUtils;
    private Typeface fontFace;
    private OnAnimate onAnimate;

    public SignAdapter(Context context, List<SignInfo> list, int layoutId, IImageUtils iImageUtils, TimeUtils timeUtils, Typeface fontFace, OnAnimate onAnimate) {
        super(context, list, layoutId);
        this.iImageUtils = iImageUtils;
        this.timeUtils = timeUtils;
        str = context.getResources().getStringArray(R.array.main_type);
        this.fontFace = fontFace;
        this.onAnimate = onAnimate;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final SignInfo d, int position) {
        final SimpleDraweeView thumb = (SimpleDraweeView) holder.getView(R.id.iv_thumb);
        TextView content = (TextView) holder.getView(R.id.tv_content);
        thumb.setImageURI(d.getThumb());
        // The content passes through timeUtils.toDBC before display, while the thumbnail URL is
        // used as given.
        content.setText(timeUtils.toDBC(d.getContent()));
        TextView date = (TextView) holder.getView(R.id.tv_date);
        // Both date strings come from the same sign time: signDateShow feeds tv_date and
        // signDayShow feeds tv_number.
        date.setText(timeUtils.signDateShow(d.getSignTime()));
        TextView number = (TextView) holder.getView(R.id.tv_number);
        number.setText(timeUtils.signDayShow(d.getSignTime()));
        RelativeLayout item = (RelativeLayout) holder.getView(R.id.rl_item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is the base adapter's field. With a context that is not a BaseActivity,
                // or a null callback, the tap does nothing.
                if (context instanceof BaseActivity && onAnimate != null) {
                    onAnimate.onAnimate(d);
                }
            }
        });
        // The shared typeface is applied on every bind, so each recycled row ends up with the same
        // font.
        date.setTypeface(fontFace);
        content.setTypeface(fontFace);
        number.setTypeface(fontFace);
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    @Override
    public int setBoadyView(SignInfo list, int position) {
        return 0;
    }


    public interface OnAnimate {
        void onAnimate(SignInfo m);
    }

}
