/*
 * Shows a column's article list, fetched page by page from the server, under a collapsing header.
 * The toolbar, back icon, contribute text and status bar colors follow both the app bar's expanded
 * or collapsed state and the stored night flag. The column id comes from the cate_id extra or, for
 * the "specialdetailsactivity" action, from the launch URI's "id" query parameter. Background
 * methods pass results to setNet with a type code (0 for an article page, 1 for a collect
 * request), and getDate branches on the same codes. Playback state is shared through the app-wide
 * MediaInfo: play clicks toggle its type and post an AudioEvent, while observer updates drive the
 * remaining-time display and the floating audio title.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.SpecialDetailsAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.ColumnData;
import cn.raltetix.app.net.model.DetailColumn;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.ColumnDetailResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.observer.SignObserver;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.AppBarStateChangeListener;
import cn.raltetix.app.view.BottomStyleDialog;
import cn.raltetix.app.view.MaterialDesignDialog;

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

@EActivity(R.layout.activity_special_details)
public class SpecialDetailsActivity extends BaseActivity implements
        MyRecycleView.OnLoadingClickLinstener, SpecialDetailsAdapter.OnItemClickListener, MainActivity.OnAudioFinishListener {
    @Bean
    Utils utils;
    /**
     * Column id sent to getColumnDetail and to the contribute dialog; startAction may overwrite it
     * from the launch URI.
     */
    @Extra
    String cate_id;
    @Pref
    PhoneSettingSp_ pSp;
    @Bean
    TimeUtils timeUtils;
    @Extra
    String name;
    @Bean
    VersionUtil vUtils;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @ViewById(R.id.activity_special_details)
    CoordinatorLayout coorSpecial;
    @ViewById
    CollapsingToolbarLayout cToolbar;
    @ViewById
    ImageView ivHead;
    @ViewById(R.id.tv_contribute)
    TextView tvContribute;
    @ViewById(R.id.back)
    ImageView back;
    /**
     * Latest page response, written by getSpecialDetails on a background thread and read by
     * setAdapter and setSubVisible.
     */
    private ColumnDetailResult cResult = null;
    private SpecialDetailsAdapter mAdapter = null;
    @ViewById
    MyRecycleView mvMv;
    /**
     * Page to request, counting from 1; reset to 1 on every resume and set from the list's
     * load-more callback.
     */
    private int page = 1;
    /**
     * Media entry this screen acts on: first the app's current one, replaced by addMedia when
     * another article is played, and written back to mainApp only in setObserver.
     */
    private MediaInfo mInfo;
    /**
     * Stays false until the first visible playing update has shown the audio title, after which
     * update skips that branch.
     */
    private boolean isFirstRun;


    @Override
    @AfterInject
    void afterInject() {
        AudioObserver.getAudioObserver().addObserver(this);
    }

    @Override
    protected void nightMode() {
        coorSpecial.setBackgroundColor(NightPattern.BLACK_BG);

        // While expanded, the icon and text stay white over the header image, so night colors
        // apply only once the bar is collapsed.
        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
            tvContribute.setTextColor(NightPattern.WHITE_BG);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            try {
                // Window.setStatusBarColor exists only from API 21, hence the version check here
                // and in the other color blocks.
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
            tvContribute.setTextColor(NightPattern.BG_9A9A9A);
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
        coorSpecial.setBackgroundColor(NightPattern.WHITE_BG);

        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
            tvContribute.setTextColor(NightPattern.WHITE_BG);
        } else {
            back.setImageResource(R.drawable.ic_back_black);
            tvContribute.setTextColor(NightPattern.BG_404146);
        }

        // In light mode the toolbar stays transparent in both states; only the icon and text
        // colors change.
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
        // startAction runs first so a URI id replaces cate_id before the first load in onResume.
        startAction();
        setToolbar();
        // Captured here so setAdapter can read the current article id when the first page arrives.
        mInfo = mainApp.getMediaInfo();
        musicAnimControl();


    }

    private void startAction() {
        Intent action = getIntent();
        String strAction = action.getAction();
        // Only this action carries the id in the URI; other launches keep the extra. If the URI
        // lacks an "id" parameter, getQueryParameter returns null and cate_id becomes null.
        if ("specialdetailsactivity".equals(strAction)) {
            Uri data = action.getData();
            if (data != null) {
                cate_id = data.getQueryParameter("id");
            }
        }

    }

    /**
     * The list reloads from the server on every resume, starting again from page 1, so returning
     * from another screen refreshes the data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mvMv.startLoad();
        page = 1;
        getSpecialDetails();
        // Refreshes the audio title so playback changes made on another screen show here.
        setAudioTitleShow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both observer registrations end here so neither singleton keeps notifying a destroyed
        // activity.
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
        AudioObserver.getAudioObserver().deleteObserver(this);
    }

    private void musicAnimControl() {
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);//音频播放结束监听
        rocket();
    }

    /**
     * 给音频标题控件赋值
     */
    private void setAudioTitleShow() {
        MediaInfo mInfo = mainApp.getMediaInfo();
        // Any media with an article id shows the title. Types 1 and 2 count as playing; every
        // other type, such as 0, -1 or 3, counts as stopped.
        if (mInfo != null && mInfo.getArtId() != null) {
            needShowAudio = true;
            if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                isStartAudio = true;
            } else {
                isStartAudio = false;
            }
        } else {
            needShowAudio = false;
        }
        setAudioTitleView();

    }

    /**
     * Records the app bar state so nightMode and lightMode pick the matching colors when the theme
     * switches.
     */
    private boolean isCollapsen = false;

    private void setToolbar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The expanded look is the same in both themes: white icon and text over a
                // transparent bar. States other than expanded and collapsed leave the colors and
                // isCollapsen unchanged.
                if (state == State.EXPANDED) {
                    isCollapsen = false;
                    //展开状态
                    back.setImageResource(R.drawable.ic_back_white);
                    tvContribute.setTextColor(NightPattern.WHITE_BG);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            window.setStatusBarColor(Color
                                    .TRANSPARENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state == State.COLLAPSED) {
                    isCollapsen = true;
                    // Reads the stored night flag (off by default) to choose dark text on a
                    // transparent bar or grey text on a black bar.
                    if (!SPUtils.getBoolean(SpecialDetailsActivity.this, NightPattern.NIGHT_FLAG, false)) {
                        //折叠状态
                        back.setImageResource(R.drawable.ic_back_black);
                        tvContribute.setTextColor(NightPattern.BG_404146);

                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                                window.setStatusBarColor(Color
                                        .TRANSPARENT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        back.setImageResource(R.drawable.ic_back_9a9a9a);
                        tvContribute.setTextColor(NightPattern.BG_9A9A9A);
                        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(NightPattern.BLACK_BG
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    @Background
    void getSpecialDetails() {
        // Runs off the UI thread and reads page at call time, so callers set page before calling.
        cResult = netHandler.getColumnDetail(cate_id, page);
        // Type 0 matches the render branch in getDate.
        setNet(cResult, 0, null, mvMv);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            //渲染数据
            setAdapter();
        } else if (type == 1) {
            // aInfo is the item last passed to onCollectClick.
            mAdapter.setCollectView(aInfo);
        }
    }


    private void setAdapter() {
        // The first response builds everything once: contribute visibility, header image, and the
        // adapter with its header view, load-more and click listeners.
        if (mAdapter == null) {
            setSubVisible();
            imageUtils.loadImage(cResult.getResult().getColumn().getThumb(), ivHead);

            View headView = LayoutInflater.from(this).inflate(R.layout.headview_special_details, null, false);
            // The screen width is handed to the adapter along with the column, articles and total.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
            mAdapter = new SpecialDetailsAdapter(this, cResult.getResult().getArticles(), R.layout.item_article, screenWidth, cResult.getResult().getColumn(), cResult.getResult().getTotal(), this);
            mAdapter.addHeadView(headView);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
            mAdapter.setOnItemClickListener(this);
        } else {
            // Page 1 (first load or a resume) replaces the list; higher pages append and pass the
            // total from pageInfo.
            if (page == 1) {
                if (cResult != null && cResult.getResult() != null && cResult.getResult().getArticles() != null) {
                    mAdapter.setList(cResult.getResult().getArticles());
                }
            } else {
                mAdapter.addListMore(cResult.getResult().getArticles(), cResult.getResult().getPageInfo().getTotal());
            }
        }
        //播放暂停的样式显示
        if (mAdapter != null && mInfo.getArtId() != null) {
            mAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        }
    }

    private void setSubVisible() {
        DetailColumn column = cResult.getResult().getColumn();
        // The contribute button shows only when both column type and status are 1; for example,
        // type 1 with status 0 hides it.
        if (column.getColumnType() == 1) {
            if (column.getStatus() == 1) {
                tvContribute.setVisibility(View.VISIBLE);
            } else {
                tvContribute.setVisibility(View.GONE);
            }
        } else {
            tvContribute.setVisibility(View.GONE);
        }
    }


    @Click(R.id.tv_contribute)
    void contribute() {
        // Without a login this opens the login screen for a result with code TO_LOGIN; otherwise
        // the contribute dialog gets the column id.
        if (!mainApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            BottomStyleDialog bottomStyleDialog = new BottomStyleDialog(this, cate_id, timeUtils);
            bottomStyleDialog.show();
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean refresh, int pager) {
        // The load-more callback supplies the page number that getSpecialDetails then requests;
        // the refresh flag is not used.
        page = pager;
        getSpecialDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and reports the key as handled; other keys return false without
        // reaching super.onKeyDown.
        boolean keyprocessed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            keyprocessed = true;
        }
        return keyprocessed;
    }

    @Click(R.id.back)
    void back() {
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean keyprocessed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            keyprocessed = true;
        }
        return keyprocessed;
    }

    @Override
    public void onMusicControlClick(ColumnData columnData) {

        // addMedia chooses the media entry first, so the network check and setObserver act on that
        // entry.
        addMedia(columnData);
        String netType = vUtils.getNetworkInfo(this);
        // If mobile data is not allowed and the connection is 2G, 3G or 4G, a dialog asks first;
        // choosing no leaves playback unchanged.
        if (!pSp.canUseMobileNetwork().get() && (netType.equals("3G") || netType.equals("4G") || netType.equals("2G"))) {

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
        // Returns before any state changes when utils.isNull reports no media or no article id.
        if (utils.isNull(mInfo) || utils.isNull(mInfo.getArtId())) {
            return;
        }

        // Type transitions: -1 or 3 become 1, 0 becomes 2, and 1 or 2 become 0; isStartAudio is
        // true after the first two moves and false after the last.
        if (mInfo.getType() == -1 || mInfo.getType() == 3) {
            mInfo.setType(1);
            isStartAudio = true;

            if (mInfo.getType() == 3) {
                setAudioTitleView();
            }

        } else if (mInfo.getType() == 0) {
            mInfo.setType(2);
            isStartAudio = true;
            setAudioTitleView();
        } else if (mInfo.getType() == 1 || mInfo.getType() == 2) {
            mInfo.setType(0);
            isStartAudio = false;
            setAudioTitleView();
        }
        // The new state is shown on the list, posted to EventBus subscribers and stored as the
        // app's current media, in that order.
        mAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        EventBus.getDefault().post(new AudioEvent(mInfo));
        mainApp.setMediaInfo(mInfo);

        // Set after the toggle so the audio title stays visible even when playback was paused.
        needShowAudio = true;

    }


    /**
     * 音频暂停和播放的控制
     */
    @Override
    public void update(Observable observable, Object o) {
        // Updates from SignObserver are ignored; any other observable is expected to pass a
        // MediaInfo.
        if (!(observable instanceof SignObserver)) {
            MediaInfo mInfo = (MediaInfo) o;
            // The first visible update with type 1 shows the title once. A hidden update hides the
            // floating view, clears its click listener and stops there.
            if (!isFirstRun && mInfo.getType() == 1 && mInfo.isShow()) {
                isFirstRun = true;
                setAudioTitleView();
            } else if (!mInfo.isShow()) {
                if (mToast != null) {
                    mToast.hideView();
                    mToast.setOnAudioClickListener(null);
                }
                return;
            }
            // Type 3 adopts the observed entry and shows the title in its stopped state.
            if (mInfo.getType() == 3) {
                this.mInfo = mInfo;
                isStartAudio = false;
                setAudioTitleView();
            }
            // The remaining time is passed in milliseconds; for example, max 245000 and now 5000
            // give 240000, which displays as 04:00.
            int maxTime = (int) mInfo.getMaxTime();
            int nowTime = (int) mInfo.getNowTime();
            if (mAdapter != null) {
                mAdapter.setMusicTimeView(generateTime(maxTime - nowTime));
            }
        }
    }

    private String generateTime(long position) {
        // Converts milliseconds to whole seconds; 3725000 gives 3725 s, shown as 01:02:05. Under
        // an hour the hours field is dropped, so 65000 gives 01:05.
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void addMedia(ColumnData columnData) {
        mInfo = mainApp.getMediaInfo();
        // A new entry is built when no article is loaded, when the current one is hidden, or when
        // a different article was playing. Clicking the same visible article keeps its entry, so
        // setObserver toggles that article's type.
        if (mInfo.getArtId() == null || !mInfo.isShow()) {
            addMediaDate(columnData);
        } else {
            if (mInfo.getArtId() != null && !mInfo.getArtId().equals(columnData.getArtId() + "")) {
                addMediaDate(columnData);
                setAudioTitleShow();
            }
        }
    }

    private void addMediaDate(ColumnData columnData) {
        // The type is not set here, so the setObserver branch it takes depends on MediaInfo's
        // default type.
        mInfo = new MediaInfo();
        mInfo.setArtId(columnData.getArtId() + "");
        mInfo.setImageUrl(columnData.getArtThumb());
        mInfo.setTitle(columnData.getMediaTitle());
        mInfo.setSubTitle(columnData.getMeidaEditor());
        mInfo.setMediaUrl(columnData.getArtMedia());
    }


    /******************************************collect*******************************************************/
    private ColumnData aInfo;

    @Override
    public void onCollectClick(ColumnData columnData) {
        // Collecting needs a login. The request runs in the background, and aInfo remembers the
        // item for getDate's type 1 branch.
        if (mainApp.isLogin()) {
            setCollect(columnData);
            aInfo = columnData;
        } else {
            Login3Activity_.intent(this).start();
        }

    }

    @Background
    void setCollect(ColumnData columnData) {
        // Sends the request only when Constant.HASINTENTNET is true; the result reaches setNet
        // with type 1.
        if (Constant.HASINTENTNET) {
            BaseResult result = netHandler.postCollectArticle("" + columnData.getArtId());
            setNet(result, 1, null,null);
        }
    }


    @Override
    public void onAudioFinishListener() {
        // When playback ends, the floating audio view is hidden if it exists.
        if (mToast != null) {
            mToast.hideView();
        }
    }

}
