/*
 * A RecyclerUniversalAdapter over ArticleRecommendInfo that only hands the list and layout id to
 * its superclass; every binding hook is empty, and setBoadyView returns 0 for every item.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;

import cn.raltetix.app.net.model.ArticleRecommendInfo;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class testAdapter extends RecyclerUniversalAdapter<ArticleRecommendInfo> {
    public testAdapter(Context context, List<ArticleRecommendInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Binds nothing, so rows keep their layout's own content.
     */
    @Override
    public void setDate(RecycleViewHolder recycleViewHolder, ArticleRecommendInfo
            articleRecommendInfo, int i) {

    }

    @Override
    public void setHeadDate(View view, int i) {

    }

    @Override
    public void setFootDate(View view, int i) {

    }

    /**
     * The single view type 0 applies to every item.
     */
    @Override
    public int setBoadyView(ArticleRecommendInfo o, int i) {
        return 0;
    }
}
