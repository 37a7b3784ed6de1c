// The app's LCIMConversationActivity in its copy of ChatKit (cn.leancloud.chatkit.activity), beside BlackEvent, NightEvent
// and MessageRejectHolder.
// The chat screen of one conversation: its messages (peer left, own right), an input box that sends typed text, and an
// action bar custom view holding the blacklist button (iv_blacklist) that addOrCancelBlacklist sets up. While the kit
// preference "flag" is set (the peer has blacklisted the signed-in user) a sent text is not delivered and a
// "rejected" row follows it. BlackEvent updates that flag for the shown peer; NightEvent recolours the screen.
package cn.leancloud.chatkit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.event.BlackEvent;
import cn.leancloud.chatkit.event.NightEvent;
import cn.leancloud.chatkit.handler.LCIMMessageHandler;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;
import cn.leancloud.chatkit.utils.SPUtils;
import cn.leancloud.chatkit.viewholder.LCIMChatItemHolder;
import cn.leancloud.chatkit.viewholder.MessageRejectHolder;
import de.greenrobot.event.EventBus;

public class LCIMConversationActivity extends AppCompatActivity {
    private static final String REJECTED = "rejected";

    protected AVIMConversation imConversation;
    private View rootView;
    private RecyclerView recyclerView;
    private EditText inputView;
    private TextView titleView;
    private final ChatAdapter chatAdapter = new ChatAdapter();

    private final LCIMMessageHandler.MessageListener messageListener = new LCIMMessageHandler.MessageListener() {
        @Override
        public void messageListener(AVIMTypedMessage message, AVIMConversation conversation) {
            if (imConversation != null && imConversation.getConversationId().equals(conversation.getConversationId())) {
                imConversation.read();
                chatAdapter.add(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcim_conversation_activity);
        rootView = findViewById(R.id.lcim_conversation_root);
        recyclerView = (RecyclerView) findViewById(R.id.lcim_conversation_messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);
        inputView = (EditText) findViewById(R.id.lcim_conversation_input);
        findViewById(R.id.lcim_conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        initActionBar();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        LCIMMessageHandler.getInstance().addMessageListener(messageListener);
        initByIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initByIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyNightMode();
    }

    @Override
    protected void onDestroy() {
        LCIMMessageHandler.getInstance().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.lcim_conversation_toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
        }
        if (actionBar == null) return;
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        View custom = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.lcim_conversation_actionbar, null);
        actionBar.setCustomView(custom, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = (TextView) custom.findViewById(R.id.lcim_conversation_title);
    }

    /** Opens the conversation named by the intent: with a peer (PEER_ID) or by id (CONVERSATION_ID). */
    protected void initByIntent(Intent intent) {
        AVIMClient client = LCChatKit.getInstance().getClient();
        Bundle extras = intent.getExtras();
        if (client == null || extras == null) {
            finish();
        } else if (extras.containsKey(LCIMConstants.PEER_ID)) {
            getConversation(extras.getString(LCIMConstants.PEER_ID));
        } else if (extras.containsKey(LCIMConstants.CONVERSATION_ID)) {
            updateConversation(client.getConversation(extras.getString(LCIMConstants.CONVERSATION_ID)));
        } else {
            finish();
        }
    }

    /** Finds or creates the two-member conversation with this peer, then shows it. */
    protected void getConversation(String peerId) {
        LCChatKit.getInstance().getClient().createConversation(Collections.singletonList(peerId), "", null, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        if (e == null) {
                            updateConversation(conversation);
                        } else {
                            Toast.makeText(LCIMConversationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    protected void updateConversation(AVIMConversation conversation) {
        if (conversation == null) return;
        imConversation = conversation;
        conversation.read();
        chatAdapter.setMessages(conversation.getMessages());
        String peerId = LCIMConversationUtils.getConversationPeerId(conversation);
        if (titleView != null) {
            titleView.setText(peerId);
            LCIMProfileCache.getInstance().getUserProfile(peerId, new LCChatProfilesCallBack() {
                @Override
                public void done(List<LCChatKitUser> userList, Exception exception) {
                    if (userList != null && !userList.isEmpty() && userList.get(0).getUserName() != null) {
                        titleView.setText(userList.get(0).getUserName());
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) addOrCancelBlacklist(actionBar);
    }

    /** Hook for the blacklist button (R.id.iv_blacklist) in the action bar's custom view. */
    public void addOrCancelBlacklist(ActionBar actionBar) {
    }

    private void sendText() {
        String text = inputView.getText().toString();
        if (imConversation == null || TextUtils.isEmpty(text.trim())) return;
        inputView.setText("");
        final AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        if (SPUtils.getBoolean(this, "flag", false)) {
            message.setFrom(imConversation.getClient().getClientId());
            message.setConversationId(imConversation.getConversationId());
            message.setTimestamp(System.currentTimeMillis());
            chatAdapter.add(message);
            chatAdapter.add(REJECTED);
            return;
        }
        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    chatAdapter.add(message);
                } else {
                    Toast.makeText(LCIMConversationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onEventMainThread(BlackEvent event) {
        String peerId = LCIMConversationUtils.getConversationPeerId(imConversation);
        boolean blocked = false;
        if (event.getBlacklists() != null) {
            for (int id : event.getBlacklists()) {
                if (String.valueOf(id).equals(peerId)) blocked = true;
            }
        }
        SPUtils.saveBoolean(this, "flag", blocked);
    }

    public void onEventMainThread(NightEvent event) {
        applyNightMode();
    }

    private void applyNightMode() {
        boolean night = SPUtils.getBoolean(this, "nightFlag", false);
        rootView.setBackgroundColor(night ? Color.parseColor("#333333") : Color.parseColor("#F2F2F2"));
        inputView.setTextColor(night ? Color.parseColor("#F2F2F2") : Color.parseColor("#404146"));
        chatAdapter.notifyDataSetChanged();
    }

    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int LEFT = 0, RIGHT = 1, REJECT = 2;
        private final List<Object> rows = new ArrayList<Object>();

        void setMessages(List<AVIMTypedMessage> messages) {
            rows.clear();
            rows.addAll(messages);
            notifyDataSetChanged();
            scrollToEnd();
        }

        void add(Object row) {
            rows.add(row);
            notifyItemInserted(rows.size() - 1);
            scrollToEnd();
        }

        private void scrollToEnd() {
            if (!rows.isEmpty()) recyclerView.scrollToPosition(rows.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            if (!(row instanceof AVIMTypedMessage)) return REJECT;
            String self = imConversation == null ? null : imConversation.getClient().getClientId();
            return ((AVIMTypedMessage) row).getFrom() != null && ((AVIMTypedMessage) row).getFrom().equals(self) ? RIGHT : LEFT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == REJECT) {
                return new MessageRejectHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lcim_message_reject_item, parent, false));
            }
            return new LCIMChatItemHolder(parent.getContext(), parent, viewType == LEFT);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageRejectHolder) {
                ((MessageRejectHolder) holder).data();
            } else {
                ((LCIMChatItemHolder) holder).bindData((AVIMTypedMessage) rows.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
