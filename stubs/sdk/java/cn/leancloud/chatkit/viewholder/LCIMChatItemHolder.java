// Stand-in for ChatKit's LCIMChatItemHolder (cn.leancloud.chatkit.viewholder), written from the app's callers.
// A message row: the peer's on the left, the signed-in user's on the right; a tap on the avatar goes to OnClickAvator.
package cn.leancloud.chatkit.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.SPUtils;

public class LCIMChatItemHolder extends LCIMCommonViewHolder<AVIMTypedMessage> {

    public interface OnClickAvator {
        void onClickAvator(boolean isLeft);
    }

    private static OnClickAvator onClickAvator;

    public static void setOnClickAvator(OnClickAvator listener) {
        onClickAvator = listener;
    }

    private final boolean isLeft;
    private final SimpleDraweeView avatarView;
    private final TextView contentView;
    private final TextView timeView;
    private AVIMTypedMessage message;

    public LCIMChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft ? R.layout.lcim_chat_item_left : R.layout.lcim_chat_item_right);
        this.isLeft = isLeft;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.lcim_chat_item_avatar);
        contentView = (TextView) itemView.findViewById(R.id.lcim_chat_item_content);
        timeView = (TextView) itemView.findViewById(R.id.lcim_chat_item_time);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAvator != null) onClickAvator.onClickAvator(LCIMChatItemHolder.this.isLeft);
            }
        });
    }

    @Override
    public void bindData(final AVIMTypedMessage m) {
        message = m;
        contentView.setText(m instanceof AVIMTextMessage ? ((AVIMTextMessage) m).getText() : "");
        timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(m.getTimestamp())));
        avatarView.setImageURI((String) null);
        LCIMProfileCache.getInstance().getUserProfile(m.getFrom(), new LCChatProfilesCallBack() {
            @Override
            public void done(List<LCChatKitUser> userList, Exception exception) {
                if (message != m || userList == null || userList.isEmpty()) return;
                String avatar = userList.get(0).getAvatarUrl();
                if (avatar != null) avatarView.setImageURI(avatar);
            }
        });
        boolean night = SPUtils.getBoolean(getContext(), LCIMConversationItemHolder.NIGHT_FLAG, false);
        timeView.setTextColor(night ? Color.parseColor("#9A9A9A") : Color.parseColor("#B2B2B2"));
    }
}
