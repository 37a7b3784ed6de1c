/*
 * Shows the user's submitted articles as a paged list, with a link to the submission record screen
 * and light or night colouring. Each resume resets to page 1 and fetches; the list's load-more
 * callback fetches a later page. Fetch results reach getDate through the base class's setNet, and
 * type 0 leads to setAdapter, which builds, replaces or extends the list.
 */
package cn.raltetix.app.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.SublistAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.SubArticleListResult;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 投稿类
 */
@EActivity(R.layout.activity_solicit_article)
public class SolicitArticleActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener {
    /**
     * The page number to request next. onResume resets it to 1, and setAdapter uses it to choose
     * between building, replacing and appending.
     */
    private int page=1;

    @ViewById
    MyRecycleView mvMv;

    @ViewById
    LinearLayout drawerLayout;

    @ViewById(R.id.back)
    ImageView back;

    @ViewById(R.id.tv_sub)
    TextView tvSub;

    @ViewById(R.id.tv_sub_record)
    TextView tvSubRecord;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    private SublistAdapter mAdapter;
    private SubArticleListResult mResult;

    /**
     * Left empty; the list is first filled from onResume rather than here.
     */
    @Override
    void afterViews() {

    }

    /**
     * Night colours for the background, back icon, both labels and toolbar. The status bar is also
     * recoloured black.
     */
    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvSub.setTextColor(NightPattern.BG_9A9A9A);
        tvSubRecord.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        // The status-bar colour API exists only from Lollipop, so older devices keep their bar
        // unchanged. Any failure is printed and ignored.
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

    /**
     * In light mode the toolbar is fully transparent (alpha 0 in 0x00000000), while the status bar
     * is opaque white (0xFFFFFFFF).
     */
    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvSub.setTextColor(NightPattern.BG_404146);
        tvSubRecord.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(0x00000000);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0xFFFFFFFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list reloads on every resume, starting again from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page=1;
        mvMv.startLoad();
        getSubList();
    }

    /**
     * Runs off the UI thread because the network call blocks. setNet receives type 0, which is the
     * value getDate checks to refresh the list.
     */
    @Background
    void getSubList(){
        mResult=netHandler.getSubList(page);
        setNet(mResult,0,null,mvMv);
    }

    /**
     * Only type 0, the value getSubList sends, touches the adapter. Other types are ignored here.
     */
    @Override
    void getDate(int type) {
        if(type==0){
            setAdapter();
        }
    }

    /**
     * Page 1 with no adapter yet builds the adapter and enables load-more. Page 1 again, for
     * example after a later resume, replaces the data when the result chain is non-null. Any page
     * above 1, such as 2 after a load-more, appends that page's data.
     */
    private void setAdapter(){
        if(mAdapter==null&&page==1){
            mAdapter=new SublistAdapter(this,mResult.getResult().getData(),R.layout.item_sub_list);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        }else if(page==1){
            if(mResult!=null&&mResult.getResult()!=null&&mResult.getResult().getData()!=null){
                mAdapter.setList(mResult.getResult().getData());
            }
        }else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Click(R.id.rl_back)
    void back(){
        finish();
    }

    @Click(R.id.rl_sub_record)
    void subRecord(){
        SubRecordActivity_.intent(this).start();
    }

    /**
     * The list's load-more callback supplies the page to fetch. That page is stored first so
     * setAdapter appends rather than replaces.
     */
    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        this.page=pager;
        getSubList();
    }
}
