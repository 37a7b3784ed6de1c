/*
 * Shows a category's article list under a collapsing header. The category id arrives as an intent
 * extra, and the header's title, subtitle and image URL may arrive the same way. With a title the
 * header is filled at once; otherwise it is filled from the category info in the first network
 * response. Pages are fetched on a background thread and passed through setNet to getDate, which
 * creates, replaces or extends the adapter.
 */
package cn.raltetix.app.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.adapter.CategoryDetailsAdapter;
import cn.raltetix.app.net.model.CategoryHead;
import cn.raltetix.app.net.result.CategoryListResult;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_special_details)
public class CategoryDetailsActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener {
    @ViewById
    MyRecycleView mvMv;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    ImageView ivHead;
    @ViewById
    CollapsingToolbarLayout cToolbar;
    @Extra
    String cate_id;
    @Extra
    String headViewUrl, title, have_data, subTitle;

    @Bean
    TimeUtils timeUtils;
    @Bean
    Utils utils;
    private CategoryDetailsAdapter mAdapter;
    /**
     * Page most recently requested; getCategoryDetails sends it, and getDate uses it to choose
     * between replacing and appending.
     */
    private int page = 1;

    private CategoryListResult cResult;

    @AfterInject
    @Override
    void afterInject() {
        needShowAudio = true;
    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        // An empty or missing title means no header data came with the intent, so the header waits
        // for the first response.
        if (!TextUtils.isEmpty(title)) {
            setHeadView();
        } else {
            setTitle("");
        }
        mvMv.startLoad();
        getCategoryDetails();
    }

    @Background
    void getCategoryDetails() {
        utils.debug("cate id: "+cate_id+"; page = "+page);
        cResult = netHandler.getCategoryList(cate_id, page);
        setNet(cResult,0,null,mvMv);
    }

    @Override
    void getDate(int type) {
        utils.debug("cResult = " + cResult.getResult().toString());
        // The adapter is null only before the first response, so the header is built from the
        // network just once; after that, page 1 replaces the rows, and other pages append them
        // together with the total article count.
        if (mAdapter == null) {
            if (TextUtils.isEmpty(title)) {
                setHeadViewFromNet();
            }
            mAdapter = new CategoryDetailsAdapter(this, cResult.getResult().getArticles().getData(), R.layout.item_column_details, timeUtils);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mAdapter.setList(cResult.getResult().getArticles().getData());
        } else {
            mAdapter.addListMore(cResult.getResult().getArticles().getData(), cResult.getResult().getArticles().getTotal());
        }
    }

    private void setHeadView() {
        setTitle(title);
        cToolbar.setTitle(title);
        tvSubTitle.setText(subTitle);
        imageUtils.loadImage(headViewUrl, ivHead);
    }

    private void setHeadViewFromNet() {
        // Without category info the title and subtitle are blanked and no image is loaded.
        if (cResult.getResult().getCategory() != null) {
            CategoryHead dataInfo = cResult.getResult().getCategory();
            setTitle(dataInfo.getName());
            cToolbar.setTitle(dataInfo.getName());
            tvSubTitle.setText(dataInfo.getDescription());
            imageUtils.loadImage(dataInfo.getThumb(), ivHead);
        } else {
            setTitle("");
            cToolbar.setTitle("");
            tvSubTitle.setText("");
        }


    }

    @Override
    public void setOnRecylerViewClick(boolean type, int page) {
        // Stored before fetching because getCategoryDetails and getDate read the field, not this
        // parameter.
        this.page = page;
        getCategoryDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity; other keys return false without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes the activity just like Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
