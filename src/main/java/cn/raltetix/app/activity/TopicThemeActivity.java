/*
 * Shows one topic with its comments. It fetches the topic details in the background, and only once
 * they are in does it set up the input bar on the UI thread and start loading the first comment
 * page and the best comments. Comment pages arrive through getCommentList, and addAdapter merges
 * them into the adapter: it creates the adapter on page 1, replaces its list when page 1 is
 * reloaded, and appends on later pages. The paging callback from MyRecycleView chooses the page
 * number. The send button copies the typed text into mSendText before sendComment posts it in the
 * background.
 */
package cn.raltetix.app.activity;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.TopicDetailsAdapter;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentListInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.net.result.TopicDetailsResult;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_topic_theme)
public class TopicThemeActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener {

    /**
     * Holds only the comments of the page loaded last, not all pages; getCommentList replaces the
     * reference with each new page's data, and addAdapter then sets or appends it.
     */
    private List<CommentInfo> mCommentInfoList;//话题观点列表
    private List<CommentInfo> mBestCommentInfoList;//观点列表

    private CommentListResult mCommentListResult;
    private CommentListInfo mResult;
    private CommentListResult mBestCommentOrViewpoint;
    private TopicDetailsResult mTopicDetailsResult;//话题详情
    private TopicDetailsAdapter mTopicDetailsAdapter;//全部观点的适配器
    /**
     * Result code of the topic details call; 40004 makes setInputViewpoint show the ended-topic
     * text instead of wiring up the input listeners.
     */
    private int mCode;
    private LoadingDialog ld;
    /**
     * Total comment count from the page info of the last loaded page; setOnRecylerViewClick uses
     * it to bound paging, and addListMore receives it.
     */
    private int mTotal;//当前观点总数
    @ViewById
    MyRecycleView mvMv;

    @ViewById
    CollapsingToolbarLayout cToolbar;

    @ViewById
    ImageView ivHead;
    @ViewById(R.id.et_input_viewpoint)
    EditText etInputViewpoint;
    @ViewById(R.id.tv_send_viewpoint)
    TextView tvSendViewpoint;
    @Bean
    TimeUtils timeUtils;
    private ScaleAnimation animation;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @Extra("topicId")
    int topicId;
    @Extra("headViewUrl")
    String headViewUrl;
    /**
     * Current comment page, counted from 1; addAdapter uses page == 1 to tell a first or reloaded
     * page from one that must be appended.
     */
    private int page = 1;

    @AfterInject
    @Override
    void afterInject() {

    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        ld = new LoadingDialog(this, R.style.CustomNoBgDialog);
        animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(false);

        mvMv.startLoad();

        mCommentInfoList = new ArrayList<>();
        mBestCommentInfoList = new ArrayList<>();
        // The network calls are @Background, so they run off the UI thread and their fields are
        // filled in asynchronously; the comments are loaded once the topic details are in.
        getTopicDetailsResult();
        setHeadView();
    }

    @UiThread
    void setInputViewpoint() {
        etInputViewpoint.setVisibility(View.VISIBLE);
        // 40004 is the code this screen treats as a finished topic: the field shows an ended
        // notice and the send button is made unfocusable.
        if (mCode == 40004) {
            etInputViewpoint.setText("话题已结束");
            tvSendViewpoint.setFocusable(false);
        } else {
            etInputViewpoint.setText("参与话题");
            // The field starts out holding the placeholder text, so gaining focus clears it before
            // the user types.
            etInputViewpoint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        etInputViewpoint.setText("");
                    }
                }
            });
            etInputViewpoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Enabling needs non-blank text, while visibility only needs non-empty text,
                    // so a field holding only spaces shows the send button but keeps it disabled.
                    tvSendViewpoint.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                    if (s.toString().length() == 0) {
                        tvSendViewpoint.setVisibility(View.INVISIBLE);
                    } else {
                        tvSendViewpoint.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams layoutParams;
                    // The height is 34dp once the text reaches two lines and 65dp below that, and
                    // it is recomputed on every edit.
                    if (etInputViewpoint.getLineCount() >= 2) {
                        layoutParams = etInputViewpoint.getLayoutParams();
                        layoutParams.height = DensityUtil.dp2px(TopicThemeActivity.this, 34);

                        etInputViewpoint.setLayoutParams(layoutParams);

                    } else {
                        layoutParams = etInputViewpoint.getLayoutParams();
                        layoutParams.height = DensityUtil.dp2px(TopicThemeActivity.this, 65);
                        etInputViewpoint.setLayoutParams(layoutParams);

                    }
                }
            });
            // Any scroll of the comment list hides the soft keyboard, using the decor view's
            // window token.
            mvMv.rvRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //寄存 view的token
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            });
        }
        tvSendViewpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send path runs only when utils.checkLogin returns false.
                if (!utils.checkLogin(mainApp, TopicThemeActivity.this)) {

                    ld.show();
                    // The text is copied into mSendText before the field is reset, because
                    // sendComment reads that field later on a background thread.
                    mSendText = etInputViewpoint.getText().toString();
                    sendComment();
                    etInputViewpoint.setText("参与话题");
                    // This follows setText because resetting the text fires the text watcher,
                    // which makes the button visible again for the non-empty placeholder.
                    tvSendViewpoint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    void getDate(int type) {
        // Type 0 is the tag getCommentList passes to setNet, so a comment page result leads here
        // to addAdapter.
        if (type == 0) {
            addAdapter();
        }
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.tv_top_list)
    void moreTopic() {
        TopicListActivity_.intent(this).start();
    }

    /**
     * 加入适配器
     */
    private void addAdapter() {
        // There are three cases. On the first page with no adapter yet, it builds the adapter from
        // the topic details, the best list and the comment count, then turns on load-more with
        // this activity as the click listener. On page 1 with an existing adapter, it replaces the
        // adapter's list. On any later page, it appends the list along with the total. Building
        // needs mTopicDetailsResult, which getTopicDetailsResult sets before it starts the comment
        // load.
        if (page == 1 && mTopicDetailsAdapter == null) {
            mTopicDetailsAdapter = new TopicDetailsAdapter(this, mCommentInfoList, R.layout.topic_all_viewpoint
                    , mTopicDetailsResult.getResult(), imageUtils, timeUtils, mBestCommentInfoList, mCommentCount);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mTopicDetailsAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mTopicDetailsAdapter.setList(mCommentInfoList);
        } else {
            mTopicDetailsAdapter.addListMore(mCommentInfoList, mTotal);
        }
    }

    @Background
    void getTopicDetailsResult() {
        mTopicDetailsResult = netHandler.getTopicDetailsResult(topicId);
        // The code is stored before setInputViewpoint is queued, because that UI-thread method
        // branches on it.
        mCode = mTopicDetailsResult.getCode();
        setInputViewpoint();
        // Both loads are @Background methods themselves, so calling them here queues them as
        // further background tasks once the details are in.
        getCommentList();
        getBestComment();
    }

    @Background
    void getCommentList() {
        mCommentListResult = netHandler.getCommentList2("topic", topicId, page, null);

        // setNet receives the list view and type 0; the fields below are read from the same
        // result.
        setNet(mCommentListResult, 0, null, mvMv);
        if (mCommentListResult.getResult() != null) {
            mResult = mCommentListResult.getResult();
            mCommentInfoList = mCommentListResult.getResult().getData();
            mCommentCount = mCommentListResult.getResult().getCommentCount();
            mTotal = mCommentListResult.getResult().getPageInfo().getTotal();
        } else {
            // With no result body, the adapter is still updated on the UI thread, using whatever
            // list and totals the fields already hold.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addAdapter();
                }
            });
        }
    }

    @Background
    void getBestComment() {
        mBestCommentOrViewpoint = netHandler.getBestCommentOrViewpoint(topicId, "topic");
        // The best list is replaced only when a result with data is present, otherwise it stays
        // the empty list from afterViews.
        if (mBestCommentOrViewpoint != null && mBestCommentOrViewpoint.getResult() != null
                && mBestCommentOrViewpoint.getResult().getData() != null) {
            mBestCommentInfoList = mBestCommentOrViewpoint.getResult().getData();
        }
    }

    private void setHeadView() {
        cToolbar.setTitle("");
        imageUtils.loadImage(headViewUrl, ivHead);
    }

    @Background
    void sendComment() {
        // The third argument is -1, and the result goes to setNet with type 3 together with the
        // loading dialog that the send click showed.
        BaseResult sResult = netHandler.postSendComment(topicId, mSendText, -1, "topic");
        setNet(sResult, 3, ld, true);
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        //type true 为普通   false 为加载更多

        double ceil = (mTotal / 10.0);
        // Pages are counted as ten comments each, so the last page is the ceiling of mTotal / 10.
        // With mTotal 25 that is 2.5, rounded up to 3, so pager 3 loads and pager 4 is ignored.
        // With mTotal 0, every request is ignored.
        int pageSize = (int) Math.ceil(ceil);
        if (pager <= pageSize) {
            page = pager;
            getCommentList();
        }

    }

    /**
     * Comment count from the last page result; the adapter receives it only when it is first
     * built.
     */
    private int mCommentCount;
    private String mSendText;
}
