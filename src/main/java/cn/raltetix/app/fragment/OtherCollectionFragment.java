/*
 * Shows another user's collected items in a paged MyRecycleView inside OtherPersonActivity,
 * reading that user's id from the activity once the views are bound. onResume and the list's
 * load-more callback both set page and then call getOtherCollectList. That method fetches on a
 * background thread and passes a code-200 response to setNet with flag 0, the flag getDate handles
 * by revealing the list and calling setAdapter. setAdapter builds, replaces or extends the adapter
 * depending on page. The fragment registers with EventBus after views are bound and unregisters in
 * onDestroy, so night-mode events recolor the empty-state text and redraw the rows.
 */
package cn.raltetix.app.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity;
import cn.raltetix.app.adapter.OtherCollectionAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.result.OtherUserCollectedResult;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.SPUtils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_collection_other)
public class OtherCollectionFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener {


    @ViewById
    MyRecycleView mvMv;

    private OtherCollectionAdapter mAdapter;
    @Bean
    ImageUtils mImageUtils;
    @App
    MyApplication mApp;

    @ViewById(R.id.rl_no_create)
    RelativeLayout rlNoCreate;
    @ViewById(R.id.tv_no_collection)
    TextView tvNoCollection;

    /**
     * Page number of the next request; 1 makes the result replace the list, and any higher value
     * appends to it.
     */
    private int page = 1;
    /**
     * Written on the background thread and read by setAdapter, so each load overwrites it before
     * the list uses it.
     */
    private OtherUserCollectedResult mResult;
    private String userId;

    @Override
    void afterViews() {
        OtherPersonActivity activity = (OtherPersonActivity) getActivity();
        // Read once here; every later request from this fragment uses this id.
        userId = activity.getUserId_2();
        setNigthPattern();
        EventBus.getDefault().register(this);
    }

    private void setNigthPattern() {
        // Falls back to day colors when no night flag has been saved.
        boolean nightFlag = SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false);
        if (!nightFlag) {
            tvNoCollection.setTextColor(NightPattern.BG_404146);
        } else {
            tvNoCollection.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the adapter check covers events that arrive before the first
     * successful load.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNigthPattern();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the list is replaced rather than appended to.
        page = 1;
        mvMv.startLoad();
        getOtherCollectList();
    }

    @Override
    void getDate(int flag) {
        // Only flag 0, the value getOtherCollectList passes to setNet, touches the list; other
        // flags are ignored here.
        if (flag == 0) {
            if (rlNoCreate != null) {
                rlNoCreate.setVisibility(View.GONE);
            }
            if (mvMv != null) {
                mvMv.setVisibility(View.VISIBLE);
            }
            setAdapter();
        }
    }

    private void setAdapter() {
        // With page 1 and no adapter yet, the adapter is built and load-more clicks are wired back
        // to this fragment; later, page 1 replaces the data and page 2 or above appends it.
        if (mAdapter == null && page == 1) {
            mAdapter = new OtherCollectionAdapter(getContext(), mResult.getResult().getData(), R.layout.item_collection_other_list, mImageUtils);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Background
    void getOtherCollectList() {
        mResult = netHandler.getOtherUserCollected(page, userId);
        // Code 200 goes to setNet; any other code is either a failed page or the fixed message
        // handled below.
        if (mResult.getCode() == 200) {
            setNet(mResult, 0, null, mvMv);
        } else if (!mResult.getMessage().equals("没有任何收藏数据") || page != 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.addListMore(null);

                }
            });

        } else {
            // Only a first-page response with that message swaps the list for the empty-state
            // layout; the null checks cover views cleared by onDestroyView.
            if (page == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rlNoCreate != null)
                            rlNoCreate.setVisibility(View.VISIBLE);
                        if (mvMv != null)
                            mvMv.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean isLoading, int page) {
        this.page = page;
        getOtherCollectList();
    }
}
