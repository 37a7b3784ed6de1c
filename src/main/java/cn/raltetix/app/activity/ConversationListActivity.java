/*
 * Shows the current user's chat conversations: every time the activity starts, it asks for
 * blacklisted user ids on a background thread and swaps a new ChatConversationListFragment into
 * the container, passing the id list under the key otherUserIds.
 */
package cn.raltetix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.raltetix.app.R;
import cn.raltetix.app.fragment.ChatConversationListFragment;
import cn.raltetix.app.net.result.ByBlackListsResult;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_conversation_list)
public class ConversationListActivity extends BaseActivity {

    /**
     * Ids handed to the fragment as otherUserIds; byBlackLists only ever appends to this list.
     */
    List<Integer> list = new ArrayList<>();
    private List<Integer> blacklists;

    @AfterInject
    @Override
    void afterInject() {
        // AndroidAnnotations runs @AfterInject before @AfterViews, so Fresco is set up before
        // afterViews runs.
        Fresco.initialize(this);
    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        setTitle("信笺");
    }


    private void startLCIMConversationListFragment() {
        // byBlackLists is @Background, so this call returns at once and the fragment gets whatever
        // the list holds at this moment.
        byBlackLists();
        ChatConversationListFragment fragment = new ChatConversationListFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("otherUserIds", (ArrayList<Integer>) list);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace discards any fragment already in the container, so each start leaves a single
        // list fragment in it.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    void getDate(int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the fragment is rebuilt
        // each time.
        startLCIMConversationListFragment();
    }

    @Background
    void byBlackLists() {
        ByBlackListsResult byBlackListsResult = netHandler.byBlackLists();
        // A failed request or a null blacklist leaves the list unchanged.
        if (byBlackListsResult == null || byBlackListsResult.getResult() == null) {
            return;
        }
        blacklists = byBlackListsResult.getResult().getBlacklists();
        if (blacklists != null) {
            list.addAll(blacklists);
        }

    }
}
