/*
 * Renders user notifications (UserMessageInfo) in a RecyclerView and routes taps by message type
 * through IOnMessageClick. Each row shows the time, the content, the sender's avatar and a title
 * built from the nickname, a type-specific phrase, the source title and a fixed ending, each piece
 * coloured by spans. The type string decides three things: which callback a row tap calls, whether
 * the avatar can be tapped, and which phrase the title uses. Adding a type therefore means
 * updating all three.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.UserMessageInfo;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.StringFormatUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class MessageAdapter extends RecyclerUniversalAdapter<UserMessageInfo> {

	private TimeUtils timeUtils;
	private IUtils iUtils;

	private IImageUtils iImageUtils;
	/**
	 * Given at construction and possibly null; every call site checks it first.
	 */
	private IOnMessageClick iOnMessageClick;

	public MessageAdapter(Context context, List<UserMessageInfo> list, int layoutId, IImageUtils iImageUtils,
						  TimeUtils timeUtils, IUtils iUtils, IOnMessageClick iOnMessageClick) {
		super(context, list, layoutId);
		this.iImageUtils = iImageUtils;
		this.timeUtils = timeUtils;
		this.iUtils = iUtils;
		this.iOnMessageClick = iOnMessageClick;
	}

	@Override
	public void setDate(RecycleViewHolder holder, final UserMessageInfo u, int position) {
		holder.setText(R.id.tv_time,timeUtils.collectShow(u.getPublishTime())).setText(R.id.tv_constent,u.getContent()) ;
		ImageView ivHeadView = (ImageView) holder.getView(R.id.iv_head_view);
		//加载头像
		iImageUtils.loadHeaderImage(u.getByUser().getAvatar(), ivHeadView);
		TextView tvConstent = (TextView) holder.getView(R.id.tv_constent);
		tvConstent.setText(u.getContent()) ;
		View all = holder.getView(R.id.all);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A source status of "0" takes precedence over the type: the row shows an "article
				// removed" toast and no callback runs. Any type other than the three checked does
				// nothing on tap.
				if ("0".equals(u.getSourceStatus())){
					Toasty.fail(context, "文章已下架", Toast.LENGTH_SHORT).show();
				}else if ("comment".equals(u.getType())) {
					//点赞
					if (iOnMessageClick!=null){
						iOnMessageClick.onZan(u);
					}
				} else if ("article".equals(u.getType())) {
					//回复
					if (iOnMessageClick!=null){
						iOnMessageClick.onComment(u);
					}
				} else if ("topicLike".equals(u.getType())) {
					//点赞
					if (iOnMessageClick!=null){
						iOnMessageClick.onTopicZan(u);
					}
				}
			}
		});
		//点击头像等事件
		if ("comment".equals(u.getType())){
			ivHeadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (iOnMessageClick != null) {
						iOnMessageClick.onPerson(u);
					}
				}
			});
		}else if("topicLike".equals(u.getType())){
			ivHeadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (iOnMessageClick != null) {
						iOnMessageClick.onPerson(u);
					}
				}
			});
		}else{
			ivHeadView.setOnClickListener(null);
			ivHeadView.setClickable(false);
		}
		TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
		String red;
		String all1;
		// A missing source title is shown as empty text.
		String title = u.getSourceTitle() == null ? "" : u.getSourceTitle();
		// article uses the reply phrase and comment uses the liked-in-article phrase. Every other
		// type, not only topicLike, gets the liked-in-topic phrase.
		if ("article".equals(u.getType())){
			//回复了你在
			red = "回复了你在";
			all1  =  u.getByUser().getNickname()+"回复了你在"+title+"的评论" ;
		}else if("comment".equals(u.getType())){
			red = "赞了你在文章";
			all1  =  u.getByUser().getNickname()+"赞了你在文章"+title+"的评论" ;
		}else{
			red = "赞了你在话题";
			all1  =  u.getByUser().getNickname()+"赞了你在话题"+title+"的评论" ;
		}

		// For nickname "Al", type article and title "T", the text is "Al回复了你在T的评论". The nickname
		// sits at 0–2, the phrase at 2–7, the title at 7–8 and the ending at 8–11. The spans
		// colour these opaque black, comment colour, black and comment colour.
		SpannableStringBuilder spanText = new SpannableStringBuilder(all1);
		int[] startAndEnd = StringFormatUtil.getStartAndEnd(all1, u.getByUser().getNickname());
		spanText.setSpan(new ForegroundColorSpan(0xff000000), startAndEnd[0], startAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startAndEnd = StringFormatUtil.getStartAndEnd(all1, red);
		spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment)), startAndEnd[0], startAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startAndEnd = StringFormatUtil.getStartAndEnd(all1, title);
		spanText.setSpan(new ForegroundColorSpan(0xff000000), startAndEnd[0], startAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startAndEnd = StringFormatUtil.getStartAndEnd(all1, "的评论");
		spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment)), startAndEnd[0], startAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvTitle.setText(spanText);


		// Only the content text follows night mode; the title spans keep fixed colours.
		if (!SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false)){
			tvConstent.setTextColor(NightPattern.BG_404146);
		}else{
			tvConstent.setTextColor(NightPattern.BG_9A9A9A);
		}
	}

	@Override
	public void setHeadDate(View v, int position) {

	}

	@Override
	public void setFootDate(View v, int position) {

	}

	@Override
	public int setBoadyView(UserMessageInfo list, int position) {
		return 0;
	}

	/**
	 * onZan receives comment-type row taps, onComment article-type taps and onTopicZan topicLike
	 * taps. onPerson receives avatar taps on comment and topicLike messages.
	 */
	public interface IOnMessageClick{
		void onZan(UserMessageInfo followingInfo);
		void onComment(UserMessageInfo followingInfo);
		void onPerson(UserMessageInfo followingInfo);
		void onTopicZan(UserMessageInfo followingInfo);
	}
}
