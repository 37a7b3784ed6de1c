/*
 * Shows the signed-in user's collected articles in a paged list and lets the user remove an item
 * from the collection or share it. getOtherCollectList runs in the background, stores the page in
 * mResult and passes it to setNet as type 0. getDate handles type 0 by showing the list and
 * filling the adapter. A removal goes through setCollect, whose result is passed as type 1; that
 * branch reloads page one and posts a CollectEvent carrying the removed id. The page field is
 * shared by every load path and must be set before a fetch starts.
 */
package cn.raltetix.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CollectionAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.event.CollectionEvent;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.OtherUserCollectedResult;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.view.MyUmShareView;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the list's load-more listener and the adapter's collect and share listener, so paging
 * and per-item actions all come back to this fragment.
 */
@EFragment(R.layout.fragment_collection)
public class CollectionFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener, CollectionAdapter.CollectOnClick {

    @ViewById
    MyRecycleView mvMv;

    @ViewById(R.id.rl_no_create)
    RelativeLayout rlNoCreate;

    @Bean
    ImageUtils mImageUtils;

    /**
     * Created on the first page-one result and reused afterwards; setAdapter decides between
     * creating, replacing and appending.
     */
    private CollectionAdapter mAdapter;
    /**
     * Written on a background thread by getOtherCollectList and read by setAdapter when getDate
     * runs with type 0.
     */
    private OtherUserCollectedResult mResult;

    @ViewById(R.id.tv_no_collection)
    TextView tvNoCollection;

    /**
     * One-based page to fetch next; setAdapter replaces the list when it is 1 and appends for any
     * higher page.
     */
    private int page = 1;
    private MyUmShareView myUmShareView;

    @App
    MyApplication mApp;
    /**
     * Id of the last article whose collect button was tapped, kept so the type 1 branch of getDate
     * can post it once the response arrives.
     */
    private int mArtId;


    @Override
    void afterViews() {
        // Registration lasts until onDestroy, so both onEventMainThread handlers receive events
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        mvMv.setNoDateRes(R.drawable.icon_no_fav);
        setNigthPattern();
    }

    private void setNigthPattern() {
        // The preference defaults to false, so the light colour is used when no night setting was
        // ever saved.
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            tvNoCollection.setTextColor(NightPattern.BG_404146);
        } else {
            tvNoCollection.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so a collection changed on another screen shows up on
        // return. It starts again from the first page, which replaces the list.
        page = 1;
        mvMv.startLoad();
        getOtherCollectList();
    }


    @Override
    void getDate(int type) {
        // Type 0 is a loaded page: hide the empty view, show the list, then fill or extend the
        // adapter.
        if (type == 0) {
            if (rlNoCreate != null) rlNoCreate.setVisibility(View.GONE);
            mvMv.setVisibility(View.VISIBLE);
            setAdapter();
        } else if (type == 1) {
            if (mvMv != null) {
                page = 1;
                mvMv.startLoad();
                getOtherCollectList();
            }
            if (mActivity != null) {
                Toasty.success(mActivity, mActivity.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
            }
            EventBus.getDefault().post(new CollectEvent(0, mArtId));
        }
    }

    private void setAdapter() {
        //判断当第一页的时候做初次的适配器设置
        if (mAdapter == null && page == 1) {
            mAdapter = new CollectionAdapter(getContext(), mResult.getResult().getData(), R.layout.item_collection_list, mImageUtils);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
            mAdapter.setCollectOnClick(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Background
    void getOtherCollectList() {
        // When logged out no request is made and mResult keeps its earlier value; the null check
        // below ends the call only if nothing was ever fetched.
        if (mainApp.isLogin()) {
            mResult = netHandler.getOtherUserCollected(page, MyApplication.getInstance().getUserIdString());
        }
        if (mResult == null) {
            return;
        }

        if (mResult.getCode() == 200) {
            setNet(mResult, 0, null, mvMv);
        } else if (mResult.getMessage().equals("没有任何收藏数据") && page == 1) {
            if (page == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rlNoCreate != null) rlNoCreate.setVisibility(View.VISIBLE);
                        mvMv.setVisibility(View.GONE);

                    }
                });
            }

        } else {
            // Any other failure reaches the adapter as addListMore(null) on the UI thread, and
            // only once an adapter exists.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.addListMore(null);
                    }
                }
            });
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // The load-more callback supplies the page number, which is stored first because
        // getOtherCollectList reads the field.
        page = pager;
        getOtherCollectList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by screens that change collections, so this list reloads from the first page.
     */
    public void onEventMainThread(CollectionEvent event) {
        if (mvMv != null) {
            page = 1;
            mvMv.startLoad();
            getOtherCollectList();
        }
    }

    /**
     * Recolours the empty-state text and redraws the items so they pick up the new mode.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNigthPattern();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void collectOnclick(int artId) {
        // Stored before the request so the id is still known when the result comes back as type 1.
        mArtId = artId;
        setCollect(artId);
    }

    @Override
    public void ivShare(ArticleInfo mResult) {
        if (mActivity != null && Constant.HASINTENTNET) {
            myUmShareView = new MyUmShareView(mActivity);
            // Defaults to a single space when the article has no digest.
            String summary = " ";
            if (!utils.isEmpty(mResult.getArtDigest())) summary = mResult.getArtDigest();
            // An empty thumbnail falls back to the app icon resource; either way the share link is
            // built from the article id.
            if (TextUtils.isEmpty(mResult.getArtThumb())) {
                //没有图片的时候 赋值默认图片
                myUmShareView.setShareContent(mResult.getArtTitle(), summary, "http://app.share-host.example/share/article/" + mResult.getArtId(), R.mipmap.icon_app);
                myUmShareView.setShow(R.layout.fragment_collection);
            } else {
                myUmShareView.setShareContent(mResult.getArtTitle(), summary, "http://app.share-host.example/share/article/" + mResult.getArtId(), mResult.getArtThumb());
                myUmShareView.setShow(R.layout.fragment_collection);
            }
        }

    }

    @Background
    void setCollect(int id) {
        // Without a network flag nothing is sent and the user gets no feedback.
        if (Constant.HASINTENTNET) {
            BaseResult mCollctResult = netHandler.postCollectArticle(id + "");
            // Passed as type 1 with no loading dialog and no list view.
            setNet(mCollctResult, 1, null, null);
        }
    }

}
