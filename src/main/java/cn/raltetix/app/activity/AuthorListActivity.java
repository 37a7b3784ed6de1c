/*
 * Shows a paged list of authors fetched on a background thread, reloads it from the first page on
 * every resume, and opens the detail screen for a tapped author. It also registers with the audio
 * observer and MainActivity's finish listener to drive the playback header and rocket animation,
 * and switches colours between night and light modes.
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
import cn.raltetix.app.adapter.AuthorlistAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.FeidiAuthorInfo;
import cn.raltetix.app.net.result.AuthorListResult;
import cn.raltetix.app.observer.AudioParentObserver;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_author_list)
public class AuthorListActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, AuthorlistAdapter.OnItemClickListener,
        MainActivity.OnAudioFinishListener{

    /**
     * The next page to request. Page 1 replaces the adapter's rows, and any other value appends to
     * them.
     */
    private int page=1;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById
    MyRecycleView mvMv;
    @ViewById(R.id.tv_all_author)
    TextView tvAllSign;
    @ViewById(R.id.ll_author)
    LinearLayout llAuthor;
    private AuthorlistAdapter mAdapter;

    /**
     * Holds the latest response; setAdapter reads it, so it is overwritten before each setNet
     * call.
     */
    private AuthorListResult mResult;
    @Override
    void afterViews() {
        musicAnimControl();
    }

    private void musicAnimControl() {//音频的动画处理
        // Paired with deleteObserver in onDestroy so that a finished activity is no longer
        // notified.
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        //火箭动画的初始化
        rocket();
        setAudioTitleShow();
    }

    /**
     * needShowAudio is true only when media info exists with a non-null article id; isStartAudio
     * is then true for types 1 and 2. For example, type 3 with an article id gives true and false.
     * Without media info, isStartAudio keeps its previous value.
     */
    private void setAudioTitleShow() {//设置是否需要显示头部播音的动画
        //查询媒体资源的详情
        MediaInfo mInfo=mainApp.getMediaInfo();
        if(mInfo!=null){
            if(mInfo.getArtId()!=null){//需要显示
                needShowAudio=true;
                if(mInfo.getType()==1||mInfo.getType()==2){
                    isStartAudio=true;
                }else{
                    isStartAudio=false;
                }
            }else{
                needShowAudio=false;
            }
        }else{
            needShowAudio=false;
        }
        //设置是否显示该头部动画
        setAudioTitleView();
    }
    @Click(R.id.button_back)
    void onClickBack(){
        finish();
    }

    @Override
    public void onAudioFinishListener() {
        // mToast may not exist yet, so it is hidden only when already created.
        if(mToast!=null){
            mToast.hideView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
    }

    @Override
    protected void nightMode() {
        llAuthor.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        //改变状态栏的颜色
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        // setStatusBarColor exists from Lollipop on and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; any failure is just logged.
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
        llAuthor.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvAllSign.setTextColor(NightPattern.BG_404146);
        // Unlike night mode, the toolbar and status bar go transparent instead of taking the page
        // background.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        //改变状态栏的颜色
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
    protected void onResume() {
        super.onResume();
        // Each resume reloads from the first page, which replaces the list.
        page=1;
        // startLoad is called before the request starts, so the list shows loading while the
        // background fetch is pending.
        mvMv.startLoad();
        getAuthorList();
    }

    @Override
    void getDate(int type) {
        // Only type 0, the value getAuthorList passes to setNet, reaches setAdapter.
        if(type==0){
            setAdapter();
        }
    }
    @Background
    void getAuthorList(){
        mResult=netHandler.getAuthorList(page);
        setNet(mResult,0,null,mvMv);
    }

    /**
     * On the first load, it builds the adapter and wires load-more and item clicks. A later page 1
     * replaces all rows, and higher pages append. For example, after three pages a resume resets
     * page to 1, and setList drops the pages 2 and 3 rows.
     */
    private void setAdapter() {
        if(mAdapter==null&&page==1){
            mAdapter=new AuthorlistAdapter(this,mResult.getResult().getData(),
                    R.layout.item_author_list,imageUtils);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
            mAdapter.setOnItemClickListener(this);
        }else if(page==1){
            mAdapter.setList(mResult.getResult().getData());
        }else{
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // The list supplies the page to fetch; the boolean is not used.
        page=pager;
        getAuthorList();
    }

    @Override
    public void itemClick(FeidiAuthorInfo f) {
        Intent intent=new Intent(this, AuthorDetailsActivity_.class);
        // The id is turned into a String because AuthorDetailsActivity_ reads all three extras
        // with getString under these same keys.
        intent.putExtra("id",""+f.getId());
        intent.putExtra("name",f.getName());
        intent.putExtra("intro",f.getIntro());
        startActivity(intent);
    }
}
