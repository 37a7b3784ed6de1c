/*
 * Lists articles written by another user in a paged MyRecycleView and lets the viewer collect or
 * uncollect them. afterViews takes the user id from OtherPersonActivity and registers with
 * EventBus. onResume and the load-more callback call getWriteListBySelf, whose result is handed to
 * setNet with flag 0. getDate's flag 0 branch then either shows the empty layout or feeds
 * addAdapter. The adapter's isCollect callback records the article id and sends setCollect in the
 * background. Its response is handled in getDate's flag 2 branch, which shows a toast, posts a
 * CollectEvent and updates that row.
 */
package cn.raltetix.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity;
import cn.raltetix.app.adapter.WriteListByOtherAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 创作fragment
 */
@EFragment(R.layout.fragment_create_other)
public class OtherCreatFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener,
        WriteListByOtherAdapter.OnLongClickDeletePubedListener {

    @Bean(Utils.class)
    IUtils iUtils;


    @ViewById(R.id.ll_other_create)
    LinearLayout llotherCreate;

    @ViewById
    MyRecycleView mvMv;

    @Bean
    TimeUtils mTimeUtils;

    @ViewById(R.id.rl_no_create)
    RelativeLayout rlNoCreate;

    @ViewById(R.id.tv_no_write)
    TextView tvNoWrite;

    private BaseResult mCollctResult;
    private WriteListBySelfResult result;
    /**
     * Typed host activity, null until afterViews runs; setNightPattern and the toasts check it
     * before use.
     */
    private OtherPersonActivity mActivity;
    private WriteListByOtherAdapter mAdapter;
    /**
     * 1 replaces the list; higher pages append to it.
     */
    private int page = 1;
    private String userId;

    /**
     * Id most recently passed to isCollect; getDate reports and updates this id once the collect
     * response arrives.
     */
    private int nowId;

    /**
     * Collect state from the last response, 1 for collected and 0 for not, handed to the adapter
     * together with nowId.
     */
    private int collect;


    @Override
    void afterViews() {
        mActivity = (OtherPersonActivity) getActivity();
        userId = mActivity.getUserId_2();
        setNightPattern();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NightPatternEvent event) {
        setNightPattern();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setNightPattern() {
        if (mActivity != null) {
            boolean nightFlag = SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false);
            if (!nightFlag) {
                tvNoWrite.setTextColor(NightPattern.BG_404146);
            } else {
                tvNoWrite.setTextColor(NightPattern.BG_9A9A9A);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mvMv.startLoad();
        page = 1;
        getWriteListBySelf();
    }

    @Override
    void getDate(int flag) {
        if (flag == 0) {
            // A page-info total of 0 shows the empty layout instead of the list; any other total
            // builds or extends the list.
            if (result.getResult().getPageInfo().getTotal() == 0) {
                if (rlNoCreate != null) {
                    rlNoCreate.setVisibility(View.VISIBLE);
                }
                if (mvMv != null) {
                    mvMv.setVisibility(View.GONE);
                }
            } else {
                if (rlNoCreate != null) {
                    rlNoCreate.setVisibility(View.GONE);
                }
                if (mvMv != null) {
                    mvMv.setVisibility(View.VISIBLE);
                }
                addAdapter();
            }
        } else if (flag == 2) {
            // Only this exact success text counts as collected, and any other message is treated
            // as a cancel; for example, a matching message posts CollectEvent(1, id), and anything
            // else posts CollectEvent(0, id).
            if(mCollctResult.getMessage().equals("收藏文章信息成功")){
                if (mActivity != null) {
                    Toasty.success(mActivity, mActivity.getString(R.string.str_collect_success), 0).show();
                }
                EventBus.getDefault().post(new CollectEvent(1,nowId));
                collect = 1;
            }else {
                if (mActivity != null) {
                    Toasty.success(mActivity, mActivity.getString(R.string.str_cancel_success), 0).show();
                }
                EventBus.getDefault().post(new CollectEvent(0,nowId));
                collect = 0;
            }

            // Runs in both cases and updates the row matching nowId with the new state.
            mAdapter.setCollectView(collect, nowId);
        }
    }

    private void addAdapter() {
        // With page 1 and no adapter yet, it is built and this fragment is registered for
        // load-more and adapter callbacks.
        if (mAdapter == null && page == 1) {
            mAdapter = new WriteListByOtherAdapter(getActivity(), result.getResult().getData(),
                    R.layout.item_write_by_other_list,mTimeUtils,iUtils,userId);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
            mAdapter.setOnLongClickDeletePubedListener(this);
        } else if (page == 1) {
            mAdapter.setList(result.getResult().getData());
        } else {
            mAdapter.addListMore(result.getResult().getData());
        }
    }

    @Background
    void getWriteListBySelf() {
        // No result code is checked here; setNet receives every response with flag 0.
        result = netHandler.getWriteListByOther(userId, page);
            setNet(result, 0, null, mvMv);
    }

    @Override
    public void setOnRecylerViewClick(boolean isLoading, int page) {
        this.page = page;
        getWriteListBySelf();
    }

    @Override
    public void isCollect(int id) {
        // Stored before the background request so getDate can name the article when the response
        // arrives.
        nowId = id;
        setCollect(id);
    }

    //收藏
    @Background
    void setCollect(int id) {
        // The request is skipped entirely when the network flag is off, leaving the state and the
        // toasts unchanged.
        if(Constant.HASINTENTNET){
            mCollctResult = netHandler.postCollectArticle(id+"");
            // 0x002 equals 2, which selects getDate's collect branch.
            setNet(mCollctResult,0x002,null,null);
        }
    }
}
