/*
 * Binds ArticleInfo items into rows with thumbnail, title and editor, colours the text for day or
 * night mode, and routes taps. Taps on the collect and share icons go to a CollectOnClick callback
 * registered through setCollectOnClick. A tap on the row itself opens the article detail screen
 * directly. The night flag is read from SPUtils on every bind, so a mode change only shows once
 * rows are bound again.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 收藏
 *
 */

public class CollectionAdapter extends RecyclerUniversalAdapter<ArticleInfo>{

	private ImageUtils mImageUtils;
	/**
	 * Optional callback. Each icon listener checks it for null at click time, so taps before
	 * setCollectOnClick is called do nothing.
	 */
	private CollectOnClick mCollectOnClick;

	public CollectionAdapter(Context context, List<ArticleInfo> datas, int itemLayoutId, ImageUtils mImageUtils) {
		super(context, datas, itemLayoutId);

		this.mImageUtils = mImageUtils;
	}

	@Override
	public void setDate(RecycleViewHolder holder, final ArticleInfo articleInfo, int position) {
		Log.d("nail","fdfdfdfdfdfdfdf");
		ImageView ivThumb                           = (ImageView) holder.getView(R.id.collection_iv_thumb);
		TextView tvTitle                             = (TextView) holder.getView(R.id.collection_tv_title);
		TextView tvEditor                            = (TextView) holder.getView(R.id.collection_tv_editor);
		LinearLayout collecRl 					    = (LinearLayout) holder.getView(R.id.collection_rl);
		ImageView ivCollect                        = (ImageView) holder.getView(R.id.iv_collect);
		ImageView ivShare                          = (ImageView) holder.getView(R.id.iv_share);

		// Defaults to day colours when the flag was never stored.
		boolean nightFlag = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);
		if (!nightFlag){
			tvTitle.setTextColor(NightPattern.BG_404146);
			tvEditor.setTextColor(NightPattern.BG_404146);

		} else {

			tvTitle.setTextColor(NightPattern.BG_9A9A9A);
			tvEditor.setTextColor(NightPattern.BG_9A9A9A);

		}

		// TextUtils.isEmpty treats null and "" alike, so either one hides the image. The view is
		// made visible again in the other branch because the same row may have been hidden for an
		// earlier item.
		if (!TextUtils.isEmpty(articleInfo.getArtThumb())) {
			ivThumb.setVisibility(View.VISIBLE);
			ivThumb.setImageURI(Uri.parse(articleInfo.getArtThumb()));
		} else {
			ivThumb.setVisibility(View.GONE);
		}

		ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCollectOnClick != null) {
					// Only the article id goes to the collect handler, whereas share receives the
					// whole ArticleInfo.
					mCollectOnClick.collectOnclick(articleInfo.getArtId());
				}
			}
		});

		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCollectOnClick != null) {
					mCollectOnClick.ivShare(articleInfo);
				}
			}
		});

		tvTitle.setText(articleInfo.getArtTitle());
		tvEditor.setText(articleInfo.getArtEditor());
		collecRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same title, headViewUrl and id extras as the other adapters that open
				// the detail screen.
				Intent intent = new Intent(context, CommendDetailsActivity_.class);
				intent.putExtra("title", articleInfo.getArtTitle());
				intent.putExtra("headViewUrl", articleInfo.getArtThumb());
				intent.putExtra("id", articleInfo.getArtId());
				context.startActivity(intent);

			}
		});

	}

	@Override
	public void setHeadDate(View headView, int position) {

	}

	@Override
	public void setFootDate(View footView, int position) {

	}

	@Override
	public int setBoadyView(ArticleInfo list, int positions) {
		return 0;
	}

	/**
	 * Handlers for the collect and share icons of a row, called with that row's article.
	 */
	public interface CollectOnClick {
		void collectOnclick(int id);
		void ivShare(ArticleInfo articleInfo);
	}

	public void setCollectOnClick(CollectOnClick collectOnClick) {
		mCollectOnClick = collectOnClick;
	}
}
