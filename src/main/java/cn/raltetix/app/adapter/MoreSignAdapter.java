/*
 * Binds each SignInfo row of a recycler list to a card showing its thumbnail, the sign time
 * rendered four ways, content and author, all in one supplied typeface. The header, footer and
 * body-type hooks are empty or constant, so every row uses the single body layout passed in.
 * Tapping a card opens InputDaySignActivity_ with the row's content, author, thumbnail URL and
 * sign time as extras. The formatters for the dates come in through the constructor, and the
 * resource string array is loaded once when the adapter is built.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.InputDaySignActivity_;
import cn.raltetix.app.net.model.SignInfo;
import cn.raltetix.app.utils.CalendarUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class MoreSignAdapter extends RecyclerUniversalAdapter<SignInfo> {

    private IImageUtils iImageUtils;

    private String[] mainTypes;
    private TimeUtils timeUtils;
    private Typeface fontFace;

    public MoreSignAdapter(Context context, List<SignInfo> list, int bodyLayoutId,
                           IImageUtils mImageUtils, TimeUtils mTimeUtils, Typeface fontFace) {
        super(context, list, bodyLayoutId);
        this.iImageUtils = mImageUtils;
        this.timeUtils = mTimeUtils;
        // Read once here from resources rather than on each bind.
        mainTypes = context.getResources().getStringArray(R.array.main_type);
        this.fontFace = fontFace;
    }

    @Override
    public int setBoadyView(SignInfo list, int position) {
        // Returns 0 for every item whatever its data or position.
        return 0;
    }

    @Override
    public void setHeadDate(View head, int position) {
    }

    @Override
    public void setDate(RecycleViewHolder holder, SignInfo d, final int position) {
        TextView tvDay = holder.getView(R.id.tv_day);
        TextView tvOne = holder.getView(R.id.tv_one);
        TextView tvTwo = holder.getView(R.id.tv_two);
        TextView tvThree = holder.getView(R.id.tv_three);

        SimpleDraweeView ivThumb = holder.getView(R.id.iv_thumb);

        final TextView tvContent = holder.getView(R.id.tv_content);
        final TextView tvAuthor = holder.getView(R.id.tv_author);
        // Captured as final locals so the click listener below sends the values this bind saw,
        // even after the holder is reused for another row.
        final long daySignTime = d.getSignTime();
        final String thumb = d.getThumb();
        ivThumb.setImageURI(thumb);

        // The same sign time feeds four views: two formats from the injected TimeUtils and two
        // from CalendarUtil.
        tvDay.setText(timeUtils.signDayShow(daySignTime));
        tvOne.setText(timeUtils.signDateShow(daySignTime));
        tvTwo.setText(CalendarUtil.getDay(daySignTime));
        tvThree.setText(CalendarUtil.getLunar(daySignTime));

        tvContent.setText(d.getContent());
        tvAuthor.setText(d.getAuthor());

        // The typeface is set on every bind, so a recycled holder always shows this adapter's
        // font.
        tvDay.setTypeface(fontFace);
        tvOne.setTypeface(fontFace);
        tvTwo.setTypeface(fontFace);
        tvThree.setTypeface(fontFace);
        tvContent.setTypeface(fontFace);
        tvAuthor.setTypeface(fontFace);

        RelativeLayout rlItem = holder.getView(R.id.rl_item);
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InputDaySignActivity_.class);
                // Content and author are read back from the TextViews when the click happens, so
                // the extras carry the CharSequence on screen at that moment, while thumb and time
                // come from the captured values.
                intent.putExtra("content", tvContent.getText());
                intent.putExtra("author", tvAuthor.getText());
                intent.putExtra("thumbUrl", thumb);
                intent.putExtra("daySignTime", daySignTime);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void setFootDate(View v, int position) {
    }
}
