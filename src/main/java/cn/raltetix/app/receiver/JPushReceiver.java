/*
 * Handles push broadcasts from the JPush SDK by branching on the intent action. Registration ids
 * and unmatched actions are only logged. Custom messages, received notifications and opened
 * notifications have their extras JSON parsed into a PushBean. The bean's type then decides what
 * happens: a blacklist is posted on the default EventBus, the two static listeners are told about
 * new comments, or an activity is started. The listeners are static slots that screens fill
 * through the setters, so each call replaces the previous listener.
 */
package cn.raltetix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.MainActivity_;
import cn.raltetix.app.activity.MessageActivity_;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.model.PushBean;
import cn.raltetix.app.utils.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.event.BlackEvent;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;

@EReceiver
public class JPushReceiver extends BroadcastReceiver {
	
	@App
	MyApplication application;
	@Bean
	Utils utils;
	@Bean
	ResultConstant code;
	
	public interface OnMessageCommentListener {
		void onMessageCommentListener();
	}


	public interface OnMainMessageCommentListener {
		void onMainMessageCommentListener();
	}

	/**
	 * Static, so every receiver instance reaches the same listener; null means nothing is
	 * notified.
	 */
	private static OnMessageCommentListener mOnMessageCommentListener;
	private static OnMainMessageCommentListener mOnMainMessageCommentListener;


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		utils.debug("onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			utils.debug("[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			utils.debug("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Bundle extraBundle = intent.getExtras();
			String extras = extraBundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			// Gson returns null for a null or empty string, so a push without extras skips the
			// type handling below.
			PushBean bean = gson.fromJson(extras,PushBean.class);
			if (bean != null){
				switch (bean.getType()){//类型，-1更新，2进入文章，3进入消息中心，4更新黑名单
					// Type 4 carries blacklist ids, which are forwarded as a BlackEvent to
					// EventBus subscribers.
					case 4:
						int[] blacklists= bean.getBlacklists();
						EventBus.getDefault().post(new BlackEvent(blacklists));
						break;
					// Type 3 notifies both comment listeners; other types match no case and are
					// only logged.
					case 3 :
						if (mOnMessageCommentListener != null) {
							mOnMessageCommentListener.onMessageCommentListener();
						}
						if (mOnMainMessageCommentListener != null) {
							mOnMainMessageCommentListener.onMainMessageCommentListener();
						}

				}
				Log.d("nail","json---"+extras);
				Log.d("nail","bean---"+bean.toString());
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			utils.debug("收到了通知");
			Bundle extraBundle = intent.getExtras();
			String extras = extraBundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			PushBean bean = gson.fromJson(extras,PushBean.class);


			if (bean != null){
				Log.d("nail","json+++"+extras);
				Log.d("nail","bean+++"+bean.toString());
				// For a displayed notification only type 3 is acted on, and each listener is
				// skipped when unset.
				if (bean.getType()==3){
					if (mOnMessageCommentListener != null) {
						mOnMessageCommentListener.onMessageCommentListener();
					}
					if (mOnMainMessageCommentListener != null) {
						mOnMainMessageCommentListener.onMainMessageCommentListener();
					}
				}

			}


		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			utils.debug("用户点击打开了通知");
			Bundle extraBundle = intent.getExtras();
			String extras = extraBundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			PushBean bean = gson.fromJson(extras,PushBean.class);
			if (bean != null){
				Log.d("nail","json = "+extras);
				Log.d("nail","bean = "+bean.toString());
				int type = bean.getType();
				switch (type){
					case -1://跳转到更新app
						// FLAG_ACTIVITY_NEW_TASK is needed here and below because the activity is
						// started from a receiver context rather than an activity.
						MainActivity_.intent(context).extra("update", true).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
						break;
					case 2://跳转到文章详情
						String art_id = bean.getArt_id();
						// art_id arrives as a string and is parsed to int; a non-numeric value
						// throws NumberFormatException out of onReceive.
						CommendDetailsActivity_.intent(context).extra("id", Integer.parseInt(art_id)).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
						break;
					case 3://消息中心
						bean.getUnlookedCommentCount();
						MessageActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
						break;
					// Types 4 and 5 open nothing when tapped.
					case 4:
						bean.getBlacklists();

						break;
					case 5:


						break;
					// Any other type falls back to opening the message center.
					default:
						Intent fintent = new Intent(context,MessageActivity_.class);
						fintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(fintent);
						break;
				}
			}
		} else {
			utils.debug("Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops these notifications.
	 */
	public static void setOnMessageCommentListener(OnMessageCommentListener onMessageCommentListener) {
		mOnMessageCommentListener = onMessageCommentListener;
	}

	public static void setOnMainMessageCommentListener(OnMainMessageCommentListener onMainMessageCommentListener) {
		mOnMainMessageCommentListener = onMainMessageCommentListener;
	}
}
