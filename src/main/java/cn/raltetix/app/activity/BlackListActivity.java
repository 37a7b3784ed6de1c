/*
 * Shows the user's block list as a paged list whose toolbar title carries the total count. Each
 * fetch runs on a background thread and its result goes to setNet with type 0. getDate(0) then
 * updates the title and hands the rows to addAdapter. The list view requests later pages through
 * setOnRecylerViewClick, and tapping a row opens that user's profile.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.BlackListAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.BlackListResult;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_blacklist)
public class BlackListActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener,BlackListAdapter.OnClickItemListener {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById
    LinearLayout drawerLayout;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById
    MyRecycleView mvMv;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvAllSign;
    @App
    MyApplication mApp;

    private PopupWindow mPopWindow;

    private BlackListAdapter mAdapter;
    private BlackListResult mResult;
    /**
     * Page most recently requested; getBlacklist sends it, and addAdapter uses it to choose
     * between replacing and appending rows.
     */
    private int page = 1;
    private int mTotal;

    @Override
    void afterViews() {

    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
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
        tvAllSign.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list reloads on every resume, so entries changed on another screen are reflected. It
     * fetches page 1 again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mvMv.startLoad();
        page = 1;
        getBlacklist();
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            // The total comes from the response's page info, not from the rows loaded so far, so
            // 45 blocked users shows 45 even when only the first page is loaded.
            mTotal = mResult.getResult().getPageInfo().getTotal();
            tvAllSign.setText("黑名单(" + mTotal + ")");
            addAdapter();
        }
    }

    /**
     * The first response creates the adapter and turns on load-more, a later page 1 replaces the
     * rows, and any other page appends; e.g. after pages 1 to 3 are loaded, a resume sets page
     * back to 1 and the fresh first page replaces all three.
     */
    private void addAdapter() {
        if (mAdapter == null && page == 1) {
            mAdapter = new BlackListAdapter(this, mResult.getResult().getData(), R.layout.item_blacklist);
            mvMv.setAdapter(mAdapter);
            mvMv.setNeedLoadingMore(true);
            mvMv.setOnLoadingClick(this);
            mvMv.setAdapternvertedOrder();
            mAdapter.setOnClickItemListener(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Background
    void getBlacklist() {
        // Reads the page field when it runs, so the page set by onResume or by the load-more
        // callback is the one fetched.
        mResult = netHandler.getBlackList(page);
        setNet(mResult,0,null, mvMv);
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // Stored before fetching because getBlacklist and addAdapter both read the field rather
        // than a parameter.
        page = pager;
        getBlacklist();
    }

    /**
     * The user id is passed as a string extra named "userId". The row is read from the adapter's
     * list, which holds every loaded page (mResult holds only the last one).
     */
    @Override
    public void OnClick(int position) {
        int to_user_id = mAdapter.getList().get(position).getTo_user_id();
        Intent intent = new Intent(this, OtherPersonActivity_.class);
        intent.putExtra("userId", String.valueOf(to_user_id));
        startActivity(intent);
    }
}
