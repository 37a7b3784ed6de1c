/*
 * Shows the recommended-article list. afterViews starts a background fetch of page 1. When
 * Constant.HASINTENTNET is set, that fetch asks the server, with or without the user id; otherwise
 * it builds the page from articles in the local greenDao store. Either way the result goes to
 * setNet with type 0 for a page, and a collect result goes with type 1, the same codes getDate
 * switches on to build, extend or mark the TodayRecommendAdapter. Load-more arrives through
 * setOnRecylerViewClick, which sets page and fetches again. Play state lives in mainApp's
 * MediaInfo, is posted as AudioEvent, and comes back through update as an Observer of
 * AudioParentObserver.
 */
package cn.raltetix.app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.adapter.TodayRecommendAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.ArticleRecommendInfo;
import cn.raltetix.app.net.model.RecommendMainPageInfo;
import cn.raltetix.app.net.result.ArticleListResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.RecommendMainPageResult;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.service.ArtCacheServices_;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ListSheft_;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.MaterialDesignDialog;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.qiniuplayersdk.utils.MyAudioClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 推荐页
 */
@EFragment(R.layout.fragment_recommend_maia_page)
public class RecommendMainPageFragment extends BaseFragment implements
        MyRecycleView.OnLoadingClickLinstener, TodayRecommendAdapter.OnItemClickListener, Observer {

    /**
     * The list view; since the fragment registers as its loading listener, it reports load-more
     * requests back through setOnRecylerViewClick.
     */
    @ViewById(R.id.rv_recommend)
    MyRecycleView mvMv;

    @Bean
    TimeUtils timeUtils;

    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils greenDaoUtils;

    /**
     * Page of the current fetch, starting at 1; value 1 makes addTodayRecommendAdapter rebuild the
     * adapter, any other value appends, and offline it is the page asked of the local store.
     */
    int page = 1;
    public TodayRecommendAdapter mTodayRecommendAdapter;
    /**
     * Last fetched page, written on the background thread and read by addTodayRecommendAdapter; it
     * is null when the server returns nothing or the offline store has no rows for this page.
     */
    private RecommendMainPageResult mRecommendMainPageResult;
    private MainActivity mMainActivity;
    private OnMediaControlClick mOnMediaControlClick;
    /**
     * Screen width read once in afterViews and passed to every new adapter.
     */
    private int mWidth;
    /**
     * Media entry being toggled; addMedia replaces it with a new MediaInfo for a different
     * article, and setObserver steps its type before storing it in mainApp.
     */
    private MediaInfo mInfo;
    private MyAudioClass mMyAudioClass;
    @Bean
    VersionUtil vUtils;
    private int state = -1;
    /**
     * Network type read once after injection; onMusicControlClick reads a fresh value into a local
     * of the same name instead.
     */
    private String netType;
    @ViewById(R.id.ll_recommend)
    LinearLayout llRecommend;

    @Pref
    PhoneSettingSp_ pSp;
    @Pref
    SignSp_ sp;
    /**
     * Article last sent to the collect request; getDate type 1 uses it to refresh that row's
     * collect mark.
     */
    private ArticleRecommendInfo aInfo;
    /**
     * Copied from MainActivity in afterViews and handed to each new adapter.
     */
    private boolean signFlag;
    private int artId;
    /**
     * Set when a fetch went through the network; while true and the adapter holds rows, going
     * offline only stops the loading view instead of swapping in cached rows.
     */
    private boolean isHaveNet;

    @AfterInject
    void afterInject() {
        // Runs before the views exist, so netType is already known when afterViews runs.
        netType = vUtils.getNetworkInfo(mActivity);

    }

    @Override
    void afterViews() {
        mvMv.setOnLoadingClick(this);
        // The loading state is shown before the background fetch of page 1 starts.
        mvMv.startLoad();
        getRecommendMainPageResult();
        // mActivity must be a MainActivity; the cast throws otherwise.
        mMainActivity = (MainActivity) mActivity;
        signFlag = mMainActivity.isSignFlag();
        mWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Lets MainActivity ask for a refresh: scroll to the top, show loading and fetch the first
        // page again.
        mMainActivity.setRecommendFragmentListener(new MainActivity.RecommendFragmentListener() {
            @Override
            public void recommendFragmentListener() {
                // Resetting page to 1 before the fetch makes addTodayRecommendAdapter build a
                // fresh adapter instead of appending.
                page = 1;
                mvMv.setScrollPostion(0);
                mvMv.startLoad();
                getRecommendMainPageResult();

            }
        });
        setNightPattern();
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives NightPatternEvent.
        EventBus.getDefault().register(this);
        AudioParentObserver.getAudioParentObserver().addObserver(this);


    }

    private void setNightPattern() {
        // NIGHT_FLAG false, including when it was never stored, gives the white background; true
        // gives the black one.
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            llRecommend.setBackgroundColor(NightPattern.WHITE_BG);
        } else {
            llRecommend.setBackgroundColor(NightPattern.BLACK_BG);
        }
    }

    /**
     * Delivered on the main thread; the adapter is redrawn so rows pick up the new colours, and
     * this is skipped when no page has loaded yet.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNightPattern();
        if (mTodayRecommendAdapter != null) {
            mTodayRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page 1 builds a new adapter and wires the item listener; any later page
     * appends to the existing adapter, which must already exist from page 1.
     */
    private void addTodayRecommendAdapter() {
        if (page == 1) {
            // The replaced adapter is unregistered from EventBus first, so only the current one
            // keeps receiving events.
            if (mTodayRecommendAdapter != null) EventBus.getDefault().unregister(mTodayRecommendAdapter);
            mTodayRecommendAdapter = new TodayRecommendAdapter(getContext(),
                    mRecommendMainPageResult.getResult().getArticle(), R.layout.item_article,
                    mRecommendMainPageResult.getResult(), timeUtils, mWidth, signFlag);
            if (mvMv != null) {
                mvMv.setNeedLoadingMore(true);
            }

            mvMv.setAdapter(mTodayRecommendAdapter);
            mvMv.setItemAnim();
            mTodayRecommendAdapter.setOnItemClickListener(this);
            mTodayRecommendAdapter.notifyDataSetChanged();
        } else if (mRecommendMainPageResult.getResult().getPageInfo() == null) {
            // A page built from the local cache has no page info; with no total, only an empty page
            // ends the list.
            mTodayRecommendAdapter.addListMore(mRecommendMainPageResult.getResult().getArticle());
        } else {
            // With page info present, the server's total is passed to the adapter along with the
            // new rows.
            mTodayRecommendAdapter.addListMore(
                    mRecommendMainPageResult.getResult().getArticle(), mRecommendMainPageResult.getResult().getPageInfo().getTotal());
        }

        // After any load, the row of the article held by the player gets its play state again,
        // because new rows were created without it; artId must be a numeric string or parseInt
        // throws.
        mInfo = mainApp.getMediaInfo();
        if (mTodayRecommendAdapter != null && mInfo.getArtId() != null) {
            mTodayRecommendAdapter.setMusicPlayView(mInfo.getType(), Integer.parseInt(mInfo.getArtId()));
        }
    }


    @Override
    void getDate(int type) {
        JPushInterface.getRegistrationID(mActivity);
        // Type 0 is a loaded page, type 1 a finished collect request; other values do nothing.
        if (type == 0) {
            addTodayRecommendAdapter();
        } else if (type == 1) {
            mTodayRecommendAdapter.setCollectView(aInfo);
        }

    }

    /**
     * Runs on a background thread through the override in RecommendMainPageFragment_, so the
     * fields it writes are read later from other threads.
     */
    @Background
    void getRecommendMainPageResult() {
        if (Constant.HASINTENTNET) {
            isHaveNet = true;
            if (mainApp != null) {
                // A user id of 0 selects the request without a user id.
                if (mainApp.getUserIdInfo() == 0) {
                    mRecommendMainPageResult = netHandler.getRecommendIndex(page);
                }else{
                    
                    mRecommendMainPageResult = netHandler.getRecommendIndex(page, mainApp.getUserIdInfo());
                }
            } else {

               mRecommendMainPageResult = netHandler.getRecommendIndex(page);
            }
            // Runs before setNet, so the extra cache request also stays on this background thread.
            cacheArticles();
        } else {
            // With no network, a cached page from the local database may be used instead; this can
            // leave mRecommendMainPageResult null. A list already loaded online is kept as it is,
            // so the last online result is not handed on again.
            setNoNetListShow();
            if (isHaveNet) return;
        }



        // Hands the page, possibly null, to setNet with type 0, the code getDate treats as a page
        // load.
        setNet(mRecommendMainPageResult, 0, null, mvMv);
    }

    /**
     * Hands the loaded page's articles, fetched whole, to the offline cache (ArtCacheServices).
     */
    private void cacheArticles() {
        // Only a page with code 200 is cached; a null result or any other code skips the extra
        // request.
        if (mRecommendMainPageResult == null || mRecommendMainPageResult.getCode() != 200) return;
        StringBuilder ids = new StringBuilder();
        // Builds a comma-separated id list, e.g. ids 5, 9 and 12 give "5,9,12"; an empty page
        // gives an empty string.
        for (ArticleRecommendInfo a : mRecommendMainPageResult.getResult().getArticle()) {
            ids.append(ids.length() > 0 ? "," : "").append(a.getArtId());
        }
        // One more request fetches the full articles for those ids, still on the background
        // thread.
        ArticleListResult store = netHandler.getIndexStore(ids.toString());
        if (store != null && store.getResult() != null && store.getResult().size() > 0) {
            // The list is turned into a string by ListSheft_ and passed to the service as extra
            // "mList"; nothing is started for a missing or empty result.
            ArtCacheServices_.intent(mActivity).extra("mList", ListSheft_.getInstance_(mActivity).SceneList2String(store.getResult())).start();
        }
    }

    private void setNoNetListShow() {

        // Keeps a list loaded online when the adapter has rows and the last fetch used the
        // network; only the loading view is stopped, posted to the UI thread because this runs in
        // the background.
        if(mTodayRecommendAdapter!=null&&mTodayRecommendAdapter.getList().size()>0&&isHaveNet){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mvMv.stopLoad();
                }
            });
        }else{
            // Otherwise the page is rebuilt from the local store, given code 200 and an empty
            // message, the code cacheArticles also treats as success.
            isHaveNet=false;
           mRecommendMainPageResult=new RecommendMainPageResult();
            mRecommendMainPageResult.setCode(200);
            mRecommendMainPageResult.setMessage("");
            ObjectMapper o=new ObjectMapper();
            o.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

            // Reads page `page` from greenDao, using Constant.PAGER_SIZE rows per page.
            List<ArtInfo> mList=greenDaoUtils.getArtList(page,Constant.PAGER_SIZE);
            if(mList.size()>0){
               RecommendMainPageInfo mInfo=new RecommendMainPageInfo();
               List<ArticleRecommendInfo> dList=new ArrayList<>();
                for(int i=0;i<mList.size();i++){
                    ArtInfo aInfo=mList.get(i);
                    ArticleRecommendInfo dInfo=new ArticleRecommendInfo();
                    dInfo.setArtEditor(aInfo.getArt_editor());
                    // Stored ids and times are strings; parseInt or parseLong throw on a
                    // non-numeric value, failing the whole offline page.
                    dInfo.setArtId(Integer.parseInt(aInfo.getArt_id()));
                    dInfo.setArtThumb(aInfo.getArt_thumb());
                    dInfo.setArtTime(Long.parseLong(aInfo.getArt_time()));
                    dInfo.setArtTitle(aInfo.getArt_title());
                    dInfo.setArtType(aInfo.getArt_type());
                    dInfo.setCateName(aInfo.getCate_name());
                    dInfo.setArtView(aInfo.getArt_view());
                    dInfo.setCommentCount(aInfo.getCommentCount());
                    utils.debug("load "+dInfo.getArtTitle());
                    dList.add(dInfo);

                }

                // The rows are reversed from the order the store returned them.
                Collections.reverse(dList);
                mInfo.setArticle(dList);
                // The same list serves as both the article and the recommended-article list; no
                // page info is set, so addTodayRecommendAdapter appends later pages without a
                // total.
                mInfo.setArticleRecommend(dList);
               mRecommendMainPageResult.setResult(mInfo);
            }else{
                // An empty store page leaves the result null, so setNet receives nothing for this
                // page.
                mRecommendMainPageResult=null;
            }
        }

    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getRecommendMainPageResult();
    }

    @Override
    public void itemClick(ArticleRecommendInfo d,SimpleDraweeView imageView) {
        MobUtil.onEvent(mActivity, "recommend_to_article");
        // When isFastClick reports true, the tap is ignored.
        if (!utils.isFastClick()) {
            Intent intent = new Intent(mActivity, CommendDetailsActivity_.class);
            intent.putExtra("title", d.getArtTitle());
            intent.putExtra("headViewUrl", d.getArtThumb());
            // The detail screen receives the title, the thumbnail URL and the article id under
            // these keys.
            intent.putExtra("id", d.getArtId());
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void itemHeadViewClick(String status, View v) {

    }

    @Override
    public void onCacheImage(String path) {
        saveImage(path);
    }

    @Override
    public void onCollectClick(ArticleRecommendInfo d,int position) {
        // A user who is not logged in is sent to the login screen instead of collecting.
        if (mainApp.isLogin()) {
            setCollect(d);
            aInfo = d;
        } else {
            Login3Activity_.intent(mActivity).start();
        }
    }

    @Override
    public void onMusicControlClick(ArticleRecommendInfo a) {
        // addMedia runs first, so mInfo names this article before any play toggle.
        addMedia(a);
        String netType = vUtils.getNetworkInfo(mActivity);
        // On 2G, 3G or 4G with mobile playback off in settings, a dialog asks first and play
        // toggles only on yes; any other network type, or the setting on, toggles at once.
        if (!pSp.canUseMobileNetwork().get() && (netType.equals("3G") || netType.equals("4G") || netType.equals("2G"))) {
            MaterialDesignDialog.netMediaPlay(mActivity, pSp, new MaterialDesignDialog.OnClick() {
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

    public void setOnMediaControlClick(OnMediaControlClick onMediaControlClick) {
        mOnMediaControlClick = onMediaControlClick;
    }

    private void addMedia(ArticleRecommendInfo a) {

        mInfo = mainApp.getMediaInfo();
        // A new MediaInfo is made when nothing is loaded or the player is hidden; for a shown
        // player it is replaced, and the title bar updated, only when the tapped article differs,
        // so tapping the loaded article keeps its entry and setObserver toggles it.
        if (mInfo.getArtId() == null || !mInfo.isShow()) {
            addMediaDate(a);

        } else {

            if (mInfo.getArtId() != null && !mInfo.getArtId().equals("" + a.getArtId())) {
                addMediaDate(a);
                setAudioTitleShow();
            }

        }


    }

    private void setMediaDate() {
        Log.d("nail", "setMediaDate");

        EventBus.getDefault().post(new AudioEvent(mInfo));
        setAudioTitleShow();
    }

    private void setAudioTitleShow() {
        // Reads mainApp's MediaInfo, not the field, so the bar reflects what the player holds.
        MediaInfo mInfo = mainApp.getMediaInfo();
        if (mInfo != null && mInfo.getArtId() != null) {
            mMainActivity.needShowAudio = true;
            // Types 1 and 2 count as started for the title bar; any other type does not.
            if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                mMainActivity.isStartAudio = true;
            } else {
                mMainActivity.isStartAudio = false;
            }
        } else {
            mMainActivity.needShowAudio = false;
        }

        mMainActivity.setAudioTitleView();


    }

    private void addMediaDate(ArticleRecommendInfo a) {


        // The new entry's type is left at MediaInfo's default, and setObserver picks the next type
        // from that.
        mInfo = new MediaInfo();
        mInfo.setArtId("" + a.getArtId());
        mInfo.setImageUrl(a.getArtThumb());
        mInfo.setTitle(a.getMediaTitle());
        mInfo.setSubTitle(a.getMediaEditor());
        mInfo.setMediaUrl(a.getArtMedia());


    }

    /**
     * Steps the play type: -1 or 3 become 1, 0 becomes 2, and 1 or 2 become 0; isStartAudio
     * follows, true for 1 and 2. The entry is then posted as an AudioEvent and stored in mainApp.
     * For example, tapping a playing row of type 1 sets type 0 and isStartAudio false.
     */
    private void setObserver() {
        Log.d("nail", "type===" + mInfo.getType());
        if (!utils.isNull(mInfo) && !utils.isNull(mInfo.getArtId())) {
            if (mInfo.getType() == -1 || mInfo.getType() == 3) {
                mInfo.setType(1);
                mMainActivity.isStartAudio = true;
                if (mInfo.getType() == 3) {
                    mMainActivity.setAudioTitleView();
                }
            } else if (mInfo.getType() == 0) {
                mInfo.setType(2);
                mMainActivity.isStartAudio = true;
                mMainActivity.setAudioTitleView();
            } else if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                mInfo.setType(0);
                mMainActivity.isStartAudio = false;
                mMainActivity.setAudioTitleView();

            }
            EventBus.getDefault().post(new AudioEvent(mInfo));
            mainApp.setMediaInfo(mInfo);
            mMainActivity.needShowAudio = true;
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in afterViews and the current adapter's, so no events
        // reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mTodayRecommendAdapter != null) EventBus.getDefault().unregister(mTodayRecommendAdapter);
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
    }

    /**
     * The player's updates (MainActivity): the playing row shows its state and remaining time.
     */
    @Override
    public void update(Observable o, Object arg) {
        // arg must be a MediaInfo; any other object throws ClassCastException.
        MediaInfo info = (MediaInfo) arg;
        if (mTodayRecommendAdapter != null && info.getArtId() != null) {
            mTodayRecommendAdapter.setMusicPlayView(info.getType(), Integer.parseInt(info.getArtId()));
            // Remaining time is maxTime minus nowTime, formatted by MainActivity.generateTime;
            // e.g. max 300 and now 120 give generateTime(180).
            mTodayRecommendAdapter.setMusicTimeView(mMainActivity.generateTime(info.getMaxTime() - info.getNowTime()));
        }
    }

    @Background
    void setCollect(ArticleRecommendInfo d) {
        // When offline, nothing is sent and no result reaches getDate.
        if (Constant.HASINTENTNET) {
            BaseResult Result = netHandler.postCollectArticle("" + d.getArtId());
            // Type 1 selects getDate's collect branch.
            setNet(Result, 1, null, null);
        }


    }

    @Background
    void saveImage(String path) {
        // Runs in the background; it is reached from the adapter's onCacheImage callback with the
        // image path.
        imageUtils.cacheImage(path);
    }

    /**
     * Callback type for media taps; setOnMediaControlClick stores one.
     */
    public interface OnMediaControlClick {
        void onMediaControlClick(ArticleRecommendInfo article);
    }



}
