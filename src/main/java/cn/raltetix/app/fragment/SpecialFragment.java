/*
 * Shows a paged list of categories in a MyRecycleView and opens the details screen for a tapped
 * item. afterViews starts the loading indicator and calls getListDate, which fetches the current
 * page on a background thread, stores it in cResult and passes it to setNet with type 0.
 * getDate(0) reads cResult: it creates the adapter on the first load, replaces the list when page
 * 1 is loaded again, and appends any later page. Reconnect and load-more clicks set page and fetch
 * again. A network-change observer is added in afterInject and removed in onDestroy.
 */
package cn.raltetix.app.fragment;

import android.content.Intent;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CategoryDetailsActivity_;
import cn.raltetix.app.adapter.SpecialAdapter;
import cn.raltetix.app.net.model.CategoryDataInfo;
import cn.raltetix.app.net.result.CategoryResult;
import cn.raltetix.app.utils.MobUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.myrecycleview.listview.NetChangeObserver;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_special)
public class SpecialFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener, SpecialAdapter.onItemClickLinstener {

    @ViewById
    MyRecycleView mvMv;
    private SpecialAdapter mAdapter;
    //当前页
    private int page = 1;
    /**
     * Holds only the latest response; each fetch overwrites it before getDate reads it.
     */
    private CategoryResult cResult;

    @AfterInject
    void afterInject() {
        NetChangeObserver.getNetChangeObserver().addObserver(netChangeObser);
    }

    @Override
    void afterViews() {
        mvMv.startLoad();
        getListDate();
    }

    @Background
    void getListDate() {
        // Runs on a background thread because of @Background, so the blocking network call stays
        // off the main thread.
        cResult = netHandler.getCategory("0", "", page);
        setNet(cResult, 0, null, mvMv);
    }

    @Override
    void getDate(int type) {
        // Only type 0 is handled, and each nested level of the response is checked for null before
        // its data list is used.
        if (type == 0 && cResult.getResult() != null && cResult.getResult().getCategories() != null && cResult.getResult().getCategories().getData() != null) {
            // The first load builds the adapter and wires load-more, item animation and both click
            // callbacks. Later page-1 loads reuse the adapter and only replace its list.
            if (page == 1 && mAdapter == null) {
                mAdapter = new SpecialAdapter(getActivity(), cResult.getResult().getCategories().getData(), R.layout.item_special);
                mvMv.setNeedLoadingMore(true);
                mAdapter.setMaxNum(5);
                mvMv.setItemAnim();
                mvMv.setOnLoadingClick(this);
                mAdapter.setOnItemClickLinstener(this);
                mvMv.setAdapter(mAdapter);
            } else if (page == 1) {
                mAdapter.setList(cResult.getResult().getCategories().getData());
            } else {
                // Any page other than 1 is appended; for example, page 3 adds its rows after pages
                // 1 and 2.
                mAdapter.addListMore(cResult.getResult().getCategories().getData());
            }
        }
    }

    //重连，加载更多
    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // The boolean argument is ignored, and reconnect and load-more both refetch whatever page
        // the list view reports.
        page = pager;
        getListDate();
    }


    //打开专题详情
    @Override
    public void setOnItemClick(CategoryDataInfo c, SimpleDraweeView ivView) {
        // isFastClick drops rapid repeat taps, so a double tap opens the details screen only once.
        if (!utils.isFastClick()) {
            MobUtil.onEvent(getActivity(), "topic_list_to_detail");
            Intent mIntent = new Intent(getActivity(), CategoryDetailsActivity_.class);
            mIntent.putExtra("title", c.getCate_title());
            mIntent.putExtra("subTitle", c.getCate_description());
            mIntent.putExtra("headViewUrl", c.getCate_thumb());
            // Concatenating with "" turns the id into a String extra, whatever its declared type.
            mIntent.putExtra("cate_id", "" + c.getCate_id());
            mIntent.putExtra("have_data", "1");
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * ****************监听网络状态*********************
     */
    Observer netChangeObser = new Observer() {

        @Override
        public void update(Observable o, Object arg) {
        }
    };

    @Override
    public void onDestroy() {
        // Removed from the shared observable before teardown, so that observable no longer holds a
        // reference to this fragment.
        NetChangeObserver.getNetChangeObserver().deleteObserver(netChangeObser);
        super.onDestroy();
    }

    @Override
    public void onCacheImage(String path) {
        // Passes the work to the background saveImage, so the image cache is written off the main
        // thread.
        saveImage(path);
    }

    @Background
    void saveImage(String path) {
        imageUtils.cacheImage(path);
    }
}
