/*
 * A generic LeanCloud ChatKit list adapter whose rows all use LCIMConversationItemHolder. Each
 * holder is built with the same otherUserIds list given to the constructor. viewType is ignored,
 * so every row has one holder type.
 */
package cn.raltetix.app.adapter;

import android.view.ViewGroup;

import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;
import cn.leancloud.chatkit.viewholder.LCIMConversationItemHolder;

import java.util.List;

public class ChatCommonListAdapter<T> extends LCIMCommonListAdapter<T> {

    public List<Integer> otherUserIds;


    public ChatCommonListAdapter(List<Integer> otherUserIds) {
        this.otherUserIds = otherUserIds;
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LCIMCommonViewHolder holder = new LCIMConversationItemHolder(parent, otherUserIds);
        return holder;
    }

}
