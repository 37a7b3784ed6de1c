/*
 * Shows the user's comment messages in a paged pull-to-refresh list, clearing unread marks on the
 * server as they are viewed. Background loads hand results to setNet with a type code, and getDate
 * acts on codes 0 and 1. Pull to refresh first clears every unread mark and then reloads page 1,
 * while load more fetches the next page. Tapping a row marks that comment read and opens
 * AllComment2Activity_ for its source.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.UserCommentAdapter;
import cn.raltetix.app.net.model.UserCommentListInfo;
import cn.raltetix.app.net.result.UserCommentListParentResult;
import cn.raltetix.app.net.result.UserMessageCountResult;
import cn.raltetix.app.utils.ITextUtils;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.TimeUtils;

import com.swain.pullreflash.PullListView;
import com.swain.pullreflash.PullToRefreshLayout;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements UserCommentAdapter.onCommentItemClick {
    @ViewById
    PullToRefreshLayout plPl;
    @ViewById
    PullListView pvLv;
    @ViewById
    ImageButton ibNull;
    @Bean(TextUtils.class)
    ITextUtils iTextUtils;
    @Bean
    TimeUtils tUtils;

    private UserCommentAdapter mAdapter;
    /**
     * Page number sent with each list request; 1 replaces the shown rows and higher values append
     * them, as setListView decides.
     */
    private int page = 1;
    /**
     * Latest list response, written by the background load and read by setListView; a newer load
     * overwrites it.
     */
    private UserCommentListParentResult uResult;


    @AfterInject
    @Override
    void afterInject() {
        needShowAudio = true;
    }

    @Override
    protected void nightMode() {
    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        setTitle("评论");
        initView();
    }

    /**
     * Reloads on every resume from page 1, so the shown rows are replaced rather than appended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getCommentList();
    }

    private void initView() {
        plPl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh resets paging, then clears all unread marks before reloading; the reload
                // itself happens in getDate for type 1.
                page = 1;
                getAllReadedComment();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the fetch, so the response is appended as the next page.
                page++;
                getCommentList();
            }
        });
    }

    @Background
    void getCommentList() {
        uResult = netHandler.postUserCommentList(page);
        setNet(uResult, 0, true, plPl);
    }

    @Background
    void getAllReadedComment() {
        // An empty comment id is sent to clear every unread mark, unlike setItemRead, which passes
        // one id.
        UserMessageCountResult mResult = netHandler.postCleanUserUnreadComment("");
        setNet(mResult, 1, true, plPl);
    }

    @Override
    void getDate(int type) {
        // Type 2, sent by setItemRead, has no branch and does nothing here.
        if (type == 0) {
            setListView();
        } else if (type == 1) {
            getCommentList();
        }
    }

    private void setListView() {
        // An empty or missing page shows the empty icon only when no rows are shown yet, and
        // disables load more, keeping refresh only while rows are shown.
        if (uResult.getResult() == null || uResult.getResult().getData() == null || uResult.getResult().getData().size() < 1) {
            if ((mAdapter != null && mAdapter.getCount() < 1) || mAdapter == null) {
                ibNull.setVisibility(View.VISIBLE);
            } else {
                ibNull.setVisibility(View.GONE);
            }
            plPl.setFootView(false);
            plPl.setHeadView(mAdapter != null && mAdapter.getCount() > 0);
            return;
        }
        if (mAdapter == null) {
            mAdapter = new UserCommentAdapter(CommentActivity.this, uResult.getResult().getData(),
                    R.layout.item_user_comment, iTextUtils, tUtils);
            pvLv.setAdapter(mAdapter);
            mAdapter.setOnCommentItemClickLinstener(CommentActivity.this);
            plPl.setFootView(true);
            plPl.setHeadView(true);
        } else {
            plPl.setFootView(true);
            plPl.setHeadView(true);
            if (page == 1) {
                mAdapter.setList(uResult.getResult().getData());
            } else {
                mAdapter.addListMore(uResult.getResult().getData());
            }
        }
        // Fewer than six rows hide the footer: a first page of 5 rows hides it, while 5 more
        // appended to make 10 show it.
        if (mAdapter.getCount() < 6) {
            plPl.setFootViewGone();
        } else {
            plPl.setFootViewVisible();
        }
    }

    @Override
    public void setOnCommentItemClick(UserCommentListInfo info) {
        setItemRead(info.getComment_id());
        Intent mIntent = new Intent(CommentActivity.this, AllComment2Activity_.class);
        mIntent.putExtra("title", info.getSourceTitle());
        // parseInt throws NumberFormatException if the source id is not a decimal integer, so the
        // tap fails before startActivity is reached.
        mIntent.putExtra("art_id", Integer.parseInt(info.getSourceId()));
        startActivity(mIntent);
    }

    /**
     * Runs in the background, so marking the comment read overlaps with opening the detail screen.
     */
    @Background
    void setItemRead(String commentId) {
        UserMessageCountResult mResult = netHandler.postCleanUserUnreadComment(commentId);
        setNet(mResult, 2, false, null);
    }
}
