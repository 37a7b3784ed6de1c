/*
 * Shows a one-to-one chat screen on top of the LeanCloud chat kit and adds a blacklist menu and
 * avatar navigation. initByIntent fixes mCurrentUserId, the peer's id, which the other methods
 * read; "sys" and an empty id mark a peer with no profile. On each start the activity registers
 * itself for avatar clicks, caches the peer's profile for the chat kit, and checks the
 * byBlackLists endpoint. A tap on the action-bar blacklist button fetches the user's blacklist in
 * the background, then posts back to the main thread to show a bottom sheet offering to add or
 * cancel.
 */
package cn.raltetix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.net.result.AddOrCancelBlackResult;
import cn.raltetix.app.net.result.BlackListResult;
import cn.raltetix.app.net.result.ByBlackListsResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.view.Toasty;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;
import cn.leancloud.chatkit.utils.SPUtils;
import cn.leancloud.chatkit.viewholder.LCIMChatItemHolder;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ChatActivity extends LCIMConversationActivity implements LCIMChatItemHolder.OnClickAvator {
    /**
     * Created with the activity, so it posts to the main thread; background methods use it to
     * reach the UI.
     */
    Handler mHandler = new Handler();
    @Bean
    NetHandler netHandler;
    private AddOrCancelBlackResult mAddOrCancelBlackResult;
    /**
     * Set to true once getBlackList finds the peer in the fetched blacklist, and it then picks the
     * sheet's label and action. It goes back to false only when the user chooses to cancel.
     */
    private boolean flag;
    /**
     * Whether the peer's id is in the list returned by byBlackLists; isBlackList recomputes it on
     * each successful check.
     */
    private boolean blackFlag;
    /**
     * Page of the blacklist to request; nothing here changes it from 1, so only the first page is
     * scanned.
     */
    int page = 1;
    private String TEXT_ADD_BLACKLIST = "拉进黑名单";
    private String TEXT_CANCEL_BLACKLIST = "取消黑名单";
    private String mCurrentUserId;
    @App
    MyApplication mApp;
    private ByBlackListsResult byBlackListsResult;

    /**
     * The avatar click handler is a static setter, so registering again on each start makes it
     * call this activity. getUserInfo and this method call equals on mCurrentUserId, so
     * initByIntent must already have set it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LCIMChatItemHolder.setOnClickAvator(this);
        getUserInfo();
        byBlackLists();
    }

    @Override
    public void addOrCancelBlacklist(ActionBar actionBar) {
        LinearLayout ivBlacklist = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.iv_blacklist);

        // A system or empty peer has no blacklist entry to manage, so the button is hidden.
        if (mCurrentUserId.equals("sys")
                || TextUtils.isEmpty(mCurrentUserId)) {
            ivBlacklist.setVisibility(View.GONE);
        } else {
            ivBlacklist.setVisibility(View.VISIBLE);
        }

        ivBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBlackList();
            }
        });
    }

    /**
     * Runs on a background thread and fills the chat kit's profile cache for the peer. A "sys" or
     * empty id gets a fixed nickname and no avatar without a network call; any other id is looked
     * up and cached with its nickname and avatar.
     */
    @Background
    void getUserInfo() {
        if (!mCurrentUserId.equals("sys")) {
            if (TextUtils.isEmpty(mCurrentUserId)) {
                LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, "飞地", null));
            } else {
                // A failed lookup caches nothing.
                UserInformationResult result = netHandler.getSelfUserInfomation(mCurrentUserId);
                if (result != null && result.getResult() != null) {
                    String avatar = result.getResult().getAvatar();
                    String nickname = result.getResult().getNickName();
                    LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, nickname, avatar));
                }
            }
        } else {
            LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(mCurrentUserId, "飞地", null));
        }
    }

    /**
     * A peer id in the extras takes precedence over a conversation id. With no logged-in client
     * the screen closes at once. If the intent has no extras nothing is set and mCurrentUserId
     * stays null.
     */
    @Override
    public void initByIntent(Intent intent) {
        if (LCChatKit.getInstance().getClient() == null) {
            Toasty.fail(this, "please login first!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                if (extras.containsKey(LCIMConstants.PEER_ID)) {
                    mCurrentUserId = extras.getString(LCIMConstants.PEER_ID);
                    getConversation(extras.getString(LCIMConstants.PEER_ID));
                } else if (extras.containsKey(LCIMConstants.CONVERSATION_ID)) {
                    String conversationId = extras.getString(LCIMConstants.CONVERSATION_ID);
                    AVIMConversation conversation =
                            LCChatKit.getInstance().getClient().getConversation(conversationId);
                    // When opened from a conversation, the peer id is read from that
                    // conversation's members.
                    mCurrentUserId = LCIMConversationUtils.getConversationPeerId(conversation);
                    updateConversation(LCChatKit.getInstance().getClient().getConversation(conversationId));
                } else {
                    Toasty.fail(this, "memberId or conversationId is needed", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Background step of the blacklist button: fetch the list, scan it for the peer, then show the
     * sheet. If the request or its result is null, no sheet appears.
     */
    @Background
    void getBlackList() {
        BlackListResult blackListResult = netHandler.getBlackList(page);
        if (blackListResult != null && blackListResult.getResult() != null) {
            List<BlackListDataInfo> data = blackListResult.getResult().getData();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    BlackListDataInfo blackListDataInfo = data.get(i);
                    // The target id is not a String, so appending "" turns it into text to compare
                    // with mCurrentUserId.
                    String to_user_id = blackListDataInfo.getTo_user_id() + "";
                    if (to_user_id.equals(mCurrentUserId)) {
                        flag = true;
                        break;
                    }
                }
            }
            // Dialogs must be built on the main thread; the isFinishing check skips the sheet if
            // the screen closed while the request ran.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        setBottomSheet();
                    }
                }
            });
        }
    }

    /**
     * Builds the sheet from the current flag: its label reads cancel when the peer is blacklisted
     * and add otherwise.
     */
    private void setBottomSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheet_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_inform);
        RelativeLayout rlBlackList = (RelativeLayout) view.findViewById(R.id.rl_blacklist);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        TextView tvBlackList = (TextView) view.findViewById(R.id.tv_blacklist);
        tvBlackList.setText(flag ? TEXT_CANCEL_BLACKLIST : TEXT_ADD_BLACKLIST);

        if (!flag) {
            // Adding goes through a confirmation dialog, and both buttons close the dialog and the
            // sheet.
            rlBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                    builder.setMessage(R.string.str_delete_letter_pager_message_dialog);
                    builder.setTitle(R.string.str_delete_letter_pager_title_dialog);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            postAddOrCancelBlack();
                            dialog.dismiss();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        } else {
            // Cancelling needs no confirmation.
            rlBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before the request is sent, so the next sheet offers adding again
                    // without waiting for the server's reply.
                    flag = false;
                    postAddOrCancelBlack();
                    bottomSheetDialog.dismiss();
                }
            });
        }

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Adding and cancelling share one call that sends only the peer id, so which of the two
     * happens is not chosen here.
     */
    @Background
    void postAddOrCancelBlack() {
        mAddOrCancelBlackResult = netHandler.postAddOrCancelBlack(mCurrentUserId);
    }


    /**
     * A left avatar is the peer's and opens their profile, unless the peer is "sys" or empty. Any
     * other avatar opens the logged-in user's own profile.
     */
    @Override
    public void onClickAvator(boolean isLeft) {
        if (isLeft) {

            if (!mCurrentUserId.equals("sys") && !TextUtils.isEmpty(mCurrentUserId)) {
                Intent intent = new Intent(this, OtherPersonActivity_.class);
                intent.putExtra("userId", mCurrentUserId);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(this, OtherPersonActivity_.class);
            intent.putExtra("userId", mApp.getUserIdString());
            startActivity(intent);
        }

    }

    /**
     * Sets blackFlag by scanning the ids from byBlackLists for the peer. For example, with ids
     * [12, 34] and peer "34", index 0 sets false and index 1 sets true, and the loop stops there.
     * An empty list gives false.
     */
    private void isBlackList(){
        List<Integer> blacklists = byBlackListsResult.getResult().getBlacklists();
        if(blacklists.size() != 0){
            for (int i = 0; i < blacklists.size(); i++) {
                String byBlackUserId = "" + String.valueOf(blacklists.get(i));
                if(mCurrentUserId.equals(byBlackUserId)){
                    blackFlag = true;
                    break;
                }else
                    blackFlag = false;
            }
        }else
            blackFlag = false;

        // Written under the key "flag"; each check overwrites the value stored for the previous
        // peer.
        SPUtils.saveBoolean(this,"flag",blackFlag);
    }


    /**
     * The list is checked only when the response and its result are non-null and the code is 200.
     * Otherwise blackFlag and the stored value stay as they were.
     */
    @Background
    void byBlackLists() {
        byBlackListsResult = netHandler.byBlackLists();
        if (byBlackListsResult != null && byBlackListsResult.getResult() != null && byBlackListsResult.getCode() == 200)
            isBlackList();
    }
}
