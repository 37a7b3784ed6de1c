/*
 * Shows the comments on one article as a paged list, with a bottom input box for posting a new
 * comment or a reply to a tapped comment. Each network call runs on a background thread and passes
 * its result to setNet with a type code, and getDate handles the codes 1 (first page), 0 (later
 * pages) and 3 (post sent). The fields cResult, page and commentPos are shared across these steps:
 * cResult holds the latest response, page picks whether setAdapter replaces or appends rows, and
 * commentPos with commentId marks the reply target. Every onResume reloads page 1.
 */
package cn.raltetix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CommentAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.AuthorInfo;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.model.ParentComment;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.umeng.socialize.UMShareAPI;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the list's load-more callback and CommentAdapter's item callbacks, so both the list
 * widget and the adapter call back into this activity.
 */
@EActivity(R.layout.activity_all_comment)
public class AllCommentActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, CommentAdapter.OnItemViewClickLinstener {

    @ViewById
    MyRecycleView mvMv;
    /**
     * Overwritten by each background fetch; getDate and setAdapter read whatever response was
     * stored last.
     */
    CommentListResult cResult;
    CommentAdapter adapter;

    @ViewById
    EditText et;
    @ViewById
    View btn;

    /**
     * Page requested by getCommentList; setAdapter treats page == 1 as replace and any other value
     * as append.
     */
    private int page = 1;
    /**
     * Set from the server's current page after each load and reset to 1 on refresh or after a
     * post.
     */
    private int pageWeb = 0;
    private int mColorBlack;
    private int zanItemPos = -1;//点赞的子评论位置
    /**
     * Stays -1 for a top-level comment; onReBackClick sets it to the tapped row so that
     * sendComment posts a reply.
     */
    private int commentPos = -1;

    private int mColorEdit;
    /**
     * Seeded from the server total when the adapter is first built, then raised by one after each
     * post to rebuild the toolbar title.
     */
    private int commentCount = 0;

    @ViewById
    LinearLayout root;
    @ViewById(R.id.button_back)
    ImageView back;

    @App
    MyApplication mApp;
    @ViewById
    TextView btnBtn;

    @Extra
    String title;
    @Extra
    String comment_id;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    private InputMethodManager imm;
    View header;
    View footer;
    private ScaleAnimation animation;

    private LoadingDialog ld;
    /**
     * Row whose like icon playAnim scales; onZanClick sets it before sending the like.
     */
    private int zanPos;
    @Extra
    int art_id;


    @Bean
    NetHandler netHandler;

    @Bean
    TimeUtils timeUtils;

    @Bean
    TextUtils iTextUtils;

    @ViewById
    View rlBottom;

    @Bean
    Utils utils;

    @ViewById(R.id.sv_edit)
    ScrollView svEdit;

    @ViewById(R.id.tv_content_size)
    TextView tvContentSize;

    @Override
    void afterViews() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ld = new LoadingDialog(this, R.style.CustomNoBgDialog);
        mColorBlack = NightPattern.BG_404146;
        mColorEdit = Color.parseColor("#EA5151");
        // Scales the like icon from 1.0 to 1.2 around its centre for 200 ms; because fill-after is
        // false, the icon returns to normal size when the animation ends.
        animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(false);
        if(utils.isEmpty(title)){
            tvToolbarTitle.setText("");
        } else {
            tvToolbarTitle.setText(title);
        }
        mvMv.setNoDateRes(R.drawable.icon_no_comment);
        commentOperate();
    }

    @Click(R.id.button_back)
    void onClickBack(){
        finish();
    }

    /**
     * The send button starts disabled and is enabled only once the text is non-blank and at most
     * 500 characters long.
     */
    private void commentOperate(){
        et.setFocusable(true);
        btn.setClickable(false);
        btn.setEnabled(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With 480 characters the counter shows 20 in mColorBlack; with 510 it shows 10,
                // the amount over the limit, in mColorEdit.
                if(s.length() <= 500 ){
                    int mLength = 500 - s.length();
                    tvContentSize.setTextColor(mColorBlack);
                    tvContentSize.setText(""+mLength);
                } else {
                    int mLength = s.length() - 500;
                    tvContentSize.setTextColor(mColorEdit);
                    tvContentSize.setText(""+mLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the button; whitespace-only text or text over 500 characters
                // leaves it shown but greyed and disabled.
                if (s.toString().length() == 0) {
                    btn.setVisibility(View.GONE);

                } else {
                    btn.setVisibility(View.VISIBLE);
                    if(android.text.TextUtils.isEmpty(s.toString().trim()) || s.toString().length() > 500) {
                        btnBtn.setTextColor(Color.parseColor("#FF8B8687"));
                        btn.setClickable(false);
                        btn.setEnabled(false);
                    } else {
                        if(!SPUtils.getBoolean(AllCommentActivity.this, NightPattern.NIGHT_FLAG, false)){
                            btnBtn.setTextColor(NightPattern.BG_000000);
                        } else {
                            btnBtn.setTextColor(NightPattern.BG_F2F2F2);
                        }
                        btn.setClickable(true);
                        btn.setEnabled(true);
                    }
                }

                // The remaining-character counter appears only after the text wraps to two or more
                // lines.
                if(et.getLineCount() >= 2){
                    tvContentSize.setVisibility(View.VISIBLE);
                } else {
                    tvContentSize.setVisibility(View.GONE);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post goes out only when utils.checkLogin returns false; the loading dialog
                // is shown first and then passed to setNet by sendComment.
                if(!utils.checkLogin(mainApp, AllCommentActivity.this)){
                    ld.show();
                    sendComment();
                }
            }
        });

        mvMv.rvRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll the user drags closes the keyboard.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    void getDate(int type) {
        if(type == 0) {
            pageWeb = cResult.getResult().getPageInfo().getCurrentPage();
            setAdapter();
        }else if (type == 1) {
            // A title built here from the server total stays in the field, so later loads leave it
            // unchanged.
            if(utils.isEmpty(title)){
                title = "全部评论("+cResult.getResult().getPageInfo().getTotal()+")";
                tvToolbarTitle.setText(title);
            }
            // If the first page holds fewer than 10 comments and currentPage is below total, the
            // rows are shown and the next page is fetched at once; for example 4 comments,
            // currentPage 1 and total 12 make page 2 and call getCommentList.
            if (cResult.getResult().getData().size() < 10 && cResult.getResult().getPageInfo().getCurrentPage() < cResult.getResult().getPageInfo().getTotal()) {
                utils.debug("first loading next");
                setAdapter();
                pageWeb = cResult.getResult().getPageInfo().getCurrentPage();
                page++;
                getCommentList();
            } else {
                pageWeb = cResult.getResult().getPageInfo().getCurrentPage();
                setAdapter();
            }
        } else if(type == 3){
            // After a post, the reply target is cleared and page 1 is fetched again through type
            // 0, which setAdapter turns into a full list replacement.
            page = 1;
            pageWeb = 1;
            commentPos = -1;
            et.setHint("写评论…");
            getCommentList();
            et.setText("");
            commentCount++;
            String allCommentTitle = "查看全部"+commentCount+"条评论";
            tvToolbarTitle.setText(allCommentTitle);
            // Calls hideKeyboard on every 500 ms tick and again at the end of 1.5 s, so the
            // keyboard is closed several times rather than once.
            new CountDownTimer(1500, 500){
                @Override
                public void onTick(long millisUntilFinished) {
                    hideKeyboard();
                }

                @Override
                public void onFinish() {
                    hideKeyboard();
                }
            }.start();

        }
    }

    /**
     * Runs both Utils keyboard helpers, drops focus from the input, and then asks the input method
     * manager to hide the keyboard for the input's window.
     */
    private void hideKeyboard(){
        utils.autoCloseKeyboard(this, et);
        utils.keyDown(this);
        et.clearFocus();
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Runs off the UI thread; the input text is read here, before getDate(3) clears it.
     */
    @Background
    void sendComment() {
        BaseResult sResult;
        // commentPos only leaves -1 after a reply is tapped; getDate(3) sets it back once the post is sent.
        if(commentPos > -1){
            // commentId was made by String.valueOf on an int id, so Integer.valueOf parses it
            // back.
            sResult = netHandler.postSendComment(art_id, et.getText().toString(), Integer.valueOf(commentId), "article");
        } else {
            // A parent id of -1 posts a top-level comment.
            sResult = netHandler.postSendComment(art_id, et.getText().toString(), -1, "article");
        }
        // Passes the loading dialog so that setNet can handle it together with the type-3 result.
        setNet(sResult, 3, ld, true);
    }

    @Override
    protected void nightMode() {
        root.setBackgroundColor(NightPattern.BLACK_BG);
        svEdit.setBackgroundResource(R.drawable.shape_comment_black);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        et.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        root.setBackgroundColor(NightPattern.WHITE_BG);
        svEdit.setBackgroundResource(R.drawable.shape_comment);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        et.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMv.startLoad();
        getFirstList();
    }

    @Background
    void getCommentList() {
        cResult = netHandler.getCommentList2("article", art_id, page, "null");
        if (null == cResult || null == cResult.getResult() || null == cResult.getResult().getData()) {
            noMoreData();
        } else {
            setNet(cResult, 0, null, mvMv);
        }
    }

    @UiThread
    void noMoreData(){
        mvMv.stopLoad();
        mvMv.setLoadingNoMoreDate();
    }

    @Background
    void getFirstList() {
        page = 1;
        cResult = netHandler.getCommentList2("article", art_id, page, utils.isEmpty(comment_id)?"null":comment_id);
        setNet(cResult, 1, null, mvMv);
    }

    @Background
    void sendZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        if (Constant.HASINTENTNET) {
            BaseResult mResult = netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
            setNet(mResult, 2, null, null, 1);
        }
    }

    /**
     * Builds the adapter on the first page 1 load; after that, page 1 replaces the list and any
     * other page appends to it.
     */
    private void setAdapter() {
        utils.debug("page = " + page + "; " + cResult.getResult().getData().toString());
        if(null == adapter && page == 1) {
            commentCount = cResult.getResult().getPageInfo().getTotal();
            // Uses the result's comment count and falls back to the page total when that count is
            // 0; a non-empty comment_id is parsed as an int and passed to the adapter, otherwise
            // 0.
            int all_size = cResult.getResult().getCommentCount();
            if(all_size == 0){
                all_size = cResult.getResult().getPageInfo().getTotal();
            }
            adapter = new CommentAdapter(this, cResult.getResult().getData(),
                    R.layout.item_best_comment, imageUtils, timeUtils, iTextUtils, mApp.getUserIdInfo(),
                    iTextUtils.isEmpty(comment_id)?0:Integer.parseInt(comment_id), all_size);
            mvMv.setNeedLoadingMore(true);
            mvMv.setOnLoadingClick(this);
            adapter.setOnItemViewClickLinstener(this);
            mvMv.setAdapter(adapter);
        } else if(page == 1) {
            if (null != cResult && null != cResult.getResult() && null != cResult.getResult().getData()) {
                adapter.setList(cResult.getResult().getData());
            }
        } else {
            adapter.addListMore(cResult.getResult().getData());
            if (null == cResult || null == cResult.getResult() || null == cResult.getResult().getData()) {
                mvMv.stopLoad();
                mvMv.setLoadingNoMoreDate();
            }
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        utils.debug("type = "+type+"; page = "+pager);
        if (type) {
            page = 1;
            pageWeb = 1;
            getCommentList();
        } else {
            page = pager;
            pageWeb++;
            getCommentList();
        }

        // getCommentList runs in the background, so this usually logs the response from before the
        // new fetch.
        if(null != cResult) {
            utils.debug("cresult = " + cResult.toString());
        } else {
            utils.debug("cresult = null");
        }
    }

    @Override
    public void onZanClick(int position, CommentInfo c) {
        if(!checkLogin()){
            if(!utils.isNull(c.getUser().getUserId()) && c.getUser().getUserId() != mApp.getUserIdInfo()) {
                zanItemPos = -1;
                zanPos = position;
                utils.debug("c = "+c.toString());
                sendZan(String.valueOf(c.getUser().getUserId()), String.valueOf(c.getId()), "" + c.getSourceId(), c.getContent(), "article");
                adapter.setZanView(position);
                // Read after setZanView has run, so the icon is animated only when the comment's
                // liked flag reads "1" at that point.
                if("1".equals(c.getLiked())){
                    playAnim();
                }
            } else {
                Toasty.fail(this,getString(R.string.str_cannot_zan_self), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @UiThread
    void playAnim() {
        utils.debug("playAnim");
        View viewById = mvMv.getItem(zanPos).findViewById(R.id.iv_zan);
        viewById.startAnimation(animation);
    }

    /**
     * Id of the comment being replied to, stored as a string with commentPos.
     */
    String commentId;

    /**
     * Returns false, meaning go ahead, only when the user is logged in and Constant.HASINTENTNET
     * is true; a logged-out user is sent to the login screen for a result.
     */
    private boolean checkLogin() {
        boolean result = true;
        if (!mApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            if (Constant.HASINTENTNET) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onReBackClick(int position, CommentInfo c) {
        if(!checkLogin()) {
            commentPos = position;
            commentId = String.valueOf(c.getId());
            utils.debug("click position = " + position);
            rlBottom.setVisibility(View.VISIBLE);
            et.setHint("回复 " + c.getUser().getNickName() + ":");
            et.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            mvMv.rvRv.scrollToPosition(position);
        }
    }

    @Override
    public void onItemReBackClick(int parentPos, int position, CommentSubInfo c) {
    }

    @Override
    public void onUserClick(int parentPos, int position, CommentInfo c) {
        Intent intent = new Intent(this, OtherPersonActivity_.class);
        intent.putExtra("userId", String.valueOf(c.getUser().getUserId()));
        startActivity(intent);

    }

    @Override
    public void onParentUserClick(int parentPos, int position, ParentComment c) {

    }

    /**
     * pid 0 reloads page 1; otherwise a local reply with zero likes and the current user's avatar,
     * id and nickname is inserted into row commentPos.
     */
    private void reflashCommentList(Intent data){
        int pid = data.getIntExtra("pid", 0);
        if(pid == 0) {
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
}
