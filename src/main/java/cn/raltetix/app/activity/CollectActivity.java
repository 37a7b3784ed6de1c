/*
 * Lists the user's collected articles, with paging. Each resume resets to page 1 and reloads. The
 * load-more callback asks for a later page. Results go through setNet with type 0, which getDate
 * answers by building, replacing or extending the adapter.
 */
package cn.raltetix.app.activity;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CollectAdapter;
import cn.raltetix.app.net.result.MainPageResult;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collect)
public class CollectActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener {

    @Override
    @AfterInject
    void afterInject() {
        // Asks the base activity to show the audio bar on this screen.
        needShowAudio = true;
    }

    @ViewById
    MyRecycleView mvMv;
    private int page = 1;
    private MainPageResult mResult;
    @Bean
    TimeUtils timeUtils;
    private CollectAdapter mAdapter;

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        setTitle("收藏");
        mvMv.setNoDateRes(R.drawable.icon_no_fav);
    }

    /**
     * Reloading on every resume, not only at creation, picks up changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        mvMv.startLoad();
        getCollectList();
    }

    @Background
    void getCollectList() {
        mResult = netHandler.getCollectArticleList(page);
        setNet(mResult, 0, null, mvMv);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            setAdapter();
        }
    }

    /**
     * The adapter is created once, on the first page 1. A later page 1, such as after a resume,
     * replaces its list, and pages 2 and up append to it.
     */
    private void setAdapter() {
        if (mAdapter == null && page == 1) {
            mAdapter = new CollectAdapter(this, mResult.getResult().getData(), R.layout.item_collect, imageUtils, timeUtils);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    /**
     * MyRecycleView passes the page to fetch when the user loads more.
     */
    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getCollectList();
    }

}
