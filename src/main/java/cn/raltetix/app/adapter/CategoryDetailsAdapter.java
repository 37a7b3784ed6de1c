/*
 * Shows ArticleInfo items as rows with title, digest, thumbnail, editor name and a media-type
 * badge. No callback is involved here. A tap on a row records the "topic_detail_to_article" event
 * through MobUtil, then opens CommendDetailsActivity_ straight from the adapter's context. The
 * article's title, thumbnail URL and id travel as intent extras. The special label is always
 * hidden, and every item uses body view type 0.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

/**
 * 分类详情adapter
 */
public class CategoryDetailsAdapter extends RecyclerUniversalAdapter<ArticleInfo> {
    /**
     * Filled once in the constructor from the main_type string array.
     */
    private String[] strType;
    private TimeUtils timeUtils;

    public CategoryDetailsAdapter(Context context, List<ArticleInfo> list, int ItemLayoutId, TimeUtils timeUtils) {
        super(context, list, ItemLayoutId);
        this.timeUtils = timeUtils;
        strType = context.getResources().getStringArray(R.array.main_type);
    }

    @Override
    public void setDate(RecycleViewHolder holder, final ArticleInfo article, final int position) {
        // setText returns the holder, so the title and digest calls can be chained.
        holder.setText(R.id.tv_title, article.getArtTitle())
                .setText(R.id.tv_sub_title, article.getArtDigest());
        final SimpleDraweeView ivView = (SimpleDraweeView) holder.getView(R.id.iv_view);
        final LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);

        ivView.setImageURI(article.getArtThumb());
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.onEvent(context,"topic_detail_to_article");
                // The extra keys "title", "headViewUrl" and "id" are plain strings, so the
                // receiving screen has to read the same keys.
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", article.getArtTitle());
                intent.putExtra("headViewUrl", article.getArtThumb());
                intent.putExtra("id", article.getArtId());
                context.startActivity(intent);
            }
        });
        ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
        // Type "2" shows the type_vedio badge and "3" shows type_music. Any other value hides the
        // badge, so a reused row doesn't keep an old one.
        if (article.getArtType().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
        } else if (article.getArtType().equals("3")) {
            ivType.setImageResource(R.drawable.type_music);
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }
        TextView author = (TextView) holder.getView(R.id.tv_author);
        author.setText(article.getArtEditor());
        TextView special = (TextView) holder.getView(R.id.tv_special);
        // Hidden on every row, whatever the article holds.
        special.setVisibility(View.GONE);
    }

    @Override
    public int setBoadyView(ArticleInfo list, int position) {
        return 0;
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }
}
