/*
 * Lists sign entries page by page in a MyRecycleView, passing a typeface loaded from assets to the
 * adapter. Each resume resets to page 1 and fetches in the background. The result goes to setNet
 * with type 0, and getDate(0) builds or updates the adapter. Load-more taps set the page and fetch
 * it. Night mode recolours the background, toolbar, back icon, title and status bar.
 */
package cn.raltetix.app.activity;

import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.MoreSignAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.SignResult;
import cn.raltetix.app.utils.TimeUtils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more_day_sign)
public class MoreDaySignActivity extends BaseActivity  implements MyRecycleView.OnLoadingClickLinstener{

    @ViewById
    MyRecycleView mvMv;
    @Bean
    TimeUtils timeUtils;
    @ViewById(R.id.tv_all_sign)
    TextView tvAllSign;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.drawer_layout)
    CoordinatorLayout drawerLayout;
    private int page = 1;
    private MoreSignAdapter mAdapter;
    private SignResult result;
    /**
     * Loaded in afterViews and handed to the adapter when it is first created.
     */
    private Typeface fontFace;
    @Override
    void afterViews() {
        // createFromAsset throws a RuntimeException if the font asset cannot be found.
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/MFKeSong-Regular.ttf");
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        //设置状态栏颜色
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
        // Only the background is reset; the back icon, title colour, toolbar and status bar set by
        // nightMode stay as they were.
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
    }

    /**
     * Each resume restarts loading from the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // For example, after load-more has reached page 3, returning here resets to 1, so
        // setAdapter replaces the list instead of appending.
        page = 1;
        mvMv.startLoad();
        getSignList();
    }

    @Override
    void getDate(int type) {
        switch (type){
            case 0:
                setAdapter();
                break;
        }
    }

    private void setAdapter(){
        // There are three cases. The first load creates the adapter, a later page-1 load replaces
        // the list, and any higher page appends its rows.
        if (mAdapter == null && page == 1) {
            mAdapter = new MoreSignAdapter(this,result.getResult().getData(),R.layout.item_more_day_sign,imageUtils,timeUtils,fontFace);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if(page == 1){
            mAdapter.setList(result.getResult().getData());
        }else {
            mAdapter.addListMore(result.getResult().getData());
        }
    }

    @Background
    void getSignList() {
        // result is the shared field setAdapter reads once setNet hands off with type 0.
        result = super.netHandler.getSignList(page);
        setNet(result,0,null,mvMv);
    }

    @Override
    public void setOnRecylerViewClick(boolean actionType, int pageIndex) {
        // pageIndex is supplied by the list; storing it before the fetch makes setAdapter append
        // rather than replace.
        page = pageIndex;
        getSignList();
    }
}
