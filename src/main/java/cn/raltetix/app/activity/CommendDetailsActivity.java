/*
 * Shows one article by id: a background request, or offline a cached row, fills the header, a
 * templated WebView body and, depending on the article type, either the player view or an audio
 * bar, while two more requests load hot comments and the comment list. Each @Background method
 * passes its result to setNet with a number, and getDate switches on those same numbers to update
 * the views, so the two must stay in step. Audio state is shared through the application's
 * MediaInfo, the AudioObserver singleton and EventBus AudioEvents. A night flag in SPUtils sets
 * colours for the views, the web page and the player, and readStart times each resumed session for
 * a report on pause.
 */
package cn.raltetix.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.BestCommentAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.constant.UrlConstant;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.net.model.CommentSubInfo;
import cn.raltetix.app.net.result.ArticleResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.utils.HtmlUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MaterialDesignDialog;
import cn.raltetix.app.view.MyDialogSimple;
import cn.raltetix.app.view.MyNestedScrollView;
import cn.raltetix.app.view.MyUmShareView;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyChildListView;
import com.mellalor.qiniuplayersdk.view.OnPlayerTwoView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Observable;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 文章详情
 */
@EActivity(R.layout.activity_commend_details)
public class CommendDetailsActivity extends BaseActivity implements BestCommentAdapter.OnItemViewClickLinstener {

    /**
     * Title from the caller, shown at once; if empty it is replaced by the loaded article title,
     * which sharing then uses.
     */
    @Extra
    String title;
    /**
     * Header image from the caller; when set it takes priority over the article thumbnail.
     */
    @Extra
    String headViewUrl;
    @Extra
    int id;
    //自己发布的文章才有
    @Extra
    String uuid;
    /**
     * Compared with the logged-in user's id in more(); together with a non-empty uuid it decides
     * whether the delete dialog is offered instead of sharing.
     */
    @Extra
    String otherUserId;

    @Pref
    PhoneSettingSp_ pSp;
    @Bean
    VersionUtil vUtils;
    @Bean
    TimeUtils timeUtils;
    @Bean
    TextUtils iTextUtils;
    @Bean
    Utils utils;
    @Bean
    MyDialogSimple mDialog;
    /**
     * Offline article store, looked up by the id as a string when there is no network.
     */
    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils greenDaoUtils;

    @ViewById
    CollapsingToolbarLayout collapsingToolbar;
    @ViewById
    SimpleDraweeView ivHead;
    @ViewById
    ImageButton ibControl;
    @ViewById
    ImageView more;
    @ViewById
    View llIbControl;
    @ViewById
    TextView tvAuthor;
    @ViewById
    TextView tvTitle;
    @ViewById
    CoordinatorLayout drawerLayout;
    @ViewById
    MyNestedScrollView svSv;
    @ViewById
    OnPlayerTwoView qvQv;
    @ViewById
    MyChildListView mvCommint;
    @ViewById
    TextView tvTimeShow;
    @ViewById
    LinearLayout llControllDetails;
    @ViewById
    ImageView ibControlItem;
    @ViewById
    TextView tvStartTimes;
    @ViewById
    SeekBar sbTime;
    @ViewById
    TextView tvEndTimes;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout rlToolbar;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    ImageView back;
    @ViewById
    ImageView comment;
    @ViewById
    ImageView share;
    @ViewById
    ImageView ivNightPattern;
    @ViewById
    ImageView collect;
    @ViewById
    TextView tvCommentCount;
    @ViewById
    RelativeLayout rlShare;
    @ViewById
    EditText et;
    @ViewById
    TextView tvContentSize;
    @ViewById
    LinearLayout llCommentAndCollect;
    @ViewById
    LinearLayout btn;
    @ViewById
    LinearLayout llComment;
    @ViewById
    TextView btnBtn;
    @ViewById
    ScrollView svEdit;

    /**
     * Looked up by id in afterViews rather than injected; every WebView helper returns early while
     * it is null.
     */
    private WebView wvContent;
    private LoadingDialog ld;
    private MyUmShareView myUmShareView;
    private InputMethodManager imm;

    /**
     * Results are kept in fields because the background methods store them and getDate reads them
     * later by type number.
     */
    private ArticleResult aResult;
    private CommentListResult hResult;
    private CommentListResult cResult;
    private BestCommentAdapter adapter;
    /**
     * Shared by both like methods; its type number 4 has no case in getDate.
     */
    private BaseResult zanResult;

    //文章内容
    private String artTitle;
    private String artDigest;
    private String artEditor;
    private String artThumb;
    private String artType;
    private String artContent;
    private String artMedia;
    private String mediaTitle;
    private String mediaEditor;
    /**
     * Flipped locally only after a successful collect request in getDate case 5, so the icon
     * follows the server's answer.
     */
    private boolean collected;
    /**
     * Set once article data has been applied; share and audio controls do nothing before that.
     */
    private boolean loaded;

    /**
     * Audio state for this article: either the application's shared MediaInfo or a new one built
     * in audioControl.
     */
    private MediaInfo mInfo;
    //回复的评论id, -1为直接评论文章
    private int replyId = -1;
    /**
     * Wall-clock millis of the last onResume; zero until the first resume, which stops
     * readBehavior from reporting.
     */
    private long readStart;
    private boolean fullScreen;
    /**
     * Collapsing toolbar height captured before the first full-screen switch, because full screen
     * overwrites it with MATCH_PARENT.
     */
    private int headHeight;

    @Override
    @AfterInject
    void afterInject() {
        // Registers with the audio observer singleton so update receives progress; onDestroy
        // removes it so the singleton no longer holds this activity.
        AudioObserver.getAudioObserver().addObserver(this);
    }

    @Override
    void afterViews() {
        ld = new LoadingDialog(this, R.style.CustomNoBgDialog);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        myUmShareView = new MyUmShareView(this);
        wvContent = (WebView) findViewById(R.id.wv_article_details_content);
        initWebView();
        if (!utils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!utils.isEmpty(headViewUrl)) {
            ivHead.setImageURI(headViewUrl);
        }
        // The loading view stays up and all media controls stay hidden until setArticleView picks,
        // by article type, which to show.
        llLoading.setVisibility(View.VISIBLE);
        qvQv.setVisibility(View.GONE);
        llControllDetails.setVisibility(View.GONE);
        llIbControl.setVisibility(View.GONE);
        initDialog();
        commentOperate();
        initAudioBar();
        // Player toolbar buttons reuse the same share, night-mode and close actions as the
        // activity toolbar.
        qvQv.setOnClickToolbar(new OnPlayerTwoView.OnClickToolbar() {
            @Override
            public void rlshare() {
                rlShare();
            }

            @Override
            public void switchNightPattern() {
                nightPattern();
            }

            @Override
            public void onQvFinish() {
                finish();
            }
        });
        qvQv.setFullListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        // The three requests run in the background independently, so hot comments and the full
        // list can arrive in either order.
        getDate4Services();
        getHotComment();
        getCommentList();
    }

    /**
     * 视频全屏: 横屏, 只显示播放器; 再点或返回键恢复
     */
    private void setFullScreen(boolean full) {
        fullScreen = full;
        // Read only once; a later read while full screen would return MATCH_PARENT and portrait
        // could not be restored.
        if (headHeight == 0) {
            headHeight = collapsingToolbar.getLayoutParams().height;
        }
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        svSv.setVisibility(full ? View.GONE : View.VISIBLE);
        llComment.setVisibility(full ? View.GONE : View.VISIBLE);
        // In full screen the app bar fills the window and the scroll content and comment bar are
        // hidden, leaving only the player.
        appBarLayout.getLayoutParams().height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        collapsingToolbar.getLayoutParams().height = full ? ViewGroup.LayoutParams.MATCH_PARENT : headHeight;
        appBarLayout.requestLayout();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a press in normal mode closes the activity.
        if (fullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        readStart = System.currentTimeMillis();
        // Player lifecycle is forwarded only for type "2", the only type that shows the player;
        // before the article loads artType is null and the check is false.
        if ("2".equals(artType)) {
            qvQv.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the time read since the last resume before pausing.
        readBehavior();
        if ("2".equals(artType)) {
            qvQv.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        AudioObserver.getAudioObserver().deleteObserver(this);
        if ("2".equals(artType)) {
            qvQv.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享返回事件回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A comment screen returning BACK_COMMENT causes both lists to be requested again; see
        // getDate case 2 for when the list actually replaces what is shown.
        if (resultCode == code.BACK_COMMENT) {
            getHotComment();
            getCommentList();
        }
    }

    /******************************************网络*******************************************************/

    /**
     * 文章详情, 无网络时读取离线缓存
     */
    @Background
    void getDate4Services() {
        // Offline with a cached row, the cache is applied on the UI thread and no request is made;
        // offline without a cache, or online, the request is still sent.
        if (!Constant.HASINTENTNET) {
            final ArtInfo art = greenDaoUtils.getOneDate("" + id);
            if (art != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCacheArticle(art);
                    }
                });
                return;
            }
        }
        // Type 0 makes getDate pass the result's article to setNetArticle.
        aResult = netHandler.getArticles(id, mainApp.getUserIdString());
        setNet(aResult, 0, null, null);
    }

    @Background
    void getHotComment() {
        hResult = netHandler.getBestCommentOrViewpoint(id, "article");
        setNet(hResult, 1, null, null);
    }

    @Background
    void getCommentList() {
        // Only the first page of comments is requested here.
        cResult = netHandler.getCommentList2("article", id, 1, "null");
        setNet(cResult, 2, null, null);
    }

    @Background
    void sendComment() {
        // The EditText is read on the background thread; replyId chooses between a reply and a
        // top-level comment, and the loading dialog shown by the click handler is handed to
        // setNet.
        BaseResult sResult = netHandler.postSendComment(id, et.getText().toString(), replyId, "article");
        setNet(sResult, 3, ld, true);
    }

    @Background
    void sendZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        // Offline, no request is sent, although onZanClick has already marked the row as liked.
        if (Constant.HASINTENTNET) {
            zanResult = netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
            setNet(zanResult, 4, null, null);
        }
    }

    @Background
    void sendHotZan(String to_user_id, String comment_id, String source_id, String content, String type) {
        if (Constant.HASINTENTNET) {
            zanResult = netHandler.postZanComment(to_user_id, comment_id, source_id, content, type);
            setNet(zanResult, 4, null, null);
        }
    }

    @Background
    void setCollect() {
        // Toggles collection on the server; the new state is applied only in getDate case 5.
        BaseResult result = netHandler.postCollectArticle("" + id);
        setNet(result, 5, ld, true);
    }

    /**
     * 上报阅读时长(秒)
     */
    @Background
    void readBehavior() {
        // Skips reporting when there was no resume yet or there is no network.
        if (readStart > 0 && Constant.HASINTENTNET) {
            // Integer division truncates: resuming at 10,000 ms and pausing at 105,900 ms reports
            // 95 seconds.
            long seconds = (System.currentTimeMillis() - readStart) / 1000;
            netHandler.readBehavior("" + id, "" + seconds);
        }
    }

    @Background
    void deletePubedArticle(String uuid) {
        // The published article is deleted by its uuid; on success getDate case 7 closes the
        // screen.
        BaseResult result = netHandler.postWritePubDel(uuid);
        setNet(result, 7, ld, true);
    }

    @Override
    void getDate(int type) {
        // Numbers match those passed to setNet: 0 article, 1 hot comments, 2 comment list, 3
        // comment sent, 5 collect, 7 delete; anything else, including the likes' 4, does nothing.
        switch (type) {
            case 0:
                setNetArticle(aResult.getResult());
                break;
            case 1:
                setHotCommentView();
                break;
            case 2:
                // When the comment count is 0 the page total is used instead, e.g. count 0 with
                // total 12 shows 12. The list fills the adapter only when there is none or it is
                // empty, so hot comments already shown are kept.
                if (cResult.getResult() != null) {
                    int count = cResult.getResult().getCommentCount();
                    if (count == 0 && cResult.getResult().getPageInfo() != null) {
                        count = cResult.getResult().getPageInfo().getTotal();
                    }
                    tvCommentCount.setText("" + count);
                    if (adapter == null || adapter.getCount() == 0) {
                        setCommentAdapter(cResult.getResult().getData());
                    }
                }
                break;
            case 3:
                // Clears the text and hint and resets replyId to -1 so the next comment goes to
                // the article, then reloads both lists.
                et.setText("");
                et.setHint("");
                replyId = -1;
                hideKeyboard();
                getHotComment();
                getCommentList();
                break;
            case 5:
                // The request succeeded, so the flag is flipped and an event tells other screens:
                // 1 for collected, 0 for removed.
                collected = !collected;
                setCollectView();
                Toasty.success(this, getString(collected ? R.string.str_collect_success : R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CollectEvent(collected ? 1 : 0, id));
                break;
            case 7:
                Toasty.success(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /******************************************文章*******************************************************/

    private void setNetArticle(ArticleInfo a) {
        // A null article leaves the loading view visible and the fields unset.
        if (a == null) {
            return;
        }
        artTitle = a.getArtTitle();
        artDigest = a.getArtDigest();
        artEditor = a.getArtEditor();
        artThumb = a.getArtThumb();
        artType = a.getArtType();
        artContent = a.getArtContent();
        artMedia = a.getArtMedia();
        mediaTitle = a.getMediaTitle();
        mediaEditor = a.getMediaEditor();
        // Only the string "1" counts as collected.
        collected = "1".equals(a.getCollected());
        tvTimeShow.setText(timeUtils.articleShow(a.getArtTime()));
        // An empty count from the server keeps whatever count is already shown.
        if (!utils.isEmpty(a.getCommentCount())) {
            tvCommentCount.setText(a.getCommentCount());
        }
        setArticleView();
    }

    private void setCacheArticle(ArtInfo a) {
        artTitle = a.getArt_title();
        artDigest = a.getArt_description();
        artEditor = a.getArt_editor();
        artThumb = a.getArt_thumb();
        artType = a.getArt_type();
        artContent = a.getArt_content();
        // A non-empty local media path is preferred over the remote media address.
        artMedia = utils.isEmpty(a.getMediaLoackUrl()) ? a.getArt_media() : a.getMediaLoackUrl();
        mediaTitle = a.getMedia_title();
        mediaEditor = a.getMedia_editor();
        collected = "1".equals(a.getCollected());
        tvTimeShow.setText(timeUtils.articleShow(a.getArt_time()));
        tvCommentCount.setText(a.getCommentCount());
        setArticleView();
    }

    private void setArticleView() {
        loaded = true;
        llLoading.setVisibility(View.GONE);
        // The caller's title wins when given; otherwise the article title is kept for sharing.
        if (utils.isEmpty(title)) {
            title = artTitle;
        }
        tvTitle.setText(artTitle);
        tvAuthor.setText(artEditor);
        // The thumbnail is used only when the caller supplied no header image.
        if (utils.isEmpty(headViewUrl) && !utils.isEmpty(artThumb)) {
            ivHead.setImageURI(artThumb);
        }
        setCollectView();
        setWebView(artContent);
        // 1 图文, 2 视频, 3 音频
        if ("2".equals(artType)) {
            ivHead.setVisibility(View.GONE);
            qvQv.setVisibility(View.VISIBLE);
            qvQv.setPauseCover(mediaTitle, mediaEditor);
            // The player's colours follow the stored night flag.
            if (SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false)) {
                qvQv.setNight();
            } else {
                qvQv.setLight();
            }
            // The path is set only once the network check passes; if the user declines, the player
            // gets no media.
            checkNetPlay(new MaterialDesignDialog.OnClick() {
                @Override
                public void yes() {
                    qvQv.setPath(artMedia);
                }

                @Override
                public void no() {
                }
            });
        } else if ("3".equals(artType)) {
            llIbControl.setVisibility(View.VISIBLE);
            llControllDetails.setVisibility(View.VISIBLE);
            // If the application already holds this article's audio, that MediaInfo is adopted and
            // its progress pushed into the bar through update.
            MediaInfo info = mainApp.getMediaInfo();
            if (("" + id).equals(info.getArtId())) {
                mInfo = info;
                update(null, info);
            }
            setAudioControlView();
        }
    }

    private void initWebView() {
        if (wvContent == null) {
            return;
        }
        WebSettings s = wvContent.getSettings();
        s.setBuiltInZoomControls(false);
        // JavaScript is needed for the night and light functions called in switchToNightOrDayMode.
        s.setJavaScriptEnabled(true);
        s.setBlockNetworkImage(false);
        s.setSupportZoom(false);
        s.setAllowFileAccess(false);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("utf-8");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Mode is applied after each page load because the functions it calls live in the
                // loaded page.
                switchToNightOrDayMode();
            }
        });
    }

    private void setWebView(String body) {
        if (wvContent == null) {
            return;
        }
        // A null body is treated as an empty page.
        String path = body == null ? "" : body;
        // 相对图片路径补全为完整地址
        if (!path.contains("http://app.media-host.example/ueditor/php/upload/image/")
                && !path.contains("https://app.media-host.example/ueditor/php/upload/image/")) {
            // Checked per body, not per image: if either absolute form appears anywhere, nothing
            // is rewritten; otherwise every relative upload path gets the absolute http prefix.
            path = path.replace("/ueditor/php/upload/image/", "http://app.media-host.example/ueditor/php/upload/image/");
        }
        // The asset template gets the article CSS and body in its {css} and {body} placeholders;
        // without a template the raw body is loaded.
        String htmlEditor = HtmlUtil.getHtmlFromFile(this, "content.html");
        if (htmlEditor != null) {
            htmlEditor = htmlEditor.replace("{css}", Constant.ARTICLECSS).replace("{body}", path);
        } else {
            htmlEditor = path;
        }
        // The asset base URL lets the template's relative references resolve against the app's
        // assets.
        wvContent.loadDataWithBaseURL("file:///android_asset/", htmlEditor, "text/html", "utf-8", "");
    }

    private void switchToNightOrDayMode() {
        if (wvContent == null) {
            return;
        }
        if (SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false)) {
            wvContent.loadUrl("javascript:Enclave.switchToNightMode()");
            wvContent.setBackgroundColor(NightPattern.BLACK_BG);
        } else {
            wvContent.loadUrl("javascript:Enclave.switchToLightMode()");
            wvContent.setBackgroundColor(NightPattern.WHITE_BG);
        }
    }

    private void setCollectView() {
        // Picks one of four icons from the collected flag and the night flag.
        boolean night = SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false);
        if (collected) {
            collect.setImageResource(night ? R.drawable.ic_colleted_9a9a9a : R.drawable.ic_colleted);
        } else {
            collect.setImageResource(night ? R.drawable.ic_no_collect_9a9a9a : R.drawable.ic_no_collect);
        }
    }

    /**
     * 移动网络下播放前提示
     */
    private void checkNetPlay(MaterialDesignDialog.OnClick onClick) {
        String netType = vUtils.getNetworkInfo(this);
        // Prompts only when mobile playback is off in settings and the network type is 2G, 3G or
        // 4G; on any other type yes runs immediately on the calling thread.
        if (!pSp.canUseMobileNetwork().get() && (netType.equals("3G") || netType.equals("4G") || netType.equals("2G"))) {
            MaterialDesignDialog.netMediaPlay(this, pSp, onClick);
        } else {
            onClick.yes();
        }
    }

    /******************************************评论*******************************************************/

    private void setHotCommentView() {
        // Hot comments are shown only when the list is non-empty; otherwise the regular list from
        // case 2 fills the adapter.
        if (hResult.getResult() != null && hResult.getResult().getData() != null
                && hResult.getResult().getData().size() > 0) {
            setCommentAdapter(hResult.getResult().getData());
        }
    }

    private void setCommentAdapter(List<CommentInfo> list) {
        if (list == null) {
            return;
        }
        // A new adapter is built on every call, replacing the previous rows and any like state
        // shown in them.
        adapter = new BestCommentAdapter(this, list, R.layout.item_best_comment, imageUtils, timeUtils,
                iTextUtils, mainApp.getUserIdInfo());
        adapter.setOnItemViewClickLinstener(this);
        mvCommint.setAdapter(adapter);
    }

    private void commentOperate() {
        // Send stays disabled until the text watcher finds valid input.
        btn.setClickable(false);
        btn.setEnabled(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows characters left in grey, or the excess in red: 480 characters
                // shows 20 grey, 520 shows 20 red.
                if (s.length() <= 500) {
                    tvContentSize.setTextColor(NightPattern.BG_404146);
                    tvContentSize.setText("" + (500 - s.length()));
                } else {
                    tvContentSize.setTextColor(Color.parseColor("#EA5151"));
                    tvContentSize.setText("" + (s.length() - 500));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending needs non-blank text of at most 500 characters.
                boolean canSend = !android.text.TextUtils.isEmpty(s.toString().trim()) && s.length() <= 500;
                btn.setClickable(canSend);
                btn.setEnabled(canSend);
                if (!canSend) {
                    btnBtn.setTextColor(NightPattern.BG_8B8687);
                } else if (SPUtils.getBoolean(CommendDetailsActivity.this, NightPattern.NIGHT_FLAG, false)) {
                    btnBtn.setTextColor(NightPattern.BG_F2F2F2);
                } else {
                    btnBtn.setTextColor(NightPattern.BG_000000);
                }
                // The counter is shown only once the input wraps to two or more lines.
                tvContentSize.setVisibility(et.getLineCount() >= 2 ? View.VISIBLE : View.GONE);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from checkLogin lets the send go ahead.
                if (!utils.checkLogin(mainApp, CommendDetailsActivity.this)) {
                    ld.show();
                    sendComment();
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment screen with TO_COMMENT; its result is handled in
                // onActivityResult.
                AllCommentActivity_.intent(CommendDetailsActivity.this).art_id(id)
                        .startForResult(code.TO_COMMENT);
            }
        });
    }

    private void hideKeyboard() {
        et.clearFocus();
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    @Override
    public void onZanClick(int position, CommentInfo c) {
        // Same login check as sending: a true result stops the like.
        if (utils.checkLogin(mainApp, this)) {
            return;
        }
        // A user cannot like their own comment.
        if (c.getUser() != null && c.getUser().getUserId() == mainApp.getUserIdInfo()) {
            Toasty.fail(this, getString(R.string.str_cannot_zan_self), Toast.LENGTH_SHORT).show();
            return;
        }
        sendHotZan(String.valueOf(c.getUser().getUserId()), String.valueOf(c.getCommentId()),
                "" + id, c.getContent(), "article");
        // The row is marked liked at once, without waiting for the request.
        adapter.setZanView(position);
    }

    @Override
    public void onReBackClick(int position, CommentInfo c) {
        if (utils.checkLogin(mainApp, this)) {
            return;
        }
        // Later sends reply to this comment until getDate case 3 resets replyId.
        replyId = c.getCommentId();
        et.setHint("回复 " + c.getUser().getNickName() + ":");
        et.requestFocus();
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAuthorClick(int position, CommentInfo c) {
        OtherPersonActivity_.intent(this).userId(String.valueOf(c.getUser().getUserId())).start();
    }

    @Override
    public void onContentClick(int position, CommentInfo c) {
        AllCommentActivity_.intent(this).art_id(id).startForResult(code.TO_COMMENT);
    }

    @Override
    public void onItemReBackClick(int parentPos, int position, CommentSubInfo mInfo) {
    }

    @Override
    public void onItemZanClick(int parentPos, int position, CommentSubInfo mInfo) {
    }

    @Override
    public void onParentClick(int position, CommentInfo comment) {
    }

    /******************************************音频*******************************************************/

    private void initAudioBar() {
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking acts only when mInfo is the same object as the application's current
                // MediaInfo; the position is posted in an AudioEvent with the seekbar flag set.
                if (mInfo != null && mInfo == mainApp.getMediaInfo()) {
                    mInfo.setSeekTo(seekBar.getProgress());
                    mInfo.setSeekbarScrell(true);
                    EventBus.getDefault().post(new AudioEvent(mInfo));
                }
            }
        });
    }

    @Click(R.id.ib_control)
    void ibControl() {
        audioControl();
    }

    @Click(R.id.ib_control_item)
    void ibControlItem() {
        audioControl();
    }

    private void audioControl() {
        // Nothing happens before the article loads or when it has no media.
        if (!loaded || utils.isEmpty(artMedia)) {
            return;
        }
        MediaInfo info = mainApp.getMediaInfo();
        // The application's MediaInfo is reused when it already belongs to this article, so its
        // state carries over; otherwise a new one is built from the article fields.
        if (!("" + id).equals(info.getArtId())) {
            info = new MediaInfo();
            info.setArtId("" + id);
            info.setImageUrl(artThumb);
            info.setTitle(mediaTitle);
            info.setSubTitle(mediaEditor);
            info.setMediaUrl(artMedia);
        }
        mInfo = info;
        checkNetPlay(new MaterialDesignDialog.OnClick() {
            @Override
            public void yes() {
                setObserver();
            }

            @Override
            public void no() {
            }
        });
    }

    /**
     * -1或3开始播放, 0继续, 1或2暂停
     */
    private void setObserver() {
        // A new MediaInfo at -1 becomes 1; the next tap turns 1 into 0, and the one after that
        // turns 0 into 2. Any other value is posted unchanged.
        if (mInfo.getType() == -1 || mInfo.getType() == 3) {
            mInfo.setType(1);
        } else if (mInfo.getType() == 0) {
            mInfo.setType(2);
        } else if (mInfo.getType() == 1 || mInfo.getType() == 2) {
            mInfo.setType(0);
        }
        EventBus.getDefault().post(new AudioEvent(mInfo));
        // After posting, it is stored as the application's MediaInfo, so audioControl and the
        // seekbar find this object again.
        mainApp.setMediaInfo(mInfo);
        setAudioControlView();
    }

    private void setAudioControlView() {
        // Types 1 and 2 show the start drawable on both buttons; everything else, including no
        // MediaInfo, shows the stop drawable.
        boolean run = mInfo != null && (mInfo.getType() == 1 || mInfo.getType() == 2);
        int res = run ? R.drawable.icon_media_start : R.drawable.icon_media_stop;
        ibControl.setImageResource(res);
        ibControlItem.setImageResource(res);
    }

    /**
     * 音频进度回调
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof MediaInfo)) {
            return;
        }
        MediaInfo info = (MediaInfo) data;
        // Progress for other articles is ignored, as are calls before the views are injected.
        if (!("" + id).equals(info.getArtId()) || llControllDetails == null) {
            return;
        }
        mInfo = info;
        tvStartTimes.setText(info.getStartTime());
        tvEndTimes.setText(info.getEndTime());
        // Long positions are cast to int for the SeekBar.
        sbTime.setMax((int) info.getSeekBarMax());
        sbTime.setProgress((int) info.getSeekBarNow());
        setAudioControlView();
    }

    /******************************************工具栏*******************************************************/

    private void initDialog() {
        // Sets up the delete confirmation that more() shows for the user's own articles.
        mDialog.setSimpleDialog(0, "提示", "是否删除这篇文章?", "删除", "取消");
        mDialog.setSimpleDialogLinstener(new MyDialogSimple.setSimpleDialog() {
            @Override
            public void setSimpleDialogYes(DialogInterface dialog, int which) {
                dialog.dismiss();
                ld.show();
                // The loading dialog is passed on through setNet and the delete runs in the
                // background.
                deletePubedArticle(uuid);
            }

            @Override
            public void setSimpleDialogNo(DialogInterface dialog, int which) {
            }
        });
    }

    @Click(R.id.rl_back)
    void back() {
        finish();
    }

    @Click(R.id.rl_share)
    void rlShare() {
        if (!loaded) {
            return;
        }
        // The share link is the share URL prefix followed by the article id.
        String url = UrlConstant.ShareUrl + id;
        // Without a thumbnail the app icon is shared as the image.
        if (utils.isEmpty(artThumb)) {
            myUmShareView.setShareContent(title, artDigest, url, R.mipmap.icon_app);
        } else {
            myUmShareView.setShareContent(title, artDigest, url, artThumb);
        }
        myUmShareView.setShow(R.layout.activity_commend_details);
    }

    @Click(R.id.rl_collect)
    void ibCollect() {
        // Collects only when checkLogin returns false, the same rule as sending.
        if (!utils.checkLogin(mainApp, this)) {
            setCollect();
        }
    }

    /**
     * 自己发布的文章可删除, 其它文章分享
     */
    @Click(R.id.rl_more)
    void more() {
        // Delete is offered only when a uuid was passed and the current user matches otherUserId;
        // every other case shares.
        if (!utils.isEmpty(uuid) && mainApp.getUserIdString().equals(otherUserId)) {
            mDialog.setSimpleShow();
        } else {
            rlShare();
        }
    }

    @Click(R.id.ll_night_pattern)
    void nightPattern() {
        // The new flag is saved before the views are updated, because setCollectView and the
        // WebView read it back from SPUtils.
        boolean night = !SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false);
        SPUtils.saveBoolean(this, NightPattern.NIGHT_FLAG, night);
        if (night) {
            nightMode();
        } else {
            lightMode();
        }
        // Tells other screens that the mode changed.
        EventBus.getDefault().post(new NightPatternEvent());
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        rlToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        tvTitle.setTextColor(NightPattern.BG_F2F2F2);
        tvAuthor.setTextColor(NightPattern.BG_7A7A7A);
        tvTimeShow.setTextColor(NightPattern.BG_7A7A7A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        share.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
        more.setImageResource(R.drawable.ic_more_9a9a9a);
        ivNightPattern.setImageResource(R.drawable.ic_light_pattern);
        svEdit.setBackgroundResource(R.drawable.shape_comment_black);
        et.setTextColor(NightPattern.BG_9A9A9A);
        qvQv.setNight();
        setCollectView();
        switchToNightOrDayMode();
        // Refreshes comment rows so they are redrawn after the colour change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        statusBarUtil.setStatusBarColor(this, NightPattern.BLACK_BG);
    }

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        rlToolbar.setBackgroundColor(NightPattern.WHITE_BG);
        tvTitle.setTextColor(NightPattern.BG_000000);
        tvAuthor.setTextColor(NightPattern.BG_8B8687);
        tvTimeShow.setTextColor(NightPattern.BG_8B8687);
        back.setImageResource(R.drawable.ic_back_black);
        share.setImageResource(R.drawable.ic_daysign_share);
        more.setImageResource(R.drawable.ic_more);
        ivNightPattern.setImageResource(R.drawable.ic_night_pattern);
        svEdit.setBackgroundResource(R.drawable.shape_comment);
        et.setTextColor(NightPattern.BG_404146);
        qvQv.setLight();
        setCollectView();
        switchToNightOrDayMode();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        statusBarUtil.setStatusBarColor(this, Color.WHITE);
    }
}
