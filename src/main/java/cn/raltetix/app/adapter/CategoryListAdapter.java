/*
 * Shows ArticleRecommendInfo cards with title, editor, category name, read and comment counts, and
 * a collect icon. Items of type "3" also get an inline media bar. Its play icon and elapsed time
 * follow state pushed in through setMusicPlayView and setMusicTimeView. musicId, mState and
 * musicTime are held once for the whole adapter, not per item. Each card's size is computed from
 * screenWidth. Taps on the card, media control and collect button go to OnItemClickListener, and
 * every bind also asks it to cache the thumbnail. setCollectView flips an item's collected flag,
 * shows a toast and redraws.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.ArticleRecommendInfo;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

/**
 * 分类列表adapter
 */
public class CategoryListAdapter extends RecyclerUniversalAdapter<ArticleRecommendInfo> {

    /**
     * screenWidth is in pixels, because setDate subtracts dp2px margins from it to size each card.
     */
    public CategoryListAdapter(Context context, List<ArticleRecommendInfo> datas, int ItemLayoutId,int screenWidth) {
        super(context, datas, ItemLayoutId);
        this.screenWidth=screenWidth;
    }
    private int screenWidth;
    /**
     * The play state last mapped by setMusicPlayView: 0 draws the stop icon, and 1 draws the pause
     * icon and shows the time.
     */
    private int mState = 0;
    /**
     * -1 until setMusicPlayView is first called, so no card shows as playing unless an article id
     * is also -1.
     */
    private int musicId = -1;
    /**
     * One time string for the adapter. It is written into every type "3" card, but only the
     * playing card makes it visible.
     */
    String musicTime;

    /**
     * Stores id, then maps state to the icon state: -1, 0 and 3 become 0, and any other value
     * becomes 1. The mapped value is written into every list item with that artId. Example: state
     * 2 with id 57 gives mState 1, and the item with artId 57 gets musicPlayType 1, so it shows
     * the pause icon and the time. Cards with other ids show the stop icon because musicId no
     * longer matches. When no item matches, nothing is redrawn, but id is still kept.
     */
    public void setMusicPlayView(int state, int id) {
        musicId = id;
        switch (state) {
            case -1:
            case 0:
            case 3:
                mState = 0;
                break;
            default:
                mState = 1;
                break;
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int nId = list.get(i).getArtId();
                if (nId == id) {
                    ArticleRecommendInfo mInfo = list.get(i);
                    mInfo.setMusicPlayType(mState);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every call redraws the whole list to update one label, because the time is shared.
     */
    public void setMusicTimeView(String time) {
        musicTime = time;
        notifyDataSetChanged();
    }

    /**
     * Flips collected on the object passed in: 1 becomes 0, and any other value becomes 1. A
     * success toast is shown when context is non-null. The redraw only reflects the change if
     * article is the same instance that is held in list.
     */
    public void setCollectView(ArticleRecommendInfo article) {
         if(article.getCollected()==1){
             article.setCollected(0);
             if (context != null) {
                 Toasty.success(context, context.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT) .show();
             }
         }else{
             article.setCollected(1);
             if (context != null) {
                 Toasty.success(context, context.getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
             }
         }
        notifyDataSetChanged();
    }

    private OnItemClickListener onClick;

    @Override
    public void setDate(RecycleViewHolder holder, final ArticleRecommendInfo articleInfo, final int position) {
        TextView tvAuthor = (TextView) holder.getView(R.id.tv_author_today_recommend);
        TextView tvSpecial = (TextView) holder.getView(R.id.tv_special);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvReadCount = (TextView) holder.getView(R.id.recommend_tv_read_count);
        TextView tvRespondCount = (TextView) holder.getView(R.id.recommend_tv_respond_count);
        LinearLayout llMedia = (LinearLayout) holder.getView(R.id.ll_media);
        RelativeLayout rlControl = (RelativeLayout) holder.getView(R.id.rl_control);
        ImageView ivControl = (ImageView) holder.getView(R.id.iv_control);
        TextView tvMediaTitle = (TextView) holder.getView(R.id.tv_media_title);
        TextView tvMediaTime = (TextView) holder.getView(R.id.tv_media_time);
        RelativeLayout rlCollect = (RelativeLayout) holder.getView(R.id.rl_collect);
        ImageView ivCollect = (ImageView) holder.getView(R.id.iv_collect);

        tvAuthor.setText(articleInfo.getArtEditor());
        tvSpecial.setText(articleInfo.getCateName());
        tvTitle.setText(articleInfo.getArtTitle());
        tvReadCount.setText(articleInfo.getArtView() + "");
        tvRespondCount.setText(articleInfo.getCommentCount() + "");
        // Only 0 and 1 set the collect icon. Any other value leaves whatever icon the reused view
        // already had.
        String mArticle = String.valueOf(articleInfo.getCollected());
        if (!TextUtils.isEmpty(mArticle) && mArticle.equals("0")) {
            ivCollect.setImageResource(R.drawable.ic_no_collect_white);
        } else if (!TextUtils.isEmpty(mArticle) && mArticle.equals("1")) {
            ivCollect.setImageResource(R.drawable.ic_colleted_white);
        }
        ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
        // Type "2" shows the type_vedio badge and hides the media bar. Type "3" shows the media
        // bar instead of a badge. Any other type hides both.
        if (articleInfo.getArtType().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
            llMedia.setVisibility(View.GONE);
        } else if (articleInfo.getArtType().equals("3")) {
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.VISIBLE);
            tvMediaTitle.setText(articleInfo.getMediaTitle());

            // Only the card whose artId equals musicId can show the pause icon and time, and only
            // while its stored musicPlayType is not 0.
            if (musicId == articleInfo.getArtId()) {
                if (articleInfo.getMusicPlayType() == 0) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    tvMediaTime.setVisibility(View.GONE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_pause);
                    tvMediaTime.setVisibility(View.VISIBLE);
                }
            } else {
                ivControl.setImageResource(R.drawable.icon_media_stop_big);
                tvMediaTime.setVisibility(View.GONE);
            }
            tvMediaTime.setText(musicTime);
        } else {
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.GONE);
        }
        //设置背景图片
        final SimpleDraweeView ivBg = (SimpleDraweeView) holder.getView(R.id.iv_bg);
        View rlHeight = holder.getView(R.id.rl_height);
        // The card width is the screen width minus a 16dp margin on each side, and the height
        // keeps a 328:195 ratio with integer division. Example: a 1080px screen where 16dp is 48px
        // gives w = 1080 - 96 = 984 and h = 984 * 195 / 328 = 585.
        int w=screenWidth- DensityUtil.dp2px(context,16)*2;
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        int h=w*195/328;
        layoutParams.height=h;
        layoutParams.width=w;
        rlHeight.setLayoutParams(layoutParams);
        Log.d("flyground","w = " + w + "; h = " +h);
        Log.d("flyground","hw = "+rlHeight.getWidth() + "hh = " + rlHeight.getHeight());
        ivBg.setImageURI(articleInfo.getArtThumb());


        LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null)
                    onClick.itemClick(articleInfo, ivBg);
            }
        });
        // Called on every bind, so scrolling a card back into view requests the same URL again.
        if (onClick != null){
            onClick.onCacheImage(articleInfo.getArtThumb());
        }
        rlControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null)
                    onClick.onMusicControlClick(articleInfo);
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null)
                    onClick.onCollectClick(articleInfo);
            }
        });

        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvAuthor.setTextColor(NightPattern.BG_404146);
        } else {

            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvAuthor.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    /**
     * Returns 0 for every item, so all cards share one body layout.
     */
    @Override
    public int setBoadyView(ArticleRecommendInfo list, int position) {
        return 0;
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Card callbacks. setDate calls itemClick, onMusicControlClick, onCollectClick and
     * onCacheImage. itemClick also receives the background image view.
     */
    public interface OnItemClickListener {

        void itemClick(ArticleRecommendInfo articleInfo, SimpleDraweeView ivBg);

        void onMusicControlClick(ArticleRecommendInfo articleInfo);

        void onCollectClick(ArticleRecommendInfo articleInfo);

        void onCacheImage(String artThumb);

        void itemHeadViewClick(String artThumb, View llChild);
    }

}
