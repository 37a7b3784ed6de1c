/*
 * Shows the album list in pages and keeps the shared audio title bar in step with whatever media
 * is playing. While it is alive the screen registers with the audio observer and with
 * MainActivity's finish listener. A background load passes its result through setNet with type 0,
 * and that result comes back in getDate, which builds or updates the adapter according to the
 * current page. It also applies night-mode colors to the layout and the status bar.
 */
package cn.raltetix.app.activity;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.TopicListAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.result.TopicListResult;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Lists albums page by page. The list reloads from the first page on every onResume, and more
 * pages are requested through the list's loading callback.
 */
@EActivity(R.layout.activity_topic_list)
public class TopicListActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, MainActivity.OnAudioFinishListener {
    @ViewById(R.id.button_back)
    ImageView back;                     //返回按钮
    @ViewById(R.id.tv_all_sign)
    TextView tvAllSign ;               //全部专辑布署

    @ViewById(R.id.drawer_layout)
    CoordinatorLayout drawerLayout;    //夜间模式布局
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;                 //title
    @Bean
    TimeUtils timeUtils;
    @ViewById
    MyRecycleView mvMv;              //列表控件
    private TopicListAdapter mAdapter;   //列表adapter
    private int page = 1;               //分页
    private TopicListResult result;

    @Override
    void afterViews() {
        // Called once the views are bound, so the observer registration and the audio bar setup
        // can use them.
        musicAnimControl();
    }
    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    private void musicAnimControl() {
        // The registration is undone in onDestroy, so the observer does not keep this activity
        // after it is destroyed.
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        rocket();
        setAudioTitleShow();
    }

    /**
     * Decides whether the audio bar is shown and whether it counts as started, then draws it. For
     * example, media with type 1 or 2 gives a shown, started bar, and type 3 gives a shown bar
     * that is not started.
     */
    private void setAudioTitleShow() {
        MediaInfo mInfo = mainApp.getMediaInfo();
        if (mInfo != null && mInfo.getArtId() != null) {
            needShowAudio = true;
            int t = mInfo.getType();
            if (t == 1 || t == 2) {
                isStartAudio = true;
            } else {
                isStartAudio = false;
            }
        } else {
            // No media, or media without an art id, hides the audio bar.
            needShowAudio = false;
        }
        setAudioTitleView();
    }

    @Override
    public void onAudioFinishListener() {
        // mToast is null until a toast has been created, so the check avoids a crash when audio
        // finishes before that.
        if (mToast != null) {
            mToast.hideView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
    }
    protected void nightMode(){
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        //白天转夜间模式，实现状态栏沉浸式
        try {
            // setStatusBarColor exists only from API 21, so older devices keep their status bar
            // color.
            if (Build.VERSION.SDK_INT >= 21){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    protected void lightMode(){
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the first page, and a page of 1 resets the adapter list, so
        // returning to this screen does not duplicate items.
        page = 1;
        // Shows the list's loading state while getTopicList is fetching in the background.
        mvMv.startLoad();
        getTopicList();
    }

    @Override
    void getDate(int type) {
        // Type 0 is the value getTopicList passes to setNet, so only the album list result reaches
        // addAdapter.
        if(type == 0){
            addAdapter();
        }
    }

    /**
     * 列表数据绑定
     */
    private void addAdapter(){
        // The adapter is built only on the first page-1 result. After that, page 1 replaces the
        // list and any later page appends to it, so page 2 adds to the items of page 1.
        if(mAdapter == null && page == 1){
            mAdapter = new TopicListAdapter(this,result.getResult().getData(),R.layout.item_topic_list);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        }else{
            if(page == 1){
                mAdapter.setList(result.getResult().getData());
            }else{
                mAdapter.addListMore(result.getResult().getData());
            }

        }
    }
    /**
     * 后台获取专辑列表
     */
    @Background
    void getTopicList(){
        // Reads page as it is when the task runs, so the page set by onResume or by the list
        // callback decides which page is fetched.
        result = netHandler.getTopicList(page);
        setNet(result,0,null,mvMv);
    }
    /**
     * 分页
     */
    @Override
    public void setOnRecylerViewClick(boolean type,int pager) {
        // The page number comes from the list's load-more callback, and the type flag is not used.
        this.page = pager;
        getTopicList();
    }
}
