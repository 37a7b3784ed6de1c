/*
 * Lists the articles the signed-in user has written, page by page, and lets the user start a new
 * one, edit, delete, share, or collect and uncollect an item. Every network call runs in the
 * background and passes its result to setNet with a type number. getDate then acts on that type: 0
 * fills the list or shows the empty view, 1 reloads after a delete, 2 opens the editor with the
 * fetched article, and 3 updates the collect state. The adapter callbacks save mUuid,
 * mHeadViewUrl, mIsPublic and nowId before their requests, because getDate reads them when the
 * result arrives.
 */
package cn.raltetix.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.adapter.WriteListBySelfAdapter;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.event.CollectionEvent;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;
import cn.raltetix.app.net.result.ArticleResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.MyUmShareView;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Listens for the list's load-more clicks and the adapter's write, share, remove and collect
 * actions.
 */
@EFragment(R.layout.fragment_create)
public class CreateFragment extends BaseFragment implements MyRecycleView.OnLoadingClickLinstener, WriteListBySelfAdapter.OnLongClickDeletePubedListener {

    @ViewById
    MyRecycleView mvMv;
    private MyUmShareView myUmShareView;

    @ViewById(R.id.rl_no_create)
    RelativeLayout rlNoCreate;

    @ViewById(R.id.tv_create)
    TextView tvCreat;

    @ViewById(R.id.tv_must)
    TextView tvMust;


    private BottomSheetDialog mBottomSheetDialog;
    private String mUuid;
    private String mHeadViewUrl;
    private int mIsPublic;
    /**
     * Written by getArt on a background thread and read by the type 2 branch of getDate to fill
     * the editor.
     */
    private ArticleResult mArticleResult;
    /**
     * Written by setCollect; the type 3 branch compares its message to decide whether the article
     * is now collected.
     */
    private BaseResult mCollctResult;
    /**
     * 1 when the last toggle collected the article, 0 when it removed it; handed to the adapter
     * together with nowId.
     */
    private int collect;
    /**
     * Id of the article whose collect toggle is pending, read when the type 3 result arrives.
     */
    private int nowId;

    @Bean(Utils.class)
    IUtils iUtils;

    private WriteListBySelfResult result;

    private WriteListBySelfAdapter mAdapter;
    private int page = 1;

    @Bean
    TimeUtils mTimeUtils;
    private int mArtId;

    @Override
    void afterViews() {
        EventBus.getDefault().register(this);
        // Tapping the empty view opens the editor with a blank title and content, the example
        // placeholders and isLocal true; the edit path in getDate sends isLocal false instead.
        rlNoCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.onEvent(mActivity, "writer_add");
                Intent i = new Intent(getContext(), WritingActivity_.class);
                Bundle b = new Bundle();
                b.putString("TITLE_PARAM", "");
                b.putString("CONTENT_PARAM", "");
                b.putString("TITLE_PLACEHOLDER_PARAM", getString(R.string.example_post_title_placeholder));
                b.putString("CONTENT_PLACEHOLDER_PARAM", getString(R.string.example_post_content_placeholder));
                b.putInt("EDITOR_PARAM", 1);
                i.putExtras(b);
                i.putExtra("isLocal", true);
                startActivity(i);
            }
        });
        setNigthPattern();
    }

    private void setNigthPattern() {
        // The night flag defaults to false, so both texts use the light colour until night mode is
        // saved.
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            tvMust.setTextColor(NightPattern.BG_404146);
            tvCreat.setTextColor(NightPattern.BG_404146);
        } else {
            tvMust.setTextColor(NightPattern.BG_9A9A9A);
            tvCreat.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    public void onEventMainThread(NightPatternEvent event) {
        setNigthPattern();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        mvMv.startLoad();
        getWriteListBySelf();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists, hence the null check on mvMv before the fetch.
        if (isVisibleToUser) {
            page = 1;
            if (mvMv != null) mvMv.startLoad();
            getWriteListBySelf();
        }
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            // The decision uses the total from the page info, not the size of this page, so an
            // empty later page still keeps the list visible.
            if (result.getResult().getPageInfo().getTotal() == 0) {
                if (rlNoCreate != null) rlNoCreate.setVisibility(View.VISIBLE);
                mvMv.setVisibility(View.GONE);
            } else {
                if (rlNoCreate != null) rlNoCreate.setVisibility(View.GONE);
                mvMv.setVisibility(View.VISIBLE);
                addAdapter();
            }
        } else if (type == 1) {
            // Type 1 is a successful delete. The list reloads from the first page, then a fixed
            // success text is shown.
            page = 1;
            getWriteListBySelf();
            mvMv.startLoad();
            Toasty.success(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
            if (mActivity != null) {
                MobUtil.onEvent(mActivity, "writer_edit");
                Intent i = new Intent(mActivity, WritingActivity_.class);
                Bundle b = new Bundle();
                b.putString("TITLE_PARAM", "");
                b.putString("CONTENT_PARAM", "");
                b.putString("TITLE_PLACEHOLDER_PARAM", mActivity.getString(R.string.example_post_title_placeholder));
                b.putString("CONTENT_PLACEHOLDER_PARAM", mActivity.getString(R.string.example_post_content_placeholder));
                b.putInt("EDITOR_PARAM", 1);
                i.putExtras(b);
                i.putExtra("uuid", mUuid);
                i.putExtra("path", mHeadViewUrl);
                i.putExtra("title", mArticleResult.getResult().getArtTitle());
                i.putExtra("content", mArticleResult.getResult().getArtContent());
                i.putExtra("isPublish", true);
                i.putExtra("isPublic", mIsPublic);
                i.putExtra("isLocal", false);
                mActivity.startActivity(i);
            }
        } else if (type == 3) {
            // Only this exact server message counts as collected. Example: that message sets
            // collect to 1 and posts CollectEvent(1, nowId); any other message sets 0 and posts
            // CollectEvent(0, nowId).
            if (mCollctResult.getMessage().equals("收藏文章信息成功")) {
                if (mActivity != null) {
                    Toasty.success(mActivity, mActivity.getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
                }
                EventBus.getDefault().post(new CollectEvent(1, nowId));
                collect = 1;
            } else {
                if (mActivity != null) {
                    Toasty.success(mActivity, mActivity.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
                }
                EventBus.getDefault().post(new CollectEvent(0, nowId));
                collect = 0;
            }
            mAdapter.setCollectView(collect, nowId);
            // CollectionFragment reloads its list from page 1 when it receives this event.
            EventBus.getDefault().post(new CollectionEvent());
        }
    }

    private void addAdapter() {
        //判断当第一页的时候做初次的适配器设置
        if (mAdapter == null && page == 1) {
            // The adapter also receives the current user id string along with the first page of
            // data.
            mAdapter = new WriteListBySelfAdapter(getActivity(), result.getResult().getData(), R.layout.item_write_by_self_list, mTimeUtils, iUtils, MyApplication.getInstance().getUserIdString());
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
        // When logged out no request is made, and setNet receives whatever result already holds.
        if (mainApp.isLogin()) {
            result = netHandler.getWriteListBySelf(page);
        }
        setNet(result, 0, null, mvMv);
    }

    @Background
    void deletePubedArticle(String uuid) {
        // The article is removed by uuid; type 1 reloads from page 1 and shows the success toast.
        BaseResult baseResult = netHandler.postWritePubDel(uuid);
        setNet(baseResult, 1, null, null);
    }


    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        Log.d("nail", "pager===" + pager);
        // Stored before the fetch because getWriteListBySelf reads the page field.
        page = pager;
        getWriteListBySelf();

    }

    @Override
    public void rlWrite(WriteListBySelfDataInfo writeInfo) {
        // Uuid, thumbnail and public flag are saved here because the editor opens only after the
        // article fetch returns with type 2.
        mUuid = writeInfo.getUuid();
        mHeadViewUrl = writeInfo.getArtThumb();
        mIsPublic = writeInfo.getIsPublic();
        getArt(writeInfo.getArtId());
    }

    @Override
    public void rlShare(WriteListBySelfDataInfo writeInfo) {
        if (mActivity != null && Constant.HASINTENTNET) {
            myUmShareView = new MyUmShareView(mActivity);
            // Unlike the collection list, the summary here is always a single space.
            String summary = " ";
            // An empty thumbnail falls back to the app icon; either way the share link is built
            // from the article id.
            if (TextUtils.isEmpty(writeInfo.getArtThumb())) {
                //没有图片的时候 赋值默认图片
                myUmShareView.setShareContent(writeInfo.getArtTitle(), summary, "http://app.share-host.example/share/article/" + writeInfo.getArtId(), R.mipmap.icon_app);
                myUmShareView.setShow(R.layout.fragment_create);
            } else {
                myUmShareView.setShareContent(writeInfo.getArtTitle(), summary, "http://app.share-host.example/share/article/" + writeInfo.getArtId(), writeInfo.getArtThumb());
                myUmShareView.setShow(R.layout.fragment_create);
            }
        }

    }


    @Override
    public void isCollect(int id) {
        // Kept before the request so the type 3 branch can update the right item and name it in
        // the events.
        nowId = id;
        setCollect(id);
    }


    @Background
    void getArt(int id) {
        // The article is fetched with the current user id; the result is passed as type 2 to open
        // the editor.
        mArticleResult = netHandler.getArticles(id, MyApplication.getInstance().getUserIdString());
        setNet(mArticleResult, 2, null, null);
    }

    @Override
    public void rlRemove(String uuid) {
        deletePubedArticle(uuid);
    }


    @Background
    void setCollect(int id) {
        // Without the network flag no request is sent and the collect state does not change.
        if (Constant.HASINTENTNET) {
            mCollctResult = netHandler.postCollectArticle(id + "");
            setNet(mCollctResult, 3, null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is unregistered from EventBus as well, but only if it was ever created.
        if (mAdapter != null) EventBus.getDefault().unregister(mAdapter);
    }
}
