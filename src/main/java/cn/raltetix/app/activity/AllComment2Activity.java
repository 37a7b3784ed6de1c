/*
 * Shows the comments of article art_id page by page, and lets the user post a comment or a reply,
 * like a comment or open a commenter's profile. afterViews wires the input bar and starts
 * getCommentList. getCommentList and sendComment run in the background and pass their results to
 * setNet with codes 0 and 3. getDate handles those codes by rebuilding the list, or by resetting
 * the reply state and reloading page 1. Load-more and item clicks come back through the two
 * listener interfaces. Those callbacks share page, commentPos and allComments with the load and
 * send paths.
 */
package cn.raltetix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CommentAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.AuthorInfo;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.model.ParentComment;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.LoadingDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.umeng.socialize.UMShareAPI;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看文章评论页面
 */
@Deprecated
@EActivity(R.layout.activity_all_comment2)
public class AllComment2Activity extends BaseActivity implements
        MyRecycleView.OnLoadingClickLinstener, CommentAdapter.OnItemViewClickLinstener {

    /**
     * Article whose comments are fetched. Comments are posted against it, and it is sent as the
     * source id of likes.
     */
    @Extra
    int art_id;
    @Extra
    String title;
    // 需要在列表中标记的评论 id, 可为空
    @Extra
    String comment_id;

    @ViewById
    MyRecycleView mrv;

    /**
     * Bottom input bar. It is made visible on a reply tap, when the last page is requested, or
     * when a load returned no rows.
     */
    @ViewById
    View rlBottom;

    private LoadingDialog loadingDialog;

    @ViewById
    View root;

    @ViewById
    View btn;

    @ViewById
    EditText et;
    @ViewById
    Button btnBtn;

    @Bean
    Utils utils;

    @Bean
    TextUtils iTextUtils;

    @App
    MyApplication mApp;

    @Bean
    TimeUtils timeUtils;

    @Bean
    NetHandler netHandler;

    CommentListResult cResult;

    /**
     * Page passed to getCommentList. It is reset to 1 on refresh, after a post and after a
     * BACK_COMMENT result, and set to the requested page on load-more.
     */
    private int page = 1;

    private int dy;
    private int bottomDy;
    private boolean onBottom = false;
    /**
     * Pixel height of the hidden bottom part of the window. It is only overwritten when the
     * converted value exceeds 100, so a small inset does not replace a stored keyboard height.
     */
    private int keyboardHeight;

    private int scrollY;
    private int bottomPosition;
    // 回复的评论在列表中的位置, -1 表示不回复任何评论
    private int commentPos = -1;
    // 已加载的所有页评论
    private List<CommentInfo> allComments = new ArrayList<CommentInfo>();

    @Override
    void afterViews() {

        loadingDialog = new LoadingDialog(this, R.style.CustomNoBgDialog);

        setTitle(title);

        // The send button starts disabled, and the watcher below re-enables it only for non-blank
        // text; "  " keeps it disabled.
        btnBtn.setEnabled(false);

        btnBtn.setTextColor(getResources().getColorStateList(
                R.color.selector_btn_send_comment));

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnBtn.setEnabled(!android.text.TextUtils.isEmpty(s.toString()
                        .trim()));
            }
        });
        btnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown here before the background post, because sendComment hands
                // it to setNet.
                if (!utils.checkLogin(mainApp, AllComment2Activity.this)) {

                    loadingDialog.show();

                    sendComment();

                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This second trigger skips the login check and relies only on the send button's
                // enabled state, which requires non-blank text.
                if (btnBtn.isEnabled()) {
                    loadingDialog.show();

                    sendComment();
                }
            }
        });

        // 根据可见区域计算软键盘高度
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);

                        // The root view height minus the visible frame's bottom is the part
                        // covered by the keyboard or system bars. If the converted value is 240,
                        // the pixel height is stored; if it is 48, it is ignored.
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        float v = DensityUtil.px2dp(AllComment2Activity.this,
                                rootInvisibleHeight);
                        if (v > 100) {
                            keyboardHeight = rootInvisibleHeight;
                        }
                        utils.debug("allcomment onGlobalLayout: "
                                + rootInvisibleHeight + "; v = " + v);

                    }
                });
        // The first page is requested only after every listener is attached.
        getCommentList();
    }

    @Override
    void getDate(int type) {
        switch (type) {
            case 0:
                // Type 0 is the list load started by getCommentList; the adapter is rebuilt from
                // all pages loaded so far, and page 1 starts the list again.
                List<CommentInfo> listmainInfo = cResult.getResult().getData();
                // For example, loading page 2 after a 10-row page 1 appends to give 20 rows. A
                // reload from page 1 discards all older rows first.
                if (page == 1) {
                    allComments.clear();
                }
                if (listmainInfo != null) {
                    allComments.addAll(listmainInfo);
                }

                // The comment to mark is passed as an int, or 0 when comment_id is empty, along
                // with the total count from the latest result.
                CommentAdapter adapter = new CommentAdapter(
                        AllComment2Activity.this, allComments,
                        R.layout.item_best_comment, imageUtils, timeUtils,
                        iTextUtils, mApp.getUserIdInfo(),
                        !iTextUtils.isEmpty(comment_id) ? Integer
                                .parseInt(comment_id) : 0, cResult
                        .getResult().getCommentCount());
                // Load-more is re-enabled on every rebuild, and this activity receives both load
                // and item callbacks.
                mrv.setNeedLoadingMore(true);
                mrv.setOnLoadingClick(this);
                adapter.setOnItemViewClickLinstener(this);
                mrv.setAdapter(adapter);
                break;
            case 1:

                break;
            case 2:

                break;
            case 3:
                // A successful post clears the reply target so the next send is top-level, then
                // reloads page 1 and resets the hint. It then toggles the keyboard and empties the
                // input.
                onBottom = false;
                page = 1;
                commentPos = -1;
                et.setHint("写评论…");
                getCommentList();
                // 发表评论之后 刷新列表并切换软键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et.setText("");

                break;
        }
    }

    @Background
    void sendComment() {
        BaseResult sResult;
        // commentPos is the row whose reply was tapped last (-1 when not replying), so the first
        // branch sends a reply and the second a top-level comment; the text goes untrimmed.
        if (commentPos > -1) {
            // commentPos is an adapter position, so it indexes allComments, which backs the
            // adapter in the same order.
            sResult = netHandler.postSendComment(art_id, et.getText()
                            .toString(), Integer.parseInt(String
                            .valueOf(allComments
                                    .get(commentPos).getId())), "article");
        } else {
            sResult = netHandler.postSendComment(art_id, et.getText()
                    .toString(), -1, "article");
        }

        // Code 3 leads getDate to the post-send reset; the dialog was shown by the click handler.
        setNet(sResult, 3, loadingDialog, true);
    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Background
    void getCommentList() {

        cResult = netHandler.getCommentList(art_id, page, "null");

        // Code 0 makes getDate rebuild the adapter from allComments; no dialog is involved.
        setNet(cResult, 0, false);
    }

    @Background
    void sendZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        // When Constant.HASINTENTNET is off, the like is dropped without feedback; code 2 does
        // nothing in getDate.
        if (Constant.HASINTENTNET) {
            BaseResult mResult = netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
            setNet(mResult, 2, null, null, 1);
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {

        utils.debug("type = " + type + "; page = " + pager);
        // true means refresh from page 1, and false means load page pager. getCommentList runs in
        // the background, so the cResult checked below is still the previous result.
        if (type) {
            onBottom = false;
            page = 1;
            getCommentList();
        } else {
            page = pager;
            getCommentList();
        }

        // 页面刚加载时 cResult 可能为 null
        if (cResult != null) {
            utils.debug("cresult = " + cResult.toString());
        } else {
            utils.debug("cresult = null");
        }
        // For example, with a page total of 3, requesting page 3 shows the bottom bar.
        if (cResult != null
                && cResult.getResult() != null
                && cResult.getResult().getPageInfo() != null
                && pager == cResult.getResult().getPageInfo().getTotal()) {
            rlBottom.setVisibility(View.VISIBLE);

        }

        // A missing or empty result marks the list bottom, shows the bar and records the current
        // dy.
        if (cResult == null || cResult.getResult() == null
                || cResult.getResult().getData() == null
                || cResult.getResult().getData().size() < 1) {

            onBottom = true;
            utils.debug("bottom set");
            set67();

            bottomDy = dy;
        }
    }

    /**
     * 判断是否登录 , 未登录时跳转登录界面
     *
     * @return true 表示不能继续操作
     */
    private boolean checkLogin() {
        // 如果没有登录
        if (!mApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
            return true;
        }
        else if (Constant.HASINTENTNET) {
            return false;
        }
        // A logged-in user is still blocked when Constant.HASINTENTNET is off, with no message or
        // login screen.
        return true;
    }

    @Override
    public void onZanClick(int position, CommentInfo c) {
        if (!checkLogin()) {
            // 不能给自己点赞
            if (utils.isNull(c.getUser().getUserId())
                    || c.getUser().getUserId() == mApp.getUserIdInfo()) {
                ToastUtil.ToastCenter(this,
                        (getString(R.string.str_cannot_zan_self)));
            } else {
                // The target user, comment id, article id as a string, comment text and source
                // type "article" are sent.
                sendZan(String.valueOf(c.getUser().getUserId()), String.valueOf(c.getId()), "" + art_id, c.getContent(), "article");
            }
        }
    }

    @Override
    public void onReBackClick(int position, CommentInfo c) {
        if (!checkLogin()) {
            // 弹出输入框 , 形成回复
            utils.debug("click position = " + position);
            // This position stays the reply target for sendComment until a successful post resets
            // it to -1.
            commentPos = position;
            rlBottom.setVisibility(View.VISIBLE);

            et.setHint("回复 " + c.getUser().getNickName() + ":");

            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested first so the toggled keyboard opens on the input.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            rlBottom.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onItemReBackClick(int parentPos, int position,
                                  CommentSubInfo c) {

    }

    @Override
    public void onUserClick(int parentPos, int position, CommentInfo c) {

        // The profile screen receives the author's id as a string extra.
        Intent intent = new Intent(this, OtherPersonActivity_.class);
        intent.putExtra("userId", String.valueOf(c.getUser().getUserId()));

        startActivity(intent);
    }

    @Override
    public void onParentUserClick(int parentPos, int position,
                                  ParentComment c) {

    }

    private void reflashCommentList(Intent data) {
        // pid 0 reloads page 1. Otherwise a sub-comment is built locally from the intent's content
        // and time, with zero likes and the current user as author.
        int pid = data.getIntExtra("pid", 0);
        if (pid == 0) {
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share API first; BACK_COMMENT then reloads from page 1.
        if (resultCode == code.BACK_COMMENT) {
            page = 1;
            getCommentList();
        }
    }


    /**
     * Only shows the bottom input bar.
     */
    private void set67() {
        rlBottom.setVisibility(View.VISIBLE);
    }
}
