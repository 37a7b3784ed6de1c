/*
 * Shows one topic with its best comments and a paged comment list, and lets the user post a
 * comment, like comments and share a comment as a rendered image. Each onResume fetches the topic
 * details in the background. The getDate callback for code 4 then records the response code and
 * topic, and starts both the comment-list and best-comment fetches. Comment pages flow through
 * setAdapter, which builds the adapter and header on the first page-1 load and afterwards replaces
 * or appends its list. Paging state in page, pageWeb, mCurrentPage and mTotal is written by
 * background fetches and read by UI callbacks and the load-more handler.
 */
package cn.raltetix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.TopicAndViewPointAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.TopicCommentEvent;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.AuthorInfo;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.model.ParentComment;
import cn.raltetix.app.net.model.TopicDetailsInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.net.result.TopicDetailsResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.StringFormatUtil;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.AppBarStateChangeListener;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyUmShareView;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * AndroidAnnotations generates a subclass, TopicDetailsActivity_, from this class to perform view
 * and extra injection. The two listener interfaces let the list view request refreshes and later
 * pages, and let the adapter report clicks on items.
 */
@EActivity(R.layout.activity_topic_details)
public class TopicDetailsActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, TopicAndViewPointAdapter.OnItemViewClickLinstener {

    /**
     * Null until setAdapter first runs with page 1, so code that touches it before the first
     * comment page arrives must check for null, as getBestComment does.
     */
    TopicAndViewPointAdapter adapter;

    @ViewById(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Optional comment id extra; when present, setAdapter parses it with Integer.parseInt and
     * passes it to the adapter, otherwise 0 is passed.
     */
    @Extra
    String comment_id;

    @Extra
    int art_id;

    /**
     * Filled from the "topicId" extra, or overwritten by startAction from a link's query
     * parameter; the details, comment-list, best-comment and send requests are all keyed by it.
     */
    @Extra("topicId")
    int topicId;

    @ViewById
    MyRecycleView mvMv;

    @ViewById
    TextView btnBtn;

    @ViewById(R.id.back)
    ImageView back;
    @ViewById(R.id.iv_more)
    ImageView ivMore;

    @App
    MyApplication mApp;

    @ViewById
    SimpleDraweeView ivHead;
    @ViewById
    EditText et;
    @ViewById
    View btn;

    @Bean
    NetHandler netHandler;

    @ViewById
    View root;

    @Bean
    Utils utils;

    @Bean
    TextUtils iTextUtils;

    @Bean
    TimeUtils timeUtils;

    @Pref
    UserSp_ uSP;

    @ViewById
    View rlBottom;

    View header;

    @ViewById(R.id.activity_topic_details)
    LinearLayout topicLayout;

    View footer;

    String commentId;

    private LoadingDialog ld;

    /**
     * Header image URL extra; when empty, the topic thumbnail from the details response is shown
     * instead, and share images use this value for their thumbnail.
     */
    @Extra("headViewUrl")
    String headViewUrl;

    @Extra
    String title;

    /**
     * Latest comment-list response, written by the background fetches and read by setAdapter to
     * decide whether the end of the list has been reached.
     */
    private CommentListResult cResult;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    private TopicDetailsInfo mTopicDetailsInfo;

    private List<CommentInfo> mBestCommentInfoList;
    private List<CommentInfo> mCommentInfoList;

    /**
     * Kept after the details load so shareTopicPoint can read the topic title from it later.
     */
    private TopicDetailsResult mTopicDetailsResult;
    private CommentListResult mBestCommentOrViewpoint;

    /**
     * Counter colors: mColorBlack while the text is within 500 characters, mColorEdit once it
     * exceeds them.
     */
    private int mColorBlack;
    private int mColorEdit;
    @ViewById(R.id.tv_content_size)
    TextView tvContentSize;

    private InputMethodManager imm;

    private View mHeadView;

    /**
     * Page number requested next from the server; reset to 1 on resume, on refresh, after sending
     * and after a comment screen returns, and set to the tapped page when loading more.
     */
    private int page = 1;
    /**
     * Mirrors the server's current page after each list callback and is bumped on each load-more
     * request.
     */
    private int pageWeb = 0;

    /**
     * Position of the last comment liked through onZanClick.
     */
    private int zanPos;

    private MyUmShareView myUmShareView;

    @Override
    void afterViews() {
        // Runs first so a topic id taken from a link replaces the extra before anything else reads
        // topicId.
        startAction();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Loading dialog shown while a comment is being sent; sendComment hands it to setNet.
        ld = new LoadingDialog(TopicDetailsActivity.this, R.style.CustomNoBgDialog);

        mColorBlack = NightPattern.BG_404146;
        mColorEdit = Color.parseColor("#EA5151");

        setToolbar();

        mBestCommentInfoList = new ArrayList<>();
        mCommentInfoList = new ArrayList<>();

        // Image the list view shows when it has no comments.
        mvMv.setNoDateRes(R.drawable.icon_no_comment);

        // Shows the passed header image at once; otherwise getDate(4) fills it from the topic
        // thumbnail once the details arrive.
        if (!utils.isNull(headViewUrl)) {
            ivHead.setImageURI(Uri.parse(headViewUrl));
        }


        commentOperate();

        // Reports a "topic" analytics event carrying the topic id as a string.
        MobUtil.onEvent(this, "topic", "topic_id", String.valueOf(topicId));
    }

    // When opened through a link, the topic id comes from the "id" query parameter
    private void startAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if ("topicdetailsactivity".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // getQueryParameter returns null when the link has no "id", and Integer.parseInt
                // then throws NumberFormatException, as it does for any non-numeric value.
                topicId = Integer.parseInt(uri.getQueryParameter("id"));
            }
        }
    }

    /**
     * Wires the comment box: a live character counter against the 500-character limit, enabling of
     * the send control, the send click, and hiding the keyboard when the list scrolls.
     */
    private void commentOperate() {
        et.setFocusable(true);
        // The send control starts disabled and is enabled only by the text watcher, once the box
        // holds non-blank text within the limit.
        btn.setClickable(false);
        btn.setEnabled(false);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left while within the limit and the overflow once past it,
                // told apart by color. For example, 480 characters show 20 in mColorBlack, and 520
                // characters also show 20, but in mColorEdit.
                if (s.length() <= 500) {
                    int mLength = 500 - s.length();
                    tvContentSize.setTextColor(mColorBlack);
                    tvContentSize.setText("" + mLength);
                } else {
                    int mLength = s.length() - 500;
                    tvContentSize.setTextColor(mColorEdit);
                    tvContentSize.setText("" + mLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the send control. Blank or over-limit text shows it, but
                // disabled and grayed. The enabled text color follows the night-mode flag.
                if (s.toString().length() == 0) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                    if (!android.text.TextUtils.isEmpty(s.toString().trim()) && s.toString().length() <= 500) {
                        if (!SPUtils.getBoolean(TopicDetailsActivity.this, NightPattern.NIGHT_FLAG, false)) {
                            btnBtn.setTextColor(NightPattern.BG_000000);
                        } else {
                            btnBtn.setTextColor(NightPattern.BG_F2F2F2);
                        }
                        btn.setClickable(true);
                        btn.setEnabled(true);
                    } else {
                        btnBtn.setTextColor(Color.parseColor("#FF8B8687"));
                        btn.setClickable(false);
                        btn.setEnabled(false);
                    }
                }
                // The counter appears only once the text wraps to two or more lines.
                if (et.getLineCount() >= 2) {
                    tvContentSize.setVisibility(View.VISIBLE);
                } else {
                    tvContentSize.setVisibility(View.GONE);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending proceeds only when utils.checkLogin returns false; the loading dialog is
                // shown before the background send starts, and the list is moved to position 1.
                if (!utils.checkLogin(mainApp, TopicDetailsActivity.this)) {
                    ld.show();

                    sendComment();
                    mvMv.setScrollPostion(1);
                }
            }
        });

        mvMv.rvRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list dismisses the keyboard and clears focus from the box.
                hideKeyboard();
            }
        });
    }

    private boolean isCollapsen = false;

    @ViewById(R.id.sv_edit)
    ScrollView svEdit;

    /**
     * Swaps toolbar icons and colors as the app bar expands or collapses. Expanded uses white
     * icons over a transparent toolbar and status bar. Collapsed uses dark icons by day, and gray
     * icons with a black toolbar and status bar at night.
     */
    private void setToolbar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    back.setImageResource(R.drawable.ic_back_white);
                    ivMore.setImageResource(R.drawable.ic_more_white);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    try {
                        // Window.setStatusBarColor exists only from API 21, so the status-bar
                        // change is skipped on older devices.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //折叠状态
                else if (state == State.COLLAPSED) {
                    // In day mode only the icons change; the toolbar and status-bar colors set
                    // while expanded are left as they were.
                    if (!SPUtils.getBoolean(TopicDetailsActivity.this, NightPattern.NIGHT_FLAG, false)) {
                        back.setImageResource(R.drawable.ic_back_black);
                        ivMore.setImageResource(R.drawable.ic_more);
                    } else {
                        back.setImageResource(R.drawable.ic_back_9a9a9a);
                        ivMore.setImageResource(R.drawable.ic_more_9a9a9a);
                        toolbar.setBackgroundColor(NightPattern.BLACK_BG);
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(NightPattern.BLACK_BG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void setInputViewpoint() {
        // Code 40004 from the topic details response marks a finished topic; the input is filled
        // with a notice and made unfocusable. Runs once the topic details have set mCode.
        if (mCode == 40004) {
            et.setText("话题已结束");
            et.setFocusable(false);
        }
    }

    /**
     * Handles the codes this class passes to setNet: 0 after comment-list fetches, 1 after
     * getFirstList, 3 after a comment is sent, and 4 after the topic details load.
     */
    @Override
    void getDate(int type) {
        if (type == 0) {
            // Records the server's current page before the adapter is built or updated.
            pageWeb = mCurrentPage;
            setAdapter();
        } else if (type == 1) {
            if (mCommentInfoList.size() < 10) {
                if (mCurrentPage < mTotal) {
                    utils.debug("first loading next");
                    setAdapter();
                    pageWeb = mCurrentPage;
                    page++;
                    getCommentList();
                } else {
                    pageWeb = mCurrentPage;
                    setAdapter();
                }
            } else {
                pageWeb = mCurrentPage;
                setAdapter();
            }
        } else if (type == 3) {
            // After a send, the flag makes every later page fetch post a TopicCommentEvent with
            // the new total; the list also reloads from page 1 and the box is cleared.
            mSendFlag = true;
            page = 1;
            pageWeb = 1;
            getCommentList();
            et.setText("");
            // Calls hideKeyboard on each tick, roughly every 500 ms, and again at the finish, so
            // the keyboard is dismissed repeatedly over about 1.5 seconds.
            new CountDownTimer(1500, 500) {

                @Override
                public void onTick(long millis) {
                    hideKeyboard();
                }

                @Override
                public void onFinish() {
                    hideKeyboard();
                }

            }.start();
        } else if (type == 4) {
            // mCode must be set before setInputViewpoint reads it; both list fetches start only
            // once the details are in.
            mCode = mTopicDetailsResult.getCode();
            mTopicDetailsInfo = mTopicDetailsResult.getResult();
            setInputViewpoint();

            getCommentList();
            getBestComment();

            // Falls back to the topic thumbnail only when no header URL was passed in, so a passed
            // URL is never replaced.
            if (utils.isNull(headViewUrl)) {
                if (mTopicDetailsInfo != null) {
                    ivHead.setImageURI(Uri.parse(mTopicDetailsInfo.getThumb()));
                }
            }
        }
    }

    /**
     * Closes the keyboard through both utility helpers and the InputMethodManager, and clears
     * focus from the box.
     */
    private void hideKeyboard() {
        utils.autoCloseKeyboard(TopicDetailsActivity.this, et);
        utils.keyDown(TopicDetailsActivity.this);
        et.clearFocus();

        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Runs on a background thread. The result goes to setNet with code 3 and the loading dialog,
     * and the code-3 handling in getDate reloads page 1 and clears the box.
     */
    @Background
    void sendComment() {
        BaseResult sResult = netHandler.postSendComment(topicId, et.getText().toString(), -1, "topic");
        setNet(sResult, 3, ld, true);
    }

    /**
     * Nothing is sent when Constant.HASINTENTNET is false, and the response is ignored;
     * onHotZanClick updates the icon and count itself.
     */
    @Background
    void sendHotZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        if (Constant.HASINTENTNET) {
            netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
        }
    }

    /**
     * The night and day variants recolor the same three views, so a view added to one needs a
     * matching change in the other.
     */
    @Override
    protected void nightMode() {
        topicLayout.setBackgroundColor(NightPattern.BLACK_BG);
        svEdit.setBackgroundResource(R.drawable.shape_comment_black);
        et.setTextColor(NightPattern.BG_9A9A9A);
    }

    @Override
    protected void lightMode() {
        topicLayout.setBackgroundColor(NightPattern.WHITE_BG);
        svEdit.setBackgroundResource(R.drawable.shape_comment);
        et.setTextColor(NightPattern.BG_404146);
    }

    /**
     * Set once a comment has been sent; getCommentList then posts the total to EventBus.
     */
    private boolean mSendFlag = false;

    /**
     * Response code of the topic details; 40004 locks the input in setInputViewpoint.
     */
    private int mCode;

    /**
     * Current page and total comment count from the latest list response's page info; mTotal also
     * sizes the adapter and bounds load-more paging.
     */
    private int mCurrentPage;
    private int mTotal;

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the foreground restarts loading and reloads the topic and its first
        // comment page.
        mvMv.startLoad();

        page = 1;
        getTopicDetailsResult();
    }

    @Background
    void getTopicDetailsResult() {
        mTopicDetailsResult = netHandler.getTopicDetailsResult(topicId);
        setNet(mTopicDetailsResult, 4, null, null);
    }

    @Background
    void getCommentList() {
        // Fetches the page held in page for this topic. setNet gets code 0 and the list view, and
        // the list, total and current page are copied from the response only after setNet returns.
        cResult = netHandler.getCommentList2("topic", topicId, page, null);
        setNet(cResult, 0, null, mvMv);

        // With no response or no result, setAdapter still runs on the UI thread; on pages after
        // the first, it then stops loading and marks no more data.
        if (cResult != null) {
            if (cResult.getResult() != null) {
                mCommentInfoList = cResult.getResult().getData();
                mTotal = cResult.getResult().getPageInfo().getTotal();
                mCurrentPage = cResult.getResult().getPageInfo().getCurrentPage();
                if (mSendFlag) {
                    // The event carries the total count, so listeners learn the new comment count
                    // after a send.
                    EventBus.getDefault().post(new TopicCommentEvent(mTotal));
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdapter();
                }
            });
        }
    }

    @Background
    void getBestComment() {
        mBestCommentOrViewpoint = netHandler.getBestCommentOrViewpoint(topicId, "topic");

        if (mBestCommentOrViewpoint != null && mBestCommentOrViewpoint.getResult() != null && mBestCommentOrViewpoint.getResult().getData() != null) {
            // The adapter holds this list, so it is refilled in place on the UI thread and the
            // header redrawn. It keeps its previous content, empty at start, when the response or
            // its data is missing.
            final List<CommentInfo> data = mBestCommentOrViewpoint.getResult().getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBestCommentInfoList.clear();
                    mBestCommentInfoList.addAll(data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @UiThread
    void noMoreData() {
        mvMv.stopLoad();
        mvMv.setLoadingNoMoreDate();
    }

    @Background
    void getFirstList() {
        page = 1;
        cResult = netHandler.getCommentList2("topic", topicId, page, utils.isEmpty(comment_id) ? "null" : comment_id);
        setNet(cResult, 1, null, mvMv);

        if (cResult != null) {
            if (cResult.getResult() != null) {
                mCommentInfoList = cResult.getResult().getData();
                mTotal = cResult.getResult().getPageInfo().getTotal();
                mCurrentPage = cResult.getResult().getPageInfo().getCurrentPage();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter();
                    }
                });
            }
        }
    }

    /**
     * Sends a like for an ordinary list comment and reports the result to setNet as code 2 with an
     * extra argument of 1; nothing is sent when Constant.HASINTENTNET is false.
     */
    @Background
    void sendZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        if (Constant.HASINTENTNET) {
            BaseResult mResult = netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
            setNet(mResult, 2, null, null, 1);
        }
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * AndroidAnnotations binds this by method name to the view with id moreTopic; it opens the
     * topic list.
     */
    @Click
    void moreTopic() {
        TopicListActivity_.intent(this).start();
    }

    /**
     * The first call with page 1 creates the adapter with a new header view, the comment and
     * best-comment lists, the topic details, the total count and the parsed comment_id, and
     * attaches it with load-more enabled. Later page-1 calls replace the list, and other pages
     * append to it.
     */
    private void setAdapter() {
        utils.debug("page = " + page + "; " + mCommentInfoList.toString());
        if (adapter == null && page == 1) {
            int all_size = mTotal;
            mHeadView = LayoutInflater.from(TopicDetailsActivity.this).inflate(R.layout.headview_topic2, null, false);
            adapter = new TopicAndViewPointAdapter(TopicDetailsActivity.this, mCommentInfoList, R.layout.item_new_point, cResult,
                    mTopicDetailsInfo, mBestCommentInfoList, imageUtils, timeUtils, iTextUtils, mApp.getUserIdInfo(),
                    !iTextUtils.isEmpty(comment_id) ? Integer.parseInt(comment_id) : 0, all_size, this);
            adapter.addHeadView(mHeadView);
            mvMv.setNeedLoadingMore(true);
            mvMv.setOnLoadingClick(this);
            adapter.setOnItemViewClickLinstener(this);
            mvMv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.setList(mCommentInfoList);
            } else {
                adapter.addListMore(mCommentInfoList);
                // A missing response, result or list on a later page means the end was reached, so
                // the loader stops and shows the no-more-data state.
                if (cResult == null || (cResult != null && cResult.getResult() == null) || mCommentInfoList == null) {
                    mvMv.stopLoad();
                    mvMv.setLoadingNoMoreDate();
                }
            }
        }
    }

    /**
     * true means refresh from page 1; false means load the page in pager, allowed only while it
     * does not pass the page count.
     */
    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        utils.debug("type = " + type + "; page = " + pager);
        if (type) {
            page = 1;
            pageWeb = 1;
            getCommentList();
        } else {
            pageWeb++;
            // The page count treats pages as 10 comments: mTotal 25 gives ceil(2.5) = 3, so pager
            // 3 loads and pager 4 stops with the no-more-data state.
            int pageSize = (int) Math.ceil(((1.00) * mTotal) / 10);
            if (pager <= pageSize) {
                page = pager;
                getCommentList();
            } else {
                mvMv.stopLoad();
                mvMv.setLoadingNoMoreDate();
            }
        }
        if (cResult != null) {
            utils.debug("cresult = " + cResult.toString());
        } else {
            utils.debug("cresult = null");
        }
    }

    /**
     * Returns true when the caller must stop: either the user is not logged in, which also opens
     * the login screen for a result, or Constant.HASINTENTNET is false. It returns false only when
     * the user is logged in and that flag is true.
     */
    private boolean checkLogin() {
        if (!mApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
            return true;
        }
        if (Constant.HASINTENTNET) {
            return false;
        }
        return true;
    }

    @Override
    public void onZanClick(int position, CommentInfo c) {
        if (checkLogin()) {
            return;
        }
        // Liking your own comment is refused with a toast; otherwise the like is sent in the
        // background and the adapter updates that row at once.
        if (!utils.isNull(c.getUser().getUserId()) && c.getUser().getUserId() != mApp.getUserIdInfo()) {
            zanItemPos = -1;
            zanPos = position;
            utils.debug("c = " + c.toString());
            sendZan(String.valueOf(c.getUser().getUserId()), String.valueOf(c.getId()), "" + c.getSourceId(), c.getContent(), "topic");
            adapter.setZanView(position);
        } else {
            Toasty.fail(this, getString(R.string.str_cannot_zan_self), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReBackClick(int position, CommentInfo c) {
        if (checkLogin()) {
            return;
        }
        shareTopicPoint(c);
    }

    /**
     * Renders the share layout to a bitmap on the UI thread, where view drawing must happen, then
     * hands it to setShare.
     */
    @UiThread
    void generateBmp(ScrollView svAll) {
        Bitmap bitmap = utils.generateShareBitmap(TopicDetailsActivity.this, svAll);
        setShare(bitmap);
    }

    /**
     * Can be called from any thread, since it posts to the UI thread; myUmShareView must already
     * be set, which shareTopicPoint does before calling generateBmp.
     */
    void setShare(Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myUmShareView.setShareSign("飞地", bitmap);
                myUmShareView.setShow(R.layout.activity_topic_details);
            }
        });
    }

    @Override
    public void onItemReBackClick(int parentPos, int position, CommentSubInfo c) {

    }

    /**
     * Opens the author's profile, passing the user id as a string in the "userId" extra.
     */
    @Override
    public void onUserClick(int parentPos, int position, CommentInfo c) {
        Intent intent = new Intent(this, OtherPersonActivity_.class);
        intent.putExtra("userId", String.valueOf(c.getUser().getUserId()));
        startActivity(intent);
    }

    /**
     * Fills the share views inside sv_all with the topic title, a colored heading, the comment
     * text and both images, then renders them; a new share view is created on each call.
     */
    private void shareTopicPoint(CommentInfo c) {
        myUmShareView = new MyUmShareView(TopicDetailsActivity.this);

        ScrollView svAll = (ScrollView) findViewById(R.id.sv_all);
        TextView shareTvTopic = (TextView) findViewById(R.id.tv_topic);
        SimpleDraweeView shareIvHead = (SimpleDraweeView) findViewById(R.id.share_iv_head);
        TextView shareTvTitle = (TextView) findViewById(R.id.share_tv_content);
        TextView shareTvContent = (TextView) findViewById(R.id.share_tv_author);

        // The heading joins the current user's nickname and the comment author's nickname with two
        // fixed phrases. Names are colored black and the phrases use R.color.comment.
        String titleContent = uSP.nickName().get() + " 分享了 " +
                c.getUser().getNickName() + " 的观点";
        SpannableStringBuilder ss = new SpannableStringBuilder(titleContent);

        // Each pair returned by StringFormatUtil.getStartAndEnd is used as the start and end of
        // one span.
        int[] i1 = StringFormatUtil.getStartAndEnd(titleContent, uSP.nickName().get());
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), i1[0], i1[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int[] i2 = StringFormatUtil.getStartAndEnd(titleContent, " 分享了 ");
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment)), i2[0], i2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int[] i3 = StringFormatUtil.getStartAndEnd(titleContent, c.getUser().getNickName());
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), i3[0], i3[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int[] i4 = StringFormatUtil.getStartAndEnd(titleContent, " 的观点");
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment)), i4[0], i4[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reads the title from the details response kept by getTopicDetailsResult.
        shareTvTopic.setText(mTopicDetailsResult.getResult().getTitle());
        shareTvTitle.setText(ss);
        String str = c.getContent();
        // Single line breaks are doubled for the image, so "a\nb" becomes "a\n\nb".
        if (str.contains("\n")) {
            String replace = str.replace("\n", "\n\n");
            shareTvContent.setText(replace);
        } else {
            shareTvContent.setText(str);
        }
        shareIvHead.setImageURI(uSP.headUrl().get());
        SimpleDraweeView shareIvThumb = (SimpleDraweeView) findViewById(R.id.share_iv_thumb);
        // The thumbnail comes from the headViewUrl extra, not from the details response.
        shareIvThumb.setImageURI(headViewUrl);
        generateBmp(svAll);
    }

    @Override
    public void onParentUserClick(int parentPos, int position, ParentComment c) {

    }

    @Override
    public void onShareClick(CommentInfo c) {
        if (checkLogin()) {
            return;
        }
        shareTopicPoint(c);
    }

    /**
     * Toggles the like locally without waiting for the server: liked "1" with count "5" becomes
     * liked "0" with "4" and a gray icon, and the reverse adds one and shows red. Own comments get
     * a toast instead.
     */
    @Override
    public void onHotZanClick(CommentInfo c, ImageView ivZan, TextView tvZanCount) {
        if (checkLogin()) {
            return;
        }
        if (!utils.isNull(c.getUser().getUserId()) && c.getUser().getUserId() != mainApp.getUserIdInfo()) {
            // Sends getCommentId as the comment id, where onZanClick sends getId.
            sendHotZan(String.valueOf(c.getUser().getUserId()), String.valueOf(c.getCommentId()), String.valueOf(c.getSourceId()), c.getContent(), "topic");
            if (c.getLiked().equals("1")) {
                c.setLiked("0");
                c.setLikecount(Integer.parseInt(c.getLikecount()) - 1 + "");
                ivZan.setImageResource(R.drawable.icon_zan_gray);
            } else {
                c.setLiked("1");
                c.setLikecount(Integer.parseInt(c.getLikecount()) + 1 + "");
                ivZan.setImageResource(R.drawable.icon_zan_red);
            }
            tvZanCount.setText(c.getLikecount());
        } else {
            Toasty.fail(this, getString(R.string.str_cannot_zan_self), Toast.LENGTH_SHORT).show();
        }
    }

    private int zanItemPos = -1;
    private int commentPos = -1;

    private void reflashCommentList(Intent data) {
        int mPid = data.getIntExtra("pid", 0);
        if (mPid == 0) {
            page = 1;
            getCommentList();
        } else {
            CommentSubInfo mInfo = new CommentSubInfo();
            mInfo.setContent(data.getStringExtra("content"));
            mInfo.setPublishTime(data.getStringExtra("publishtime"));
            mInfo.setLiked("0");
            mInfo.setLikecount("0");
            AuthorInfo mAInfo = new AuthorInfo();
            mAInfo.setAvatar(mainApp.getAvatar());
            mAInfo.setUserId(mainApp.getUserIdInfo());
            mAInfo.setNickName(mainApp.getNickName());
            mInfo.setExtendsAuthor(mAInfo);
            adapter.setItemComment(commentPos, mInfo);
        }
    }

    /**
     * Forwards every result to the share SDK so its callbacks arrive; a code.BACK_COMMENT result
     * reloads the comments from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == code.BACK_COMMENT) {
            page = 1;
            pageWeb = 1;
            getCommentList();
        }
    }

    /**
     * Unregisters the activity from the default EventBus, and the adapter too when it has been
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (adapter != null) EventBus.getDefault().unregister(adapter);
    }
}
