/*
 * Shows one author's column page: a collapsing header with a background image and the name, a
 * paged list of articles, and a floating audio bar for the media the app is playing. Injection
 * registers the activity with the audio observer, `afterViews` settles the author id and hooks
 * audio callbacks, and every `onResume` fetches page 1 on a background thread. That fetch's result
 * goes through `setNet` with type 1, and `getDate(1)` fills the header and the adapter. Article
 * clicks either collect the article (login required) or toggle playback. Playback state lives in
 * the shared `MediaInfo`, is posted on EventBus and is stored back on `mainApp`, while observer
 * callbacks refresh the remaining-time label.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.AuthorDetailsAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.AuthorArticleInfo;
import cn.raltetix.app.net.result.AuthorDetailsResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.observer.SignObserver;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.AppBarStateChangeListener;
import cn.raltetix.app.view.MaterialDesignDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import de.greenrobot.event.EventBus;

import java.util.Locale;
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
 * Description: 栏目详情界面
 */
@EActivity(R.layout.activity_author_details)
public class AuthorDetailsActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener,
        MainActivity.OnAudioFinishListener, AuthorDetailsAdapter.OnItemClickListener {
    @Extra("id")
    String mId;
    /**
     * Caller-supplied intro; `getDate` fills it from the server only while it is still empty, so a
     * passed value wins.
     */
    @Extra("intro")
    String mIntro;
    @Extra("name")
    String mName;
    @ViewById(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @ViewById
    CollapsingToolbarLayout collapsingToolbar;
    @ViewById
    SimpleDraweeView ivHead;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.back)
    ImageView back;
    @ViewById
    MyRecycleView mvMv;
    private AuthorDetailsResult mAuthorDetailsResult;
    /**
     * Page requested next: 1 makes `setAdapter` build or replace the list, and any higher page
     * makes it append.
     */
    private int page = 1;
    /**
     * Copy of the app's media info, used to mark the playing article in the list and as the item
     * the play button toggles.
     */
    private MediaInfo mInfo;//多媒体信息bean;
    private AuthorArticleInfo aInfo;
    private AuthorDetailsAdapter mAuthorDetailsAdapter;
    @Bean
    Utils utils;
    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils greenDaoUtils;

    @ViewById(R.id.tv_personal_homepage)
    TextView tvPersonalHomepage;
    /**
     * 控制collapsingToolbar的改变
     */
    private boolean isCollapsen;
    /**
     * 控制音频窗口相关
     */
    private boolean isFirstRun;
    @ViewById(R.id.drawer_layout)
    CoordinatorLayout drawerLayout;

    @Pref
    PhoneSettingSp_ pSp;
    @Bean
    VersionUtil vUtils;

    @AfterInject
    @Override
    void afterInject() {
        AudioObserver.getAudioObserver().addObserver(this);
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        //改变collapsingToolbar颜色
        collapsingToolbar.setCollapsedTitleTextColor(NightPattern.BG_9A9A9A);
        // Expanded header: the toolbar and status bar stay transparent so the background image
        // shows through them.
        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            back.setImageResource(R.drawable.ic_back_9a9a9a);
            mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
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

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        //设置collapsing的颜色
        collapsingToolbar.setCollapsedTitleTextColor(NightPattern.BG_404146);
        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
        } else {
            back.setImageResource(R.drawable.ic_back_black);
        }
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void afterViews() {
        startAction();
        mInfo = mainApp.getMediaInfo();
        Log.d("nail", "test");
        musicAnimControl();
        MobUtil.onEvent(this, "author", "author_id", mId);
    }

    private void startAction() {
        // For an intent with the action "authordetailsactivity", a non-null data URI's `id` query
        // parameter overrides the `id` extra; otherwise `mId` stays as passed.
        Intent intent = getIntent();
        String action = intent.getAction();
        if ("authordetailsactivity".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                mId = uri.getQueryParameter("id");
            }
        }
    }

    @Click(R.id.back)
    void onClickBack() {
        finish();

    }

    /**
     * 音频动画的显示和隐藏
     */
    private void musicAnimControl() {
        // Registers for parent audio notifications and for the finish callback; `onDestroy`
        // removes both observers registered by this class.
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        rocket();
    }

    /**
     * Sets `needShowAudio` only when the app holds media with an article id, and `isStartAudio`
     * only for type 1 or 2; then it redraws the audio bar from those flags.
     */
    private void setAudioTitleShow() {
        MediaInfo mInfo = mainApp.getMediaInfo();
        if (mInfo != null && mInfo.getArtId() != null) {
            needShowAudio = true;
            if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                //当前在播放中
                isStartAudio = true;
            } else {
                isStartAudio = false;
            }
        } else {
            needShowAudio = false;
        }
        setAudioTitleView();
    }

    @Override
    public void onAudioFinishListener() {
        if (mToast != null) {
            mToast.hideView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
        AudioObserver.getAudioObserver().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the first page and refreshes the audio bar, so returning from
        // login or a profile screen shows fresh data.
        page = 1;
        mvMv.startLoad();
        getAuthorDetails();
        setAudioTitleShow();
    }

    private void setToolbar() {
        // The name extra wins; otherwise the name comes from the loaded result, which `getDate`
        // calls this only after checking is non-null.
        if (!utils.isNull(mName)) {
            collapsingToolbar.setTitle(mName);
        } else {
            collapsingToolbar.setTitle(mAuthorDetailsResult.getResult().getAuthor().getName());
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    isCollapsen = false;
                    back.setImageResource(R.drawable.ic_back_white);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    isCollapsen = true;
                    // Night mode is read from preferences at collapse time, so the collapsed bar
                    // follows the current theme.
                    boolean nightFlag = SPUtils.getBoolean(AuthorDetailsActivity.this,
                            NightPattern.NIGHT_FLAG, false);
                    if (!nightFlag) {
                        back.setImageResource(R.drawable.ic_back_black);
                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(Color.TRANSPARENT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        back.setImageResource(R.drawable.ic_back_9a9a9a);
                        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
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

    @Override
    void getDate(int type) {
        // Type 1 is the value `getAuthorDetails` passes to `setNet`; type 2 is the value
        // `setCollect` passes.
        if (type == 1) {
            if (mAuthorDetailsResult != null && mAuthorDetailsResult.getResult() != null &&
                    mAuthorDetailsResult.getResult().getAuthor() != null) {
                if (mAuthorDetailsResult.getResult().getAuthor().getBackGround() != null)
                    ivHead.setImageURI(mAuthorDetailsResult.getResult().getAuthor().getBackGround());
                if (mAuthorDetailsResult.getResult().getAuthor().getName() != null) {
                    setToolbar();
                }
                if (mAuthorDetailsResult.getResult().getAuthor().getIntro() != null && utils.isNull(mIntro)) {
                    mIntro = mAuthorDetailsResult.getResult().getAuthor().getIntro();
                }
                // A user id of 0 hides the personal homepage link; any other id opens that user's
                // profile, passed as a string, and closes this screen.
                if (mAuthorDetailsResult.getResult().getAuthor().getUserId() != 0){
                    //userId为0时不显示个人主页
                    tvPersonalHomepage.setVisibility(View.VISIBLE);
                    tvPersonalHomepage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AuthorDetailsActivity.this, OtherPersonActivity_.class);
                            intent.putExtra("userId",String.valueOf(mAuthorDetailsResult.getResult().getAuthor().getUserId()));
                            startActivity(intent);
                            finish();
                        }
                    });
                }else {
                    tvPersonalHomepage.setVisibility(View.GONE);
                }
            }
            // The list is set up even when the author block is missing, as long as a result came
            // back.
            if (mAuthorDetailsResult != null && mAuthorDetailsResult.getResult() != null) {
                setAdapter();
            }
        } else if (type == 2) {
            // `aInfo` is the article whose collect button was last tapped by a logged-in user.
            mAuthorDetailsAdapter.setCollectView(aInfo);
        }
    }

    private void setAdapter() {
        // On the first load of page 1 this builds the adapter once, passing the screen width and
        // the intro, adding the header view and enabling load-more with this activity as the
        // listener.
        if (page == 1 && mAuthorDetailsAdapter == null) {
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            String intro;
            if (!utils.isNull(mIntro)) {
                intro = mIntro;
            } else if (mAuthorDetailsResult.getResult().getAuthor() != null) {
                intro = mAuthorDetailsResult.getResult().getAuthor().getIntro();
            } else {
                intro = null;
            }
            mAuthorDetailsAdapter = new AuthorDetailsAdapter(this,
                    mAuthorDetailsResult.getResult().getArticle(), R.layout.item_article, width, utils,
                    intro);
            mvMv.setNeedLoadingMore(true);
            View headView = LayoutInflater.from(getApplicationContext()).
                    inflate(R.layout.headview_author_details, null, false);
            mAuthorDetailsAdapter.addHeadView(headView);
            mvMv.setAdapter(mAuthorDetailsAdapter);
            mvMv.setOnLoadingClick(this);
            mAuthorDetailsAdapter.setOnItemClickListener(this);
        } else if (page == 1) {
            if (mAuthorDetailsResult != null && mAuthorDetailsResult.getResult() != null &&
                    mAuthorDetailsResult.getResult().getArticle() != null) {
                mAuthorDetailsAdapter.setList(mAuthorDetailsResult.getResult().getArticle());
            }
        } else {
            // Pages after 1 are appended, and the server's total is passed with them.
            mAuthorDetailsAdapter.addListMore(mAuthorDetailsResult.getResult().getArticle(),
                    mAuthorDetailsResult.getResult().getPageInfo().getTotal());
        }
        // After any load, the row of the current media article is marked with the play state; the
        // article id is parsed as an int.
        if (mAuthorDetailsAdapter != null && mInfo.getArtId() != null) {
            mAuthorDetailsAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        }

    }

    @Override//音频界面
    public void update(Observable observable, Object data) {
        if (!(observable instanceof SignObserver)) {//是多媒体Observable接受到的通知
            MediaInfo mInfo = (MediaInfo) data;
            int duration = 0;
            int nowtime = 0;
            // The audio bar is redrawn once, on the first notification that is playing (type 1)
            // and visible.
            if (isFirstRun == false && mInfo.getType() == 1 && mInfo.isShow()) {
                isFirstRun = true;
                setAudioTitleView();
            } else if (!mInfo.isShow()) {
                if (mToast != null) {
                    mToast.hideView();
                    mToast.setOnAudioClickListener(null);
                }
                return;
            }
            // A finished item is kept as the current media and the bar switches to its stopped
            // look.
            if (mInfo.getType() == 3) {
                //播放完毕
                this.mInfo = mInfo;
                isStartAudio = false;
                setAudioTitleView();
            }

            // Remaining time is shown as max minus current, in ms: max 200000 and now 50000 give
            // 150000, shown as "02:30".
            duration = (int) mInfo.getMaxTime();
            nowtime = (int) mInfo.getNowTime();
            if (mAuthorDetailsAdapter != null) {
                mAuthorDetailsAdapter.setMusicTimeView(generateTime(duration - nowtime));
            }
        }
    }

    /**
     * Turns milliseconds into text, adding an hours field only when needed: 3725000 gives 3725 s,
     * which is 1 h, 2 min and 5 s, shown as "01:02:05"; 90500 gives "01:30".
     */
    private String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale
                .US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Runs off the UI thread and hands the result, with type 1 and the list view, to `setNet`;
     * `getDate(1)` handles that type.
     */
    @Background
    void getAuthorDetails() {
        mAuthorDetailsResult = netHandler.getAuthorDetailsResult(mId, page);
        setNet(mAuthorDetailsResult, 1, null, mvMv);
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getAuthorDetails();
    }

    @Override
    public void onCollectClick(AuthorArticleInfo articleInfo) {
        // Guests are sent to login instead; the collect call runs only when the app reports a
        // logged-in user.
        if (mainApp.isLogin()) {
            setCollect(articleInfo);
            aInfo = articleInfo;
        } else {
            Login3Activity_.intent(this).start();
        }
    }

    @Background
    void setCollect(AuthorArticleInfo articleInfo) {
        // Posts only when `Constant.HASINTENTNET` is set; the int id is turned into a string for
        // the request.
        if (Constant.HASINTENTNET) {
            BaseResult Result = netHandler.postCollectArticle(articleInfo.getArtId() + "");
            setNet(Result, 2, null, null);
        }
    }

    @Override
    public void onMusicControlClick(AuthorArticleInfo articleInfo) {
        // The article is set up as media before the network check, so declining the dialog leaves
        // `mInfo` prepared but not started.
        addMedia(articleInfo);
        //判断网络类型
        String netType = vUtils.getNetworkInfo(this);
        // If the user has not allowed mobile data and the network type is 2G, 3G or 4G, a dialog
        // must confirm before playback toggles; "no" does nothing.
        if (!pSp.canUseMobileNetwork().get() && (netType.equals("3G") || netType.equals("4G") ||
                netType.equals("2G"))) {
            MaterialDesignDialog.netMediaPlay(this, pSp, new MaterialDesignDialog.OnClick() {
                @Override
                public void yes() {
                    setObserver();
                }

                @Override
                public void no() {
                }
            });
        } else {
            setObserver();
        }
    }

    private void setObserver() {
        Log.d("nail", "type===" + mInfo.getType());
        // With no media or no article id, nothing toggles and no event is posted.
        if (utils.isNull(mInfo) || utils.isNull(mInfo.getArtId())) {
            return;
        }
        // State changes: -1 or 3 become 1 (start), 0 becomes 2 (resume), and 1 or 2 become 0
        // (pause).
        if (mInfo.getType() == -1 || mInfo.getType() == 3) {
            //首次播放或者自动播放完毕后再次点击播放
            mInfo.setType(1);
            isStartAudio = true;
            if (mInfo.getType() == 3)
                setAudioTitleView();
        } else if (mInfo.getType() == 0) {
            //已暂停，恢复播放
            mInfo.setType(2);
            isStartAudio = true;
            setAudioTitleView();
        } else if (mInfo.getType() == 1 || mInfo.getType() == 2) {
            //正在播放或重启播放
            mInfo.setType(0);
            isStartAudio = false;
            setAudioTitleView();
        }
        // The new state is shown on the matching row, then broadcast on EventBus and stored on
        // `mainApp` so other screens see it.
        mAuthorDetailsAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        EventBus.getDefault().post(new AudioEvent(mInfo));
        mainApp.setMediaInfo(mInfo);
        needShowAudio = true;
    }

    private void addMedia(AuthorArticleInfo articleInfo) {
        // Starts from the app's current media so tapping the same article toggles that item rather
        // than restarting it.
        mInfo = mainApp.getMediaInfo();
        if (mInfo.getArtId() != null && mInfo.isShow()) {
            // A different article while media is showing replaces `mInfo` and refreshes the bar;
            // the same article keeps the existing state.
            if (mInfo.getArtId() != null && !mInfo.getArtId().equals(articleInfo.getArtId() + "")) {
                // 有播放并且和点击不是同一个id
                addMediaDate(articleInfo);
                setAudioTitleShow();
            }
        } else {
            // 首次加载
            addMediaDate(articleInfo);
        }
    }

    private void addMediaDate(AuthorArticleInfo articleInfo) {
        // Builds fresh media from the article; its type is whatever a new `MediaInfo` starts with,
        // and `setObserver` reads that type to choose the next state.
        mInfo = new MediaInfo();
        mInfo.setArtId(articleInfo.getArtId() + "");
        mInfo.setImageUrl(articleInfo.getArtThumb());
        mInfo.setTitle(articleInfo.getMediaTitle());
        mInfo.setSubTitle(articleInfo.getMediaEditor());
        mInfo.setMediaUrl(articleInfo.getArtMedia());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
