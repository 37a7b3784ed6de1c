/*
 * Conversation list fragment whose item adapter is built from the otherUserIds integer list in its
 * arguments.
 */
package cn.raltetix.app.fragment;

import cn.raltetix.app.adapter.ChatCommonListAdapter;
import cn.leancloud.chatkit.activity.LCIMConversationListFragment;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.ArrayList;

public class ChatConversationListFragment extends LCIMConversationListFragment {
    //复写LCIMConversationListFragment类中的方法
    public LCIMCommonListAdapter getItemAdapter() {
        // Arguments holding otherUserIds must be set before the adapter is requested; each call
        // creates a new adapter.
        ArrayList<Integer> otherUserIds = getArguments().getIntegerArrayList("otherUserIds");
        ChatCommonListAdapter<AVIMConversation> chatCommonListAdapter = new ChatCommonListAdapter<AVIMConversation>(otherUserIds);
        return chatCommonListAdapter;
    }
}
