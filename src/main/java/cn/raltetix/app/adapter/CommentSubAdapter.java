/*
 * Binds each reply (CommentSubInfo) into a list row: the publish time, the like count, the author
 * avatar, the author's nickname and the content as one styled text, and a like icon. Taps on the
 * like icon and on the reply view go to a listener set through setOnItemViewClickLinstener, with
 * the row position and the item. With no listener set, those taps do nothing.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.UniversalAdapter;
import com.mellalor.myrecycleview.listview.ViewHolder;

import java.util.List;

public class CommentSubAdapter extends UniversalAdapter<CommentSubInfo> {
	/**
	 * Read when a tap happens, not when the row is bound, so a listener set after binding still
	 * receives taps from rows already shown.
	 */
	private  OnItemItemViewClickLinstener onClick;
	private IImageUtils iImageUtils;
	private TimeUtils timeUtils;
	private int uId;
	private ITextUtils iTextUtils;

	public CommentSubAdapter(Context context, List<CommentSubInfo> list, int layoutId,IImageUtils iImageUtils,TimeUtils timeUtils,ITextUtils iTextUtils,int uId) {
		super(context, list, layoutId);
		this.iImageUtils = iImageUtils;
		this.timeUtils = timeUtils;
		this.iTextUtils = iTextUtils;
		this.uId = uId;
	}

	@Override
	public void setDate(ViewHolder holder, final CommentSubInfo c, final int position) {
		holder.setText(R.id.tv_time,timeUtils.collectShow(c.getPublishTime())).setText(R.id.tv_count,c.getLikecount()) ;
		final ImageView ivZan = (ImageView) holder.getView(R.id.iv_zan);
		SimpleDraweeView ivHead = (SimpleDraweeView) holder.getView(R.id.iv_head);
		final TextView tvReback = (TextView) holder.getView(R.id.tv_reback);

		TextView tvConstent = (TextView) holder.getView(R.id.tv_constent);

		// The nickname is the leading part and the content, prefixed with two spaces, is the rest.
		// The size is the sp14 dimension cut to whole pixels by the int cast, and the colour is
		// gray_de0.
		tvConstent.setText(iTextUtils.getSpanTextBefore(c.getExtendsAuthor().getNickName(),"  "+c.getContent(),(int)context.getResources().getDimension(R.dimen.sp14), context.getResources().getColor(R.color.gray_de0))) ;

		// A null avatar falls back to the bundled default image; any other value is loaded as a
		// URI.
		if (c.getExtendsAuthor().getAvatar()!=null) {
			ivHead.setImageURI(c.getExtendsAuthor().getAvatar());
		}else{
			ivHead.setImageResource(R.drawable.icon_default_avator);
		}
		//自己不能回复
		if (c.getExtendsAuthor().getUserId() == uId) {
			tvReback.setVisibility(View.GONE);
		}else{
			tvReback.setVisibility(View.GONE);
		}

		// Only the exact string "1" counts as liked; null or any other value shows the gray icon.
		// The null check runs first, so equals is never called on null.
		if (c.getLiked()!=null&&c.getLiked().equals("1")){
			ivZan.setImageResource(R.drawable.icon_zan_blue);
		}else {
			ivZan.setImageResource(R.drawable.icon_zan_gray);
		}

		// position and c are captured when the holder is bound, so a tap reports the item from the
		// holder's latest binding.
		tvReback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onClick!=null){
					onClick.onReBackClick(position,c);
				}
			}
		});
		ivZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onClick!=null){
					onClick.onZanClick(position,c);
				}
			}
		});
	}

	public interface OnItemItemViewClickLinstener {
		void onZanClick(int position,CommentSubInfo commentInfo);
		void onReBackClick(int position,CommentSubInfo commentSubInfo);
	}

	public void setOnItemViewClickLinstener(OnItemItemViewClickLinstener onClick){
		this.onClick = onClick;
	}
}
