/*
 * Lists collected articles as rows with an optional thumbnail, a title and an editor name. Tapping
 * a row opens CommendDetailsActivity_ with the article's title, thumbnail URL and id as extras.
 * Text colours follow the night-mode flag in shared preferences, which is read again at every
 * bind. The header and footer hooks are empty, and every row uses the one body layout.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.SPUtils;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class OtherCollectionAdapter extends RecyclerUniversalAdapter<ArticleInfo> {

    private ImageUtils mImageUtils;


    public OtherCollectionAdapter(Context context, List<ArticleInfo> list, int bodyLayoutId,
                                  ImageUtils mImageUtils) {
        super(context, list, bodyLayoutId);
        this.mImageUtils = mImageUtils;

    }

    @Override
    public int setBoadyView(ArticleInfo list, int position) {
        // Returns 0 for every item whatever its data or position.
        return 0;
    }


    @Override
    public void setHeadDate(View head, final int position) {



    }

    @Override
    public void setDate(RecycleViewHolder holder, final ArticleInfo articleInfo, int position) {
        ImageView ivThumb = holder.getView(R.id.collection_iv_thumb);
        TextView tvTitle = holder.getView(R.id.collection_tv_title);
        TextView tvEditor = holder.getView(R.id.collection_tv_editor);
        LinearLayout collecRl = holder.getView(R.id.collection_rl);
        // TextUtils.isEmpty is true for both null and "", so either one hides the image.
        // Visibility is set in both branches, so a recycled row does not keep the previous item's
        // state.
        if (!TextUtils.isEmpty(articleInfo.getArtThumb())) {
            ivThumb.setVisibility(View.VISIBLE);
            ivThumb.setImageURI(Uri.parse(articleInfo.getArtThumb()));
        } else {
            ivThumb.setVisibility(View.GONE);
        }
        tvTitle.setText(articleInfo.getArtTitle());
        tvEditor.setText(articleInfo.getArtEditor());

        collecRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the same keys as the collected-article tap in MyCollectedAdapter,
                // so both open the details screen the same way.
                Intent intent = new Intent(context, CommendDetailsActivity_.class);
                intent.putExtra("title", articleInfo.getArtTitle());
                intent.putExtra("headViewUrl", articleInfo.getArtThumb());
                intent.putExtra("id", articleInfo.getArtId());
                context.startActivity(intent);
            }
        });

        // Title and editor get the same colour in each mode. An unset flag defaults to false,
        // which means day colours.
        if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)) {
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvEditor.setTextColor(NightPattern.BG_404146);
        } else {
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvEditor.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    @Override
    public void setFootDate(View foot, int p) {


    }
}
