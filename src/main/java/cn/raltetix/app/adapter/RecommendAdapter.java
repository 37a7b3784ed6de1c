/*
 * Binds a recycler list of DataInfo articles, plus a header built from a DaySignInfo sign record
 * and the first article. For each row, setDate fills in the type label, the texts and the type
 * badge, and sizes the thumbnail to the screen width. It then reports taps and the thumbnail URL
 * to the OnItemClickLinstener that the caller registers with setOnItemClcikLinstener. setHeadDate
 * runs three header steps in order: the day-sign block (with an asset typeface and links to
 * InputDaySignActivity_), a copy of the first article, and a topic row that opens
 * CommendDetailsActivity_. The list passed to the constructor is also kept in dataList, which the
 * header reads for its first article.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.InputDaySignActivity_;
import cn.raltetix.app.net.model.DataInfo;
import cn.raltetix.app.net.model.DaySignInfo;
import cn.raltetix.app.utils.CalendarUtil;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class RecommendAdapter extends RecyclerUniversalAdapter<DataInfo> {
    List<DataInfo> dataList;
    /**
     * Treated as pixels, because dp2px output is subtracted from it; every card is sized from it.
     */
    private int screenWidth;//屏幕宽度
    private Context context;
    //导入软软件字库
    private Typeface fontFace;
    private String status;
    /**
     * Labels from R.array.main_type, indexed by the article's art type minus one.
     */
    private String[] strType;
    /**
     * Source of the header's day-sign block, read again on each header bind.
     */
    private DaySignInfo signInfo;
    private TimeUtils timeUtils;
    private IImageUtils iImageUtils;
    private LruCache<String, BitmapDrawable> mMemoryCache;

    public RecommendAdapter(Context context, List<DataInfo> list, int layoutId, DaySignInfo signInfo, TimeUtils timeUtils,
                            IImageUtils iImageUtil, int screenWidth) {
        super(context, list, layoutId);
        this.signInfo = signInfo;
        this.timeUtils = timeUtils;
        this.iImageUtils = iImageUtil;
        this.screenWidth = screenWidth;
        this.context = context;
        // The label array is read once per adapter rather than on every row bind.
        strType = context.getResources().getStringArray(R.array.main_type);
        dataList = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setDate(final RecycleViewHolder holder, final DataInfo d, int position) {
        // Art types are 1-based numeric strings: "1" gives index 0 and "3" gives index 2. "0"
        // gives -1 and falls back to label index 1. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int type = Integer.parseInt(d.getArt_type()) - 1;
        holder.setText(R.id.tv_type, strType[type < 0 ? 1 : type])
                .setText(R.id.tv_title, d.getArt_title())
                .setText(R.id.tv_subtitle, d.getArt_description());

        TextView tv_author = (TextView) holder.getView(R.id.tv_author);
        TextView tv_special = (TextView) holder.getView(R.id.tv_special);

        tv_author.setText(d.getArt_editor());
        tv_special.setText(d.getCate_name());

        ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
        // Only types "2" and "3" get a badge. The GONE branch matters because a recycled holder
        // may still show the badge of a previous row.
        if (d.getArt_type().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
        } else if (d.getArt_type().equals("3")) {
            ivType.setImageResource(R.drawable.type_music);
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }
        final SimpleDraweeView ivBg = (SimpleDraweeView) holder.getView(R.id.iv_bg);

        final View rlHeight = holder.getView(R.id.rl_height);
        // Card width is the screen width minus 16dp on each side, and the height keeps a 328:193
        // ratio. Example: screenWidth 1080 and dp2px returning 48 give w = 984 and h = 984 * 193 /
        // 328 = 579; integer division truncates any remainder.
        int w = screenWidth - DensityUtil.dp2px(context, 16) * 2;
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        int h = w * 193 / 328;
        layoutParams.height = h;
        layoutParams.width = w;
        rlHeight.setLayoutParams(layoutParams);
        Log.d("adapter_debug", "w = " + w + "; h = " + h);
        // getWidth and getHeight still report the previous layout pass here, because the new
        // params only take effect at the next layout.
        Log.d("adapter_debug", "hw = " + rlHeight.getWidth() + "hh = " + rlHeight.getHeight());

        // The thumbnail is loaded by URL into the resized container.
        ivBg.setImageURI(d.getArt_thumb());

        LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
        // onClick is read when the tap happens, so a listener registered after binding still
        // receives taps. The listener gets the item together with its image view.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.itemClick(d, ivBg);
                }
            }
        });
        // The thumbnail URL is reported only during binding, on every bind including recycled
        // rows. A listener set later misses rows that were already bound.
        if (onClick != null) {
            onClick.onCacheImage(d.getArt_thumb());
        }
    }

    @Override
    public void setHeadDate(View view, int position) {
        // The three header steps each look up their own views inside the same header view.
        headDaySign(view);
        headTodayRecommend(view);
        headTopicTheme(view);
    }

    private void headTopicTheme(View view) {
        // The extras are fixed (a title, headViewUrl and id 2) and do not depend on the list data.
        final RelativeLayout recommend_rl_topic = (RelativeLayout) view.findViewById(R.id.recommend_rl_topic);
        recommend_rl_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", "哈哈哈哈");
                intent.putExtra("headViewUrl", "https://photo.example/photo/2017-06-30/15:56:18.jpg");
                intent.putExtra("id", 2);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 今日推荐显示
     */
    private void headTodayRecommend(View view) {
        // The header repeats the first list item; with no items it keeps its layout's content.
        if (dataList.isEmpty()) {
            return;
        }
        DataInfo d = dataList.get(0);
        // Uses an id separate from tv_author, which headDaySign fills in this same header view.
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author_today_recommend);
        TextView tv_special = (TextView) view.findViewById(R.id.tv_special);

        tv_author.setText(d.getArt_editor());
        tv_special.setText(d.getCate_name());

        ImageView ivType = (ImageView) view.findViewById(R.id.iv_type);
        // Same badge rule as the rows: "2" and "3" show an icon, and any other type hides it.
        if (d.getArt_type().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
        } else if (d.getArt_type().equals("3")) {
            ivType.setImageResource(R.drawable.type_music);
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }

        final SimpleDraweeView ivBg = (SimpleDraweeView) view.findViewById(R.id.iv_bg);

        View rlHeight = view.findViewById(R.id.rl_height);
        // Same sizing as setDate, so the header card matches the list cards, for example 984 by
        // 579 pixels for the widths used there.
        int w = screenWidth - DensityUtil.dp2px(context, 16) * 2;
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        int h = w * 193 / 328;
        layoutParams.height = h;
        layoutParams.width = w;
        rlHeight.setLayoutParams(layoutParams);
        Log.d("adapter_debug", "w = " + w + "; h = " + h);
        Log.d("adapter_debug", "hw = " + rlHeight.getWidth() + "hh = " + rlHeight.getHeight());

        ivBg.setImageURI(d.getArt_thumb());
    }

    /**
     * 头布局显示
     */
    private void headDaySign(View view) {
        // The typeface is created from the asset again on every header bind and stored in
        // fontFace. createFromAsset throws a RuntimeException if the font file is missing.
        fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/MFKeSong-Regular.ttf");
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        SimpleDraweeView iv_thumb = (SimpleDraweeView) view.findViewById(R.id.iv_thumb);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

        // Captured once per bind and sent by both click handlers below.
        final long daySignTime = signInfo.getSignTime();
        tv_day.setText(timeUtils.signDayShow(daySignTime));
        tv_one.setText(timeUtils.signDateShow(daySignTime));
        tv_two.setText(CalendarUtil.getDay(daySignTime));
        tv_three.setText(CalendarUtil.getLunar(daySignTime));

        final String thumb = signInfo.getThumb();
        iv_thumb.setImageURI(thumb);
        tv_content.setText(signInfo.getContent());
        tv_author.setText(signInfo.getAuthor());

        tv_day.setTypeface(fontFace);
        tv_one.setTypeface(fontFace);
        tv_two.setTypeface(fontFace);
        tv_three.setTypeface(fontFace);
        tv_content.setTypeface(fontFace);
        tv_author.setTypeface(fontFace);

        // Tapping either the content or the author opens the same screen. Each handler reads the
        // TextViews' current text at tap time and sends it with the thumbnail URL and the sign
        // time.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InputDaySignActivity_.class);
                intent.putExtra("content", tv_content.getText());
                intent.putExtra("author", tv_author.getText());
                intent.putExtra("thumbUrl", thumb);
                intent.putExtra("daySignTime", daySignTime);
                context.startActivity(intent);
            }
        });
        tv_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InputDaySignActivity_.class);
                intent.putExtra("content", tv_content.getText());
                intent.putExtra("author", tv_author.getText());
                intent.putExtra("thumbUrl", thumb);
                intent.putExtra("daySignTime", daySignTime);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void setFootDate(View v, int position) {

    }

    @Override
    public int setBoadyView(DataInfo list, int position) {
        return 0;
    }

    /**
     * Null until setOnItemClcikLinstener is called, and every use checks for null.
     */
    private OnItemClickLinstener onClick;

    public void setOnItemClcikLinstener(OnItemClickLinstener onClick) {
        this.onClick = onClick;
    }

    public interface OnItemClickLinstener {
        void itemClick(DataInfo data, SimpleDraweeView imageView);

        void itemHeadViewClick(String url, final View view);

        void onCacheImage(String url);
    }
}
