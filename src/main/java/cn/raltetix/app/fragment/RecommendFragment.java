/*
 * Shows a recommendation list: after the view is ready it loads sign data and then a page of
 * articles, either from the server or from the local database when offline, and feeds the results
 * into a RecommendAdapter on a MyRecycleView. Loads run in the background and report back through
 * setNet into getDate, which then creates or updates the adapter. The fields page, status, mResult
 * and isHaveNet are shared by the loads, the adapter update and the click callbacks. A head view
 * selects a status filter, and the loading row requests further pages.
 */
package cn.raltetix.app.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.adapter.RecommendAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.net.model.DataInfo;
import cn.raltetix.app.net.model.MainPageInfo;
import cn.raltetix.app.net.result.MainPageResult;
import cn.raltetix.app.net.result.RecommendMainPageResult;
import cn.raltetix.app.utils.JacksonUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.utils.VersionUtil;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.myrecycleview.listview.NetChangeObserver;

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

@EFragment(R.layout.fragment_recommend)
public class RecommendFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener,
        RecommendAdapter.OnItemClickLinstener, MyRecycleView.RecyclerviewOnScrollLinstener {
    /**
     * Latest list result, either from the server or built from database rows; getRecommendList
     * writes it and addAdapter reads it once getDate(0) runs.
     */
    private MainPageResult mResult;
    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils greenDaoUtils;
    @Bean
    JacksonUtil jUtils;
    private String netType;
    @Bean
    VersionUtil vUtils;
    @Bean
    TimeUtils timeUtils;
    /**
     * Sign data from getSignList; its sign is handed to the adapter only when the adapter is first
     * created.
     */
    private RecommendMainPageResult recommendMainPageResult;
    private RecommendAdapter mAdapter;
    @ViewById
    MyRecycleView mvMv;

    @AfterInject
    void afterInject() {
        netType = vUtils.getNetworkInfo(getActivity());
    }

    @Override
    void afterViews(){
        // The loading indicator is shown before the background loads start, so it is visible
        // while they run. The sign loads first, then the list, which builds the adapter from both.
        mvMv.startLoad();
        getSignList();
        // The same observer is removed again in onDestroy.
        NetChangeObserver.getNetChangeObserver().addObserver(netChangeObser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Page number starting at 1, shared by the sign load and every list load; the paging callback
     * sets it and a head view click resets it to 1.
     */
    private int page = 1;

    @Background
    void getRecommendList() {
        // Constant.HASINTENTNET decides between the server and the local database for this page.
        if (Constant.HASINTENTNET) {
            isHaveNet = true;
            mResult = netHandler.getMainPage(page, status);
        } else {
            // 从本地数据库取数据
            setNoNetListShow();
            // A list already loaded online is kept as it is, so the last online result is not
            // handed on again.
            if (isHaveNet) return;
        }

        // Offline, this can also pass a database-built result, or null when the database gave no
        // rows for the page.
        setNet(mResult, 0, null, mvMv);
    }

    /**
     * True after an online load; offline it stays true only while the adapter still holds rows, so
     * the shown list is kept.
     */
    private boolean isHaveNet;

    private void setNoNetListShow() {
        // Example: the adapter holds 10 rows from an online load and the network drops, so only
        // the spinner stops and mResult is left as it was.
        if (mAdapter != null && mAdapter.getList().size() > 0 && isHaveNet) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mvMv.stopLoad();
                }
            });
        } else {
            isHaveNet = false;
            mResult = new MainPageResult();
            mResult.setCode(200);
            mResult.setMessage("");
            ObjectMapper o = new ObjectMapper();
            o.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true); //默认为true，设置为false后在reader读完毕后不关闭源（json源），做一些保护措施，如果要关闭json源，需要手动调用parser.close()
            // The page and Constant.PAGER_SIZE choose which slice of stored articles is read.
            List<ArtInfo> mList = greenDaoUtils.getArtList(page, Constant.PAGER_SIZE);
            if (mList.size() > 0) {
                MainPageInfo mInfo = new MainPageInfo();
                List<DataInfo> dList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    ArtInfo aInfo = mList.get(i);
                    // An empty status keeps every row; status "2" keeps only rows whose art type
                    // equals "2".
                    if (utils.isNull(status) || status.equals(aInfo.getArt_type())) {
                        DataInfo dInfo = new DataInfo();
                        dInfo.setArt_description(aInfo.getArt_description());
                        dInfo.setArt_editor(aInfo.getArt_editor());
                        // The stored id is a string; a non-numeric id throws NumberFormatException
                        // here, inside the background task.
                        dInfo.setArt_id(Integer.parseInt(aInfo.getArt_id()));
                        dInfo.setArt_thumb(aInfo.getArt_thumb());
                        dInfo.setArt_time(aInfo.getArt_time());
                        dInfo.setArt_title(aInfo.getArt_title());
                        dInfo.setArt_type(aInfo.getArt_type());
                        dInfo.setCate_name(aInfo.getCate_name());
                        utils.debug("load " + dInfo.getArt_title());
                        dList.add(dInfo);
                    }
                }
                // Rows are shown in the reverse of the order the database returned them.
                Collections.reverse(dList);
                mInfo.setData(dList);
                mResult.setResult(mInfo);
            } else {
                // With no stored rows the result is null; if rows exist but the filter drops them
                // all, the result holds an empty list instead.
                mResult = null;
            }
        }
    }

    @Override
    void getDate(int type) {
        // The push registration id is only logged here.
        String registrationID = JPushInterface.getRegistrationID(getActivity());
        utils.debug("registrationID = " + registrationID);
        // Only type 0 updates the list; the list load reports with type 0.
        if (type == 0) addAdapter();
    }

    @Background
    void getSignList() {
        // The sign loads before the list, so recommendMainPageResult is already set when
        // addAdapter builds the adapter.
        recommendMainPageResult = netHandler.getRecommendIndex(page);
        getRecommendList();
    }

    private void addAdapter() {
        if (page == 1 && mAdapter == null) {
            // The screen width in pixels is handed to the adapter.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            mAdapter = new RecommendAdapter(getActivity(), mResult.getResult().getData(),R.layout.item_recommend, recommendMainPageResult.getResult().getSign(), timeUtils, imageUtils, width);
            mvMv.setNeedLoadingMore(true);
            // The head view is kept in the view field, because the scroll methods read its top and
            // bottom.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_head_recommend_page, null);
            mAdapter.addHeadView(view);
            mAdapter.setStatus(status);
            mvMv.setAdapter(mAdapter);
            mvMv.setItemAnim();
            mvMv.setOnLoadingClick(this);
            mvMv.setOnRecyclerViewScollledLinstener(this);
            mAdapter.setOnItemClcikLinstener(this);
            headViewIsScroll();
        } else if (page == 1) {
            mAdapter.setStatus(status);
            mAdapter.setList(mResult.getResult().getData());
            headViewIsScroll();
        } else if (mResult.getResult().getPageInfo() == null) {
            // A page built from the local database has no page info; with no total, only an empty
            // page ends the list.
            mAdapter.addListMore(mResult.getResult().getData());
        } else {
            // For later pages, the rows are appended and the server total is passed along.
            mAdapter.addListMore(mResult.getResult().getData(), mResult.getResult().getPageInfo().getTotal());
        }
    }

    /**
     * Set while the list scrolls to the head view, so that onScrollTopUp and onScrollTopDown do
     * not scroll again until setScrollChange clears it.
     */
    private boolean isScroll;
    private void headViewIsScroll() {
        if (!isScroll){
            isScroll = true;
        }
    }

    private String status = "";
    private View view;

    /**
     * Runs two seconds after being called: it scrolls to the bottom of the head view, then lets
     * the scroll callbacks act again.
     */
    @Background(delay = 2000)
    void setScrollChange() {
        mvMv.setScrollY(0, view.getBottom());
        isScroll = false;
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // The type argument is ignored; any page above 1 makes addAdapter append rows to the list
        // instead of replacing it.
        page = pager;
        getRecommendList();
    }

    @Override
    public void itemClick(DataInfo d, SimpleDraweeView imageView) {
        // Clicks that come too soon after the last one are dropped, so only one details screen
        // opens.
        if (!utils.isFastClick()) {
            Intent intent = new Intent(getActivity(), CommendDetailsActivity_.class);
            intent.putExtra("title", d.getArt_title());
            intent.putExtra("id", d.getArt_id());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void itemHeadViewClick(String status, View v) {
        // Example: choosing status "3" goes back to page 1 and reloads, and addAdapter then
        // replaces the list with type-3 rows only.
        this.status = status;
        page = 1;
        mvMv.startLoad();
        getRecommendList();
    }

    @ViewById
    RelativeLayout rlParent;

    @Override
    public void onScrollY(int y) {
        // Shows the raw scroll offset as a toast.
        ToastUtil.ToastCenter(getActivity(), y + "");
    }

    @Override
    public void onScrollTopUp() {
        if (!isScroll) {
            // Scrolls to the top of the head view once, then blocks further scrolls until isScroll
            // is cleared.
            mvMv.setScrollY(0, view.getTop());
            isScroll = true;
        }
    }

    @Override
    public void onScrollTopDown() {
        // Unlike onScrollTopUp, this leaves isScroll unchanged, so it can scroll to the head view
        // bottom again on each call.
        if (!isScroll)
        mvMv.setScrollY(0, view.getBottom());
    }

    @Override
    public void onDestroy() {
        NetChangeObserver.getNetChangeObserver().deleteObserver(netChangeObser);
        super.onDestroy();
    }

    /**
     * Registered with NetChangeObserver, but it does nothing when notified.
     */
    Observer netChangeObser = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
        }
    };

    @Override
    public void onCacheImage(String path) {
        // The image is cached on a background thread through saveImage.
        saveImage(path);
    }

    @Background
    void saveImage(String path) {
        imageUtils.cacheImage(path);
    }

}
