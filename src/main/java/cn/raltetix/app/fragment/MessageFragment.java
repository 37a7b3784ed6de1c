/*
 * Runs the message tab: the chat conversation list comes from the LCIMConversationListFragment
 * parent, and this class adds a notification summary row, a logged-in/logged-out switch and
 * day/night colours. onViewCreated binds the views and borrows NetHandler and TimeUtils from the
 * host MainActivity, so the network methods need it to have run first. Each onStart fetches the
 * blacklist into the list that getItemAdapter hands to the row adapter, loads the newest
 * notification when logged in, and stores each conversation peer's verification flag. Network
 * calls run on new threads and post view updates back through mHandler, and the push and chat
 * callbacks reuse the same paths.
 */
package cn.raltetix.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.MessageActivity_;
import cn.raltetix.app.adapter.ChatCommonListAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.result.ByBlackListsResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.net.result.UserMessageListResult;
import cn.raltetix.app.receiver.JPushReceiver;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.activity.LCIMConversationListFragment;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.handler.LCIMMessageHandler;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

/**
 * |___会话列表(需要继承)
 */
@EFragment
public class MessageFragment extends LCIMConversationListFragment implements LCIMMessageHandler.MessageListener,JPushReceiver.OnMessageCommentListener {
    private TextView mTvHeadInform;
    private TextView tvInformContent;
    private LinearLayout llMessage;
    private TextView mTvInformTime;
    private LinearLayout mLlInform;
    private TextView mTvNologinMessage;
    private TextView mTvLoginMessage;
    private TextView mTvMust;
    private TextView mTvLogin;
    private LinearLayout mLlYesLogin;
    private RelativeLayout mRlNoLogin;
    private ImageView mIvMessageArrivalBlack;
    /**
     * Page requested by setMessageDate; nothing in this class changes it, so only the first page
     * is fetched.
     */
    private int page = 1;
    NetHandler netHandler;
    TimeUtils timeUtils;
    /**
     * Last user-message response, written from the worker thread in setMessageDate.
     */
    private UserMessageListResult mResult;
    /**
     * Bound to the looper of the thread that constructs the fragment; worker threads post their
     * view changes through it.
     */
    Handler mHandler = new Handler();
    /**
     * Peer id of the conversation from the latest incoming message; getUserInfo reads it when its
     * thread runs, not when it is started.
     */
    private String mCurrentUserId;
    /**
     * Latest adapter from getItemAdapter, kept so a night-mode switch can redraw its rows; null
     * until the parent asks for one.
     */
    private ChatCommonListAdapter<AVIMConversation> mItemAdapter;
    /**
     * Blacklisted ids from the last successful fetch; a failed fetch leaves the previous value in
     * place.
     */
    private List<Integer> blacklists;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvInformContent = (TextView) view.findViewById(R.id.tv_inform_content);
        llMessage = (LinearLayout) view.findViewById(R.id.ll_message);
        mLlInform = (LinearLayout) view.findViewById(R.id.ll_inform);
        mTvInformTime = (TextView) view.findViewById(R.id.tv_inform_time);
        mRlNoLogin = (RelativeLayout) view.findViewById(R.id.rl_no_login);
        mTvNologinMessage = (TextView) view.findViewById(R.id.tv_nologin_message);
        mTvMust = (TextView) view.findViewById(R.id.tv_must);
        mLlYesLogin = (LinearLayout) view.findViewById(R.id.ll_yes_login);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);
        mIvMessageArrivalBlack = (ImageView) view.findViewById(R.id.iv_message_arrival_black);
        mTvLoginMessage = (TextView) view.findViewById(R.id.tv_login_message);
        mTvHeadInform = (TextView) view.findViewById(R.id.tv_head_inform);
        // Colours are applied only after every view above is found, because setNightPattern
        // touches them without null checks.
        setNightPattern();
        mLlInform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the notification screen clears the unread dot.
                mIvMessageArrivalBlack.setVisibility(View.GONE);
                MessageActivity_.intent(getContext()).start();
            }
        });
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login3Activity_.intent(getActivity()).start();
            }
        });
        // Registers this fragment with the push receiver, so a new comment shows the dot and
        // reloads the summary.
        JPushReceiver.setOnMessageCommentListener(this);
        // The cast requires the host activity to be MainActivity, and the handlers taken here are
        // used by every network method below, so none of those methods may run before this point.
        MainActivity mainActivity = (MainActivity) getActivity();
        netHandler = mainActivity.getNetHandler();
        timeUtils = mainActivity.getTimeUtils();
        // Shows the unread dot when the activity's flag is already set at view creation.
        if(mainActivity.isMessageBlackFlag()){
            mIvMessageArrivalBlack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a NightPatternEvent, reapplies the colours and, if an adapter exists, redraws its rows so
     * they pick up the new mode.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNightPattern();
        if(mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks one of two fixed colour sets from the stored NIGHT_FLAG preference, where the default
     * false means the day set; does nothing while the fragment has no activity.
     */
    private void setNightPattern() {
        if (getActivity() != null) {
            if (!SPUtils.getBoolean(getActivity(), NightPattern.NIGHT_FLAG, false)) {
                llMessage.setBackgroundColor(NightPattern.WHITE_BG);
                mTvNologinMessage.setTextColor(NightPattern.BG_000000);
                mTvLoginMessage.setTextColor(NightPattern.BG_000000);
                mTvMust.setTextColor(NightPattern.BG_404146);
                mTvLogin.setTextColor(NightPattern.BG_404146);
                mTvHeadInform.setTextColor(NightPattern.BG_404146);
                tvInformContent.setTextColor(NightPattern.BG_404146);
            } else {
                llMessage.setBackgroundColor(NightPattern.BLACK_BG);
                mTvNologinMessage.setTextColor(NightPattern.BG_F2F2F2);
                mTvLoginMessage.setTextColor(NightPattern.BG_F2F2F2);
                mTvMust.setTextColor(NightPattern.BG_9A9A9A);
                mTvLogin.setTextColor(NightPattern.BG_9A9A9A);
                mTvHeadInform.setTextColor(NightPattern.BG_9A9A9A);
                tvInformContent.setTextColor(NightPattern.BG_9A9A9A);
            }
        }
    }

    /**
     * Runs on every start, not once, so the blacklist, the notification summary and the peer
     * verification flags are all fetched again each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        byBlackLists();
        // Logged-out users see only the login prompt, and no notification request is made.
        if (MyApplication.getInstance().isLogin()) {
            mRlNoLogin.setVisibility(View.GONE);
            mLlYesLogin.setVisibility(View.VISIBLE);
            setMessageDate();
        } else {
            mRlNoLogin.setVisibility(View.VISIBLE);
            mLlYesLogin.setVisibility(View.GONE);
        }
        // Maps the cached, sorted conversation ids to conversation objects from the chat client,
        // one object per id.
        List<String> convIdList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        List<AVIMConversation> conversationList = new ArrayList<AVIMConversation>();
        for(String convId : convIdList) {
            conversationList.add(LCChatKit.getInstance().getClient().getConversation(convId));
        }
        if (conversationList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                AVIMConversation avimConversation = conversationList.get(i);
                // Each conversation starts one lookup for its peer id, so n cached conversations
                // mean n threads and n requests.
                final String conversationPeerId = LCIMConversationUtils.getConversationPeerId(avimConversation);
                getOtherUserInfo(conversationPeerId);
            }
        }
    }

    /**
     * Stores whether a peer is verified: the integer from the first result entry is saved in the
     * chat kit's preferences under the peer id itself as the key.
     */
    @Background
    void getOtherUserInfo(final String conversationPeerId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty ids and the "sys" id are skipped without a request.
                if(!TextUtils.isEmpty(conversationPeerId)&&!conversationPeerId.equals("sys")) {
                    OtherUserInfomationResult result = netHandler.getOtherUserInfomation(conversationPeerId);
                    if (result != null && result.getResult() != null && result.getResult()[0] != null) {
                        android.app.Activity activity = getActivity();
                        // The fragment may have detached while the request ran; in that case the
                        // value is dropped.
                        if (activity != null) {
                            cn.leancloud.chatkit.utils.SPUtils.saveInt(activity, conversationPeerId, result.getResult()[0].getIsVerified());
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Loads the newest user message and turns it into the one-line summary shown in the
     * notification row, along with its formatted publish time.
     */
    @Background
    void setMessageDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; views are touched only inside the runnables posted
                // below.
                mResult = netHandler.getUserMessageList(page);
                if (mResult != null && mResult.getResult() != null && mResult.getResult().getData() != null
                        && !mResult.getResult().getData().isEmpty()) {
                    // Only the first entry of the page is used for the summary.
                    String nickName = mResult.getResult().getData().get(0).getByUser().getNickname();
                    String sourceTitle = mResult.getResult().getData().get(0).getSourceTitle();
                    final String publishTime = mResult.getResult().getData().get(0).getPublishTime();
                    String str = "";
                    String type = mResult.getResult().getData().get(0).getType();
                    // Three types build a sentence from the sender's nickname and the source
                    // title. Any other type leaves str empty, so the row shows blank text but
                    // still shows the time.
                    switch (type) {
                        case "article":
                            str = nickName + "回复了你在" + sourceTitle + "的评论";
                            break;
                        case "comment":
                            str = nickName + "赞了你在文章" + sourceTitle + "的评论";
                            break;
                        case "topicLike":
                            str = nickName + "赞了你在话题" + sourceTitle + "的评论";
                            break;
                    }
                    // Copied into a final local so the posted runnable can capture it.
                    final String finalStr = str;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvInformTime.setVisibility(View.VISIBLE);
                            tvInformContent.setText(finalStr);
                            mTvInformTime.setText(timeUtils.messageShow(publishTime));
                        }
                    });
                } else {
                    // A null response or an empty data list hides the time and shows the
                    // placeholder text.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvInformTime.setVisibility(View.GONE);
                            tvInformContent.setText("暂无通知");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shared with the row adapter from getItemAdapter. byBlackLists appends to it from a worker
     * thread and nothing here clears it, so each fetch adds its ids again.
     */
    List<Integer> list = new ArrayList<>();

    /**
     * Fetches the blacklisted ids and appends them to list, which the adapter already holds, so
     * the rows see them without a new adapter.
     */
    @Background
    void byBlackLists(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByBlackListsResult result = netHandler.byBlackLists();
                if(result != null && result.getResult() != null) {
                    blacklists = result.getResult().getBlacklists();
                }
                // Checks the field, not this call's result, so after a failed fetch the earlier
                // ids are appended once more.
                if(blacklists != null && blacklists.size() != 0) {
                    list.addAll(blacklists);
                }
            }
        }).start();
    }

    /**
     * Each call builds a new ChatCommonListAdapter over the shared list and keeps it in
     * mItemAdapter.
     */
    @Override
    public LCIMCommonListAdapter getItemAdapter() {
        Log.d("nail", "LCIMCommonListAdapter");
        mItemAdapter = new ChatCommonListAdapter<>(list);
        return mItemAdapter;
    }


    /**
     * Called for each incoming chat message; when the user is logged in, it records the
     * conversation's peer id and refreshes that user's cached profile.
     */
    @Override
    public void messageListener(AVIMTypedMessage message, AVIMConversation conversation) {
        if (MyApplication.getInstance().isLogin()) {
            mCurrentUserId = LCIMConversationUtils.getConversationPeerId(conversation);
            getUserInfo();
        }
    }

    /**
     * Caches a chat profile for mCurrentUserId. The "sys" id and empty ids get a fixed display
     * name with no avatar; other ids get their nickname and avatar from the server, and a failed
     * lookup caches nothing.
     */
    @Background
    void getUserInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!mCurrentUserId.equals("sys")) {
                    if (TextUtils.isEmpty(mCurrentUserId)) {
                        LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, "飞地",
                                null));
                    } else {
                        UserInformationResult result = netHandler.getSelfUserInfomation(mCurrentUserId);
                        if (result != null && result.getResult() != null) {
                            String avatar = result.getResult().getAvatar();
                            String nickName = result.getResult().getNickName();
                            LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, nickName,
                                    avatar));
                        }
                    }
                }else{
                    LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, "飞地",
                            null));
                }
            }
        }).start();
    }

    /**
     * Push callback for a new comment: shows the unread dot and reloads the summary row.
     */
    @Override
    public void onMessageCommentListener() {
        mIvMessageArrivalBlack.setVisibility(View.VISIBLE);
        setMessageDate();
    }
}
