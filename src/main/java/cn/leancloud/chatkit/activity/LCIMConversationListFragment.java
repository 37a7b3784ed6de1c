// The app's LCIMConversationListFragment in its copy of ChatKit (cn.leancloud.chatkit.activity).
// The signed-in user's conversations, latest first, refreshed on start and on each new message. Its layout also holds
// the message-tab header views the app's subclass looks up. A subclass that is an LCIMMessageHandler.MessageListener
// is registered as one, and the fragment is registered with the default EventBus while its view exists.
package cn.leancloud.chatkit.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.NightEvent;
import cn.leancloud.chatkit.handler.LCIMMessageHandler;
import de.greenrobot.event.EventBus;

public class LCIMConversationListFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected LCIMCommonListAdapter itemAdapter;

    private final LCIMMessageHandler.MessageListener refresher = new LCIMMessageHandler.MessageListener() {
        @Override
        public void messageListener(AVIMTypedMessage message, AVIMConversation conversation) {
            updateConversationList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lcim_conversation_list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.lcim_conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemAdapter = getItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        LCIMMessageHandler.getInstance().addMessageListener(refresher);
        if (this instanceof LCIMMessageHandler.MessageListener) {
            LCIMMessageHandler.getInstance().addMessageListener((LCIMMessageHandler.MessageListener) this);
        }
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateConversationList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LCIMMessageHandler.getInstance().removeMessageListener(refresher);
        if (this instanceof LCIMMessageHandler.MessageListener) {
            LCIMMessageHandler.getInstance().removeMessageListener((LCIMMessageHandler.MessageListener) this);
        }
        EventBus.getDefault().unregister(this);
    }

    public LCIMCommonListAdapter getItemAdapter() {
        return new LCIMCommonListAdapter<AVIMConversation>();
    }

    public void onEventMainThread(NightEvent event) {
        if (itemAdapter != null) itemAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    protected void updateConversationList() {
        AVIMClient client = LCChatKit.getInstance().getClient();
        if (itemAdapter == null) return;
        List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
        if (client != null) {
            for (String id : LCIMConversationItemCache.getInstance().getSortedConversationList()) {
                conversations.add(client.getConversation(id));
            }
        }
        itemAdapter.setDataList(conversations);
        itemAdapter.notifyDataSetChanged();
    }
}
