/*
 * Shows the user's submission records as a paged list with a load-more footer. onResume resets to
 * page 1 and fetches. A load-more click sets the requested page and fetches that page. getDate(0)
 * then either creates the adapter, replaces its list, or appends to it. nightMode and lightMode
 * recolor the root layout, toolbar, back icon and status bar.
 */
package cn.raltetix.app.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.SubRecordAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.SubRecordResult;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sub_record)
public class SubRecordActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener {

    private SubRecordAdapter mAdapter;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById
    MyRecycleView mvMv;
    /**
     * 1-based page number shared by the fetch and setAdapter, which uses it to tell a fresh load
     * from a load-more.
     */
    private int page = 1;
    @Bean
    TimeUtils timeUtils;
    @ViewById
    LinearLayout drawerLayout;
    private SubRecordResult mResult;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @Override
    void afterViews() {
        tvToolbarTitle.setText("投稿记录");
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            // setStatusBarColor exists only from Lollipop on, so older devices keep the default
            // status bar color.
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
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so setAdapter replaces the list instead of
        // appending a refetched later page.
        page = 1;
        mvMv.startLoad();
        getSubRecord();
    }

    @Background
    void getSubRecord() {
        // Fetches on a background thread. mvMv is passed to setNet, which receives the list view
        // along with the result.
        mResult = netHandler.getSubRecordResult(page);
        setNet(mResult, 0, null, mvMv);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            setAdapter();
        }
    }

    private void setAdapter() {
        // The first page with no adapter yet builds it and wires load-more. A later page 1
        // replaces the data, and any other page appends. Example: resume gives page 1 and setList;
        // a footer click with pager 2 gives addListMore.
        if (mAdapter == null && page == 1) {
            mAdapter = new SubRecordAdapter(this, mResult.getResult().getData(), R.layout.item_sub_record, timeUtils);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }

    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getSubRecord();
    }

}
