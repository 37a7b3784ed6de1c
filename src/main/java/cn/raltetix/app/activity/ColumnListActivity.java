/*
 * Shows a paged list of columns; a tapped column opens its detail screen. Night and light modes
 * restyle the background, the toolbar, the back icon and the status bar. On views ready it starts
 * the first load and sets up the audio bar: it observes audio state and reads the current media to
 * decide whether the bar shows as playing. Network results come back through setNet with type 0
 * into getDate, which creates, replaces or extends the adapter by page. Both observers added here
 * are removed in onDestroy.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.ColumnListAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.DiscoveryColumn;
import cn.raltetix.app.net.result.ColumnResult;
import cn.raltetix.app.observer.AudioParentObserver;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.myrecycleview.listview.NetChangeObserver;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_column_list)
public class ColumnListActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener,
        ColumnListAdapter.onItemClickLinstener, MainActivity.OnAudioFinishListener {

    /**
     * Observer with an empty body, registered with the network-change subject and removed in
     * onDestroy.
     */
    Observer netChangeObser = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
        }
    };

    @Override
    @AfterInject
    void afterInject() {
        NetChangeObserver.getNetChangeObserver().addObserver(netChangeObser);
    }

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvAllSign;
    @ViewById(R.id.ll_column)
    LinearLayout llColumn;

    @Override
    protected void nightMode() {
        llColumn.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);

        // The status bar color can only be set on Lollipop and later; on older versions only the
        // views change.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        llColumn.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvAllSign.setTextColor(NightPattern.BG_404146);
        // In light mode the toolbar and status bar turn transparent, so the layout background
        // shows behind them.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void afterViews() {
        mvMv.startLoad();
        getListDate();
        musicAnimControl();
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    /**
     * Registers this activity for audio state changes and audio-finish callbacks, then syncs the
     * bar with the current media.
     */
    private void musicAnimControl() {
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        rocket();
        setAudioTitleShow();
    }

    /**
     * The audio bar is shown only when some media with an article id is loaded. Types 1 and 2 mark
     * it as started, and any other type marks it as not started.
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

    @ViewById
    MyRecycleView mvMv;
    private int page = 1;
    private ColumnResult cResult;
    private ColumnListAdapter mAdapter;

    @Background
    void getListDate() {
        cResult = netHandler.getColumn(page);
        setNet(cResult, 0, null, mvMv);
    }

    /**
     * Ignores any response whose result or data is null. The first page 1 creates the adapter and
     * turns on load-more, item animation and click callbacks. A later page 1 replaces the list,
     * and other pages append along with the reported total.
     */
    @Override
    void getDate(int type) {
        if (type == 0) {
            if(cResult.getResult() != null) {
                if (cResult.getResult().getData() != null) {
                    if (page == 1 && mAdapter == null) {
                        mAdapter = new ColumnListAdapter(this, cResult.getResult().getData(), R.layout.item_column_list);
                        mvMv.setNeedLoadingMore(true);
                        mvMv.setItemAnim();
                        mvMv.setOnLoadingClick(this);
                        mAdapter.setOnItemClickLinstener(this);
                        mvMv.setAdapter(mAdapter);
                    } else if (page == 1) {
                        mAdapter.setList(cResult.getResult().getData());
                    } else {
                        mAdapter.addListMore(cResult.getResult().getData(), cResult.getResult().getTotal());
                    }
                }
            }
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getListDate();
    }

    @Override
    public void setOnItemClick(DiscoveryColumn c, SimpleDraweeView ivView) {
        if (!utils.isFastClick()) {
            Intent mIntent = new Intent(this, SpecialDetailsActivity_.class);
            mIntent.putExtra("cate_id", c.getId());
            startActivity(mIntent);
        }
    }

    @Override
    public void onDestroy() {
        NetChangeObserver.getNetChangeObserver().deleteObserver(netChangeObser);
        super.onDestroy();
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
    }

    // 图片缓存
    @Override
    public void onCacheImage(String path) {
        saveImage(path);
    }

    /**
     * Caches the image from the adapter's callback on a background thread.
     */
    @Background
    void saveImage(String path) {
        imageUtils.cacheImage(path);
    }
}
