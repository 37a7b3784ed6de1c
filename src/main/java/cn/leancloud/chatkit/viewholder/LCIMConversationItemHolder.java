// The app's LCIMConversationItemHolder in its copy of ChatKit (cn.leancloud.chatkit.viewholder).
// A conversation row: the peer's avatar and name, a verified mark (kit preference keyed by the peer id), the last message,
// its time and the unread count. A tap opens the chat (the activity for CONVERSATION_ITEM_CLICK_ACTION, else
// LCIMConversationActivity), storing under "flag" whether the peer is one of otherUserIds (users whose blacklist
// holds the signed-in user).
package cn.leancloud.chatkit.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;
import cn.leancloud.chatkit.utils.SPUtils;
import cn.leancloud.chatkit.utils.TimeUtil;

public class LCIMConversationItemHolder extends LCIMCommonViewHolder<AVIMConversation> {
    static final String NIGHT_FLAG = "nightFlag";

    private final List<Integer> otherUserIds;
    private final SimpleDraweeView avatarView;
    private final TextView nameView;
    private final TextView verifiedView;
    private final TextView messageView;
    private final TextView timeView;
    private final TextView unreadView;
    private AVIMConversation conversation;

    public LCIMConversationItemHolder(ViewGroup parent, List<Integer> otherUserIds) {
        super(parent.getContext(), parent, R.layout.lcim_conversation_item);
        this.otherUserIds = otherUserIds;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.lcim_conversation_item_avatar);
        nameView = (TextView) itemView.findViewById(R.id.lcim_conversation_item_name);
        verifiedView = (TextView) itemView.findViewById(R.id.lcim_conversation_item_verified);
        messageView = (TextView) itemView.findViewById(R.id.lcim_conversation_item_message);
        timeView = (TextView) itemView.findViewById(R.id.lcim_conversation_item_time);
        unreadView = (TextView) itemView.findViewById(R.id.lcim_conversation_item_unread);
    }

    @Override
    public void bindData(final AVIMConversation c) {
        conversation = c;
        final String peerId = LCIMConversationUtils.getConversationPeerId(c);
        nameView.setText(peerId);
        avatarView.setImageURI((String) null);
        LCIMProfileCache.getInstance().getUserProfile(peerId, new LCChatProfilesCallBack() {
            @Override
            public void done(List<LCChatKitUser> userList, Exception exception) {
                if (conversation != c || userList == null || userList.isEmpty()) return;
                LCChatKitUser user = userList.get(0);
                if (user.getUserName() != null) nameView.setText(user.getUserName());
                if (user.getAvatarUrl() != null) avatarView.setImageURI(user.getAvatarUrl());
            }
        });
        AVIMTypedMessage last = c.getLastMessage();
        messageView.setText(last instanceof AVIMTextMessage ? ((AVIMTextMessage) last).getText() : "");
        timeView.setText(last == null ? "" : TimeUtil.messageShow(String.valueOf(last.getTimestamp())));
        int unread = c.getUnreadMessagesCount();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(unread));
        Context context = getContext();
        verifiedView.setVisibility(SPUtils.getInt(context, peerId, 0) == 1 ? View.VISIBLE : View.GONE);
        boolean night = SPUtils.getBoolean(context, NIGHT_FLAG, false);
        itemView.setBackgroundColor(night ? Color.parseColor("#333333") : Color.WHITE);
        nameView.setTextColor(night ? Color.parseColor("#F2F2F2") : Color.parseColor("#404146"));
        messageView.setTextColor(night ? Color.parseColor("#9A9A9A") : Color.parseColor("#7A7A7A"));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(c, peerId);
            }
        });
    }

    private void open(AVIMConversation c, String peerId) {
        Context context = getContext();
        boolean blocked = false;
        if (otherUserIds != null) {
            for (Integer id : new ArrayList<Integer>(otherUserIds)) {
                if (String.valueOf(id).equals(peerId)) blocked = true;
            }
        }
        SPUtils.saveBoolean(context, "flag", blocked);
        Intent intent = new Intent(LCIMConstants.CONVERSATION_ITEM_CLICK_ACTION);
        intent.setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(context, LCIMConversationActivity.class);
        }
        intent.putExtra(LCIMConstants.CONVERSATION_ID, c.getConversationId());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
