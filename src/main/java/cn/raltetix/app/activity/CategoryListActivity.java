/*
 * Shows a paged list of articles in one category and lets the user play an article's audio or
 * collect it. The category id comes from the cateId extra or, for the categorylistactivity intent
 * action, from the URI's id query parameter. Each resume resets to page 1 and fetches in the
 * background, and getDate either fills the adapter or extends it. The activity observes the shared
 * audio observers: update turns each MediaInfo into audio-bar and remaining-time changes, while
 * setObserver cycles the play type and publishes it through EventBus and the application.
 * Observers are added in afterInject and afterViews and removed in onDestroy.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CategoryListAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.ArticleRecommendInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.CategoryListsResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.observer.SignObserver;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.utils.VersionUtil;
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

@EActivity(R.layout.activity_category_list)
public class CategoryListActivity extends BaseActivity implements
        MyRecycleView.OnLoadingClickLinstener,
        CategoryListAdapter.OnItemClickListener,
        MainActivity.OnAudioFinishListener{

    /**
     * Filled from the "title" extra; cateId uses the key "cateId", which differs from the
     * "cate_id" key of CategoryDetailsActivity_.
     */
    @Extra
    String title;
    @Extra("cateId")
    String cateId;
    /**
     * Page counter starting at 1; reset to 1 on each resume and set by the list view's load-more
     * callback.
     */
    private int page = 1;
    /**
     * Latest list response; written on a background thread in getCategoryList and read by getDate
     * and setAdapter.
     */
    private CategoryListsResult result;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.ll_category)
    LinearLayout drawerLayout;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;//标题
    @ViewById
    MyRecycleView mvMv;
    private CategoryListAdapter mAdapter;
    /**
     * Article most recently sent to collect; getDate with type 1 passes it to the adapter so the
     * collect view is redrawn.
     */
    private ArticleRecommendInfo aInfo;
    /**
     * Current media state, read from and stored back to mainApp; addMediaDate replaces it with a
     * new object for a different article.
     */
    private MediaInfo mInfo;
    @Bean
    VersionUtil vUtils;

    /**
     * Set by the first shown type-1 update in update, so that redraw branch runs only once per
     * activity.
     */
    private boolean isFirstRun;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @Pref
    PhoneSettingSp_ pSp;

    @AfterInject
    @Override
    void afterInject() {
        // Registered before any view exists so updates from the first moment reach update; removed
        // again in onDestroy.
        AudioObserver.getAudioObserver().addObserver(this);
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try{
            // The status bar colour needs API 21, so older versions keep the system default; the
            // try block keeps a failure here from stopping the rest of the theme change.
            if (Build.VERSION.SDK_INT >= 21) {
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
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        // Light mode makes both the toolbar and the status bar transparent, whereas night mode
        // paints both with the black background.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    void afterViews() {
        // startAction runs first so a URI id replaces the extra before onResume fetches the list.
        startAction();
        if (!utils.isNull(title)) {
            tvToolbarTitle.setText(title);
        }
        // mInfo has to be set here, because setAdapter reads it after every list load.
        mInfo = mainApp.getMediaInfo();
        musicAnimControl();
    }

    private void startAction(){
        Intent it = getIntent();
        String action = it.getAction();
        // Only this action takes the id from the URI; a URI without an id query parameter sets
        // cateId to null.
        if("categorylistactivity".equals(action)){
            Uri uri = it.getData();
            if(uri != null){
                cateId = uri.getQueryParameter("id");
            }
        }
    }

    private void musicAnimControl() {
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        rocket();
    }

    /**
     * Derives the audio-bar flags from the app's MediaInfo: an artId means show the bar, and only
     * types 1 and 2 set isStartAudio, so type 0 shows the bar with isStartAudio false.
     */
    private void setAudioTitleShow() {
        MediaInfo mInfo = mainApp.getMediaInfo();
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

    @Override
    public void onAudioFinishListener() {
        if (mToast != null)
            mToast.hideView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers are removed here, so updates stop reaching this activity once it is
        // destroyed.
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
        AudioObserver.getAudioObserver().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the first page and the audio bar, so the list stays in step with
        // audio changes made on other screens.
        page = 1;
        // Resets the list view's loading state before the background fetch of page 1.
        mvMv.startLoad();
        getCategoryList();
        setAudioTitleShow();
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void getDate(int type) {
        // Type 0 handles a list response and type 1 a collect response; a page-1 response without
        // a title extra also sets the toolbar title.
        if (type == 0) {
            setAdapter();
            if (utils.isNull(title) && !result.getResult().getData().isEmpty()) {
                // With no title extra, the toolbar takes the first item's category name; an empty
                // data list leaves the title unset.
                tvToolbarTitle.setText(result.getResult().getData().get(0).getCateName());
            }
        } else if (type == 1) {
            mAdapter.setCollectView(aInfo);
        }
    }

    private void setAdapter() {
        // Three cases: the first load builds the adapter and wires its listeners, a later page-1
        // load replaces the list, and higher pages append. For example, resuming with an adapter
        // already in place takes the setList branch.
        if (mAdapter == null && page == 1) {
            // Screen width in pixels, passed to the adapter.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            mAdapter = new CategoryListAdapter(this, result.getResult().getData(), R.layout.item_article, width);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
            mAdapter.setOnItemClickListener(this);
        } else if (page == 1) {
            mAdapter.setList(result.getResult().getData());
        } else {
            mAdapter.addListMore(result.getResult().getData());
        }
        // Re-marks the playing article after each load; artId is parsed as an int, so a
        // non-numeric id throws NumberFormatException here.
        if (mAdapter != null && mInfo.getArtId() != null) {
            mAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        }
    }

    @Background
    void getCategoryList() {
        // Runs on a background thread; the response goes to setNet with type 0 and the list view.
        result = netHandler.getCategoryLists(cateId, page);
        setNet(result, 0, null, mvMv);
    }

    @Override
    public void setOnRecylerViewClick(boolean more, int page) {
        // Takes the page number from the list view before fetching, so the view decides which page
        // comes next.
        this.page = page;
        getCategoryList();
    }


    @Override
    public void itemClick(ArticleRecommendInfo a, SimpleDraweeView imageView) {
        // isFastClick guards against a double tap opening two detail screens.
        if (!utils.isFastClick()) {
            Intent intent = new Intent(this, CommendDetailsActivity_.class);
            intent.putExtra("title", a.getArtTitle());
            intent.putExtra("headViewUrl", a.getArtThumb());
            intent.putExtra("id", a.getArtId());
            startActivity(intent);
        }
    }

    @Override
    public void itemHeadViewClick(String url, View imageView) {

    }

    @Override
    public void onCacheImage(String image) {
        saveImage(image);
    }

    @Override
    public void onMusicControlClick(ArticleRecommendInfo a) {
        addMedia(a);
        String netType = vUtils.getNetworkInfo(this);
        // On 2G, 3G or 4G, playback asks first unless the mobile-network setting allows it;
        // answering no changes nothing more, although addMedia has already run.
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

    @Override
    public void onCollectClick(ArticleRecommendInfo a) {
        // Only logged-in users can collect; aInfo is set just after the background request starts,
        // and getDate with type 1 reads it later.
        if (mainApp.isLogin()) {
            setCollect(a);
            aInfo = a;
        } else {
            Login3Activity_.intent(this).start();
        }
    }

    @Background
    void setCollect(ArticleRecommendInfo a) {
        // When Constant.HASINTENTNET is false, no request is sent.
        if (Constant.HASINTENTNET) {
            BaseResult Result = netHandler.postCollectArticle(a.getArtId() + "");
            setNet(Result, 1, null, null);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        Log.d("nail", "cate");
        // Sign updates are ignored; any other update is cast to MediaInfo.
        if (o instanceof SignObserver) {

        } else {
            MediaInfo mInfo = (MediaInfo) arg;
            // The first shown type-1 update redraws the bar once; any update with isShow false
            // hides the bar, clears its click listener and returns early.
            if (!isFirstRun && mInfo.getType() == 1 && mInfo.isShow()) {
                isFirstRun = true;
                setAudioTitleView();
            } else {
                if (!mInfo.isShow()) {
                    if (mToast != null) {
                        mToast.hideView();
                        mToast.setOnAudioClickListener(null);
                    }
                    return;
                }
            }

            // Type 3 stores the update as the current media info and redraws the bar with
            // isStartAudio false.
            if (mInfo.getType() == 3) {
                if (mInfo != null) {
                    this.mInfo = mInfo;
                    isStartAudio = false;
                    setAudioTitleView();
                }
            }

            // Remaining time in milliseconds, formatted by generateTime; for example a max of
            // 200000 and a position of 65000 leave 135000, shown as 02:15.
            int duration = (int) mInfo.getMaxTime();
            int nowtime = (int) mInfo.getNowTime();
            if (mAdapter != null)
                mAdapter.setMusicTimeView(generateTime(duration - nowtime));
        }
    }

    /**
     * position is in milliseconds, and hours appear only when at least one hour remains: 3725000
     * ms becomes 3725 s, then 1 h, 2 min and 5 s, shown as 01:02:05.
     */
    private String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void setObserver() {
        Log.d("nail", "type===" + mInfo.getType());
        if (!utils.isNull(mInfo)) {
            if (!utils.isNull(mInfo.getArtId())) {
                // Cycles the play type: -1 or 3 becomes 1, 0 becomes 2, and 1 or 2 becomes 0, each
                // time setting isStartAudio to match; any other type is published unchanged.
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
                // The adapter, EventBus and the application all receive the same updated MediaInfo
                // object.
                mAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));

                EventBus.getDefault().post(new AudioEvent(mInfo));

                mainApp.setMediaInfo(mInfo);
                needShowAudio = true;
            }
        }
    }


    private void addMedia(ArticleRecommendInfo a) {
        mInfo = mainApp.getMediaInfo();
        // Builds new media info when nothing is loaded, the bar is hidden, or a different article
        // is tapped; tapping the current article keeps the existing info, so setObserver toggles
        // its state.
        if (mInfo.getArtId() == null || !mInfo.isShow()) {
            addMediaDate(a);
        } else {
            if (mInfo.getArtId() != null) {
                if (!mInfo.getArtId().equals("" + a.getArtId())) {
                    addMediaDate(a);
                    setAudioTitleShow();
                }
            }
        }
    }

    private void addMediaDate(ArticleRecommendInfo a) {
        mInfo = new MediaInfo();
        // artId is stored as a string, matching the Integer.parseInt calls in setAdapter and
        // setObserver.
        mInfo.setArtId("" + a.getArtId());
        mInfo.setImageUrl(a.getArtThumb());
        mInfo.setTitle(a.getMediaTitle());
        mInfo.setSubTitle(a.getMediaEditor());
        mInfo.setMediaUrl(a.getArtMedia());
    }

    @Background
    void saveImage(String image) {
        imageUtils.cacheImage(image);
    }


}
