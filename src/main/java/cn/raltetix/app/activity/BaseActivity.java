package cn.raltetix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.ImageContant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.constant.ResultConstant_;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.observer.SignObserver;
import cn.raltetix.app.sp.SignSp_;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.ReturnCodeSetUtils;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.StatusBarUtil;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.RocketToast;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.swain.pullreflash.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 所有Activity的基类:网络结果处理、权限、夜间模式、音频悬浮按钮
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity implements Observer {

    @Pref
    SignSp_ sp;
    @App
    MyApplication mainApp;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    @Bean
    ImageContant iContant;
    @Bean
    Utils utils;
    @Bean
    ResultConstant code;
    @Bean
    ReturnCodeSetUtils rUtils;
    @Bean
    NetHandler netHandler;
    @Bean
    StatusBarUtil statusBarUtil;

    @ViewById
    Toolbar toolbar;

    protected Context context;

    //是否显示音频悬浮按钮
    public boolean needShowAudio;
    //音频是否在播放
    public boolean isStartAudio;
    //音频悬浮按钮
    RocketToast mToast;

    private LoadingDialog ld;
    private Map<Integer, Integer> idMap = new HashMap<>();

    private RocketToast.OnAudioClickListener onAudioClick = new RocketToast.OnAudioClickListener() {
        @Override
        public void onAudioClickListener() {
            AudioActivity_.intent(BaseActivity.this).startForResult(resultCode().TO_AUDIO_SHOW);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @AfterInject
    void afterInject() {
    }

    @AfterViews
    void afterView() {
        // The toolbar becomes the action bar unless the theme already supplies one.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (needShowAudio) {
            rocket();
        }
        afterViews();
    }

    abstract void afterViews();

    abstract void getDate(int type);

    protected abstract void nightMode();

    protected abstract void lightMode();

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        if (SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false)) {
            nightMode();
        } else {
            lightMode();
        }
        if (mToast != null) {
            setAudioControlShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (null != ld)
            ld.dismiss();
        super.onDestroy();
    }

    /**
     * The bean is looked up again when a subclass hides the field with its own.
     */
    private ResultConstant resultCode() {
        return code != null ? code : ResultConstant_.getInstance_(this);
    }

    /******************************************权限*******************************************************/

    /**
     * @return true when any of the permissions is not granted yet
     */
    protected boolean needToRequestPermission(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    protected void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionResult(requestCode, permissions, grantResults);
    }

    protected void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /******************************************音频*******************************************************/

    /**
     * 添加音频悬浮按钮, 点击打开音频界面
     */
    void rocket() {
        if (mToast == null) {
            mToast = new RocketToast(this);
            mToast.hideView();
        }
        mToast.setOnAudioClickListener(onAudioClick);
    }

    /**
     * 根据needShowAudio和isStartAudio显示音频悬浮按钮
     */
    @UiThread
    public void setAudioTitleView() {
        if (mToast == null) {
            return;
        }
        MediaInfo info = MyApplication.getInstance().getMediaInfo();
        // Nothing loaded, or the track has finished: the button stays hidden.
        if (!needShowAudio || info.getArtId() == null || info.getType() == 3) {
            mToast.hideView();
            return;
        }
        mToast.setOnAudioClickListener(onAudioClick);
        mToast.showView();
        if (isStartAudio) {
            mToast.show();
        } else {
            mToast.pause();
        }
    }

    @Background
    public void setAudioControlShow() {
        MediaInfo info = MyApplication.getInstance().getMediaInfo();
        isStartAudio = info.getType() == 1 || info.getType() == 2;
        setAudioTitleView();
    }

    /**
     * 音频进度回调(AudioObserver / AudioParentObserver)
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SignObserver || !(data instanceof MediaInfo)) {
            return;
        }
        MediaInfo info = (MediaInfo) data;
        if (!info.isShow()) {
            if (mToast != null) {
                mToast.hideView();
            }
            return;
        }
        boolean run = info.getType() == 1 || info.getType() == 2;
        if (run != isStartAudio || info.getType() == 3) {
            isStartAudio = run;
            setAudioTitleView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 音频界面返回
        if (resultCode == resultCode().BACK_AUDIO_SHOW && data != null) {
            isStartAudio = data.getBooleanExtra("isRun", false);
            setAudioTitleView();
        }
    }

    /******************************************网络*******************************************************/

    private boolean isSuccess(BaseResult mResult) {
        return mResult.getCode() == 200 || "success".equals(mResult.getStatus())
                || "0".equals(mResult.getStatus());
    }

    /**
     * The status the return-code handler switches on; a reply without one is handled by its code.
     */
    private String status(BaseResult mResult) {
        return mResult.getStatus() != null ? mResult.getStatus() : String.valueOf(mResult.getCode());
    }

    /**
     * 设置返回数据的处理,用于网络访问
     *
     * @param mResult
     * @param type    区别
     * @param ld
     * @param mv
     */
    public void setNet(BaseResult mResult, int type, LoadingDialog ld, MyRecycleView mv) {
        if (mResult == null) {
            setDate(false, getResources().getString(R.string.error_client), type, ld, mv, -1);
        } else if (isSuccess(mResult)) {
            setDate(true, "", type, ld, mv, -1);
        } else if (mv != null && mResult.getCode() == 404) {
            setDate(mv, mResult.getMessage());
        } else {
            rUtils.resultSet(this, status(mResult), mResult.getMessage(), ld, mv);
        }
    }

    public void setNet(BaseResult mResult, int type, LoadingDialog ld, boolean toast) {
        if (mResult == null) {
            setDate(false, getResources().getString(R.string.error_client), type, ld, null, -1);
        } else if (isSuccess(mResult)) {
            setDate(true, "", type, ld, null, -1);
        } else if (mResult.getCode() == 404) {
            setDate(ld, toast, mResult.getMessage());
        } else {
            rUtils.resultSet(this, status(mResult), mResult.getMessage(), ld, null);
        }
    }

    /**
     * @param id 网络请求的唯一标识, 同一id的请求全部返回后才关闭加载框
     */
    public void setNet(BaseResult mResult, int type, LoadingDialog ld, MyRecycleView mv, int id) {
        if (idMap.containsKey(id)) {
            idMap.put(id, idMap.get(id) + 1);
        } else {
            idMap.put(id, 1);
        }
        if (mResult == null) {
            setDate(false, getResources().getString(R.string.error_client), type, ld, mv, id);
        } else if (isSuccess(mResult)) {
            setDate(true, "", type, ld, mv, id);
        } else {
            rUtils.resultSet(this, status(mResult), mResult.getMessage(), ld, mv, idMap, id);
        }
    }

    /**
     * 无加载框的网络处理
     *
     * @param toast 失败时是否提示
     */
    public void setNet(BaseResult mResult, int type, boolean toast) {
        if (mResult == null) {
            setDate(false, toast, getResources().getString(R.string.error_client), type);
        } else if (isSuccess(mResult)) {
            setDate(true, toast, "", type);
        } else if (mResult.getCode() == 404 || !toast) {
            setDate(false, toast, mResult.getMessage(), type);
        } else {
            rUtils.resultSet(this, status(mResult), mResult.getMessage(), null);
        }
    }

    /**
     * 下拉刷新控件的网络处理, pl可为空
     */
    public void setNet(BaseResult mResult, int type, boolean toast, PullToRefreshLayout pl) {
        if (mResult == null) {
            setDate(false, toast, type, pl, getResources().getString(R.string.error_client));
        } else if (isSuccess(mResult)) {
            setDate(true, toast, type, pl, "");
        } else {
            setDate(false, toast, type, pl, mResult.getMessage());
        }
    }

    @UiThread
    void setDate(boolean b, boolean toast, String str, int type) {
        if (b) {
            getDate(type);
        } else if (toast) {
            Toasty.fail(this, Constant.HASINTENTNET ? str : "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    void setDate(boolean b, boolean toast, int type, PullToRefreshLayout pl, String str) {
        if (pl != null) {
            int result = b ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL;
            pl.refreshFinish(result);
            pl.loadMoreFinish(result);
        }
        if (b) {
            getDate(type);
        } else if (toast) {
            Toasty.fail(this, Constant.HASINTENTNET ? str : "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置返回数据
     *
     * @param mv
     * @param string 返回消息
     */
    @UiThread
    void setDate(MyRecycleView mv, String string) {
        if (mv != null) {
            mv.stopLoad();
            mv.setLoadingDissMiss();
        }
        if (mv != null && mv.getListSize() > 0 && mv.getPager() == 1) {
            mv.clearList();
        }
        if (mv != null && mv.getListSize() < 1 && Constant.HASINTENTNET) {
            mv.setLoadingNull();
        } else if (mv != null && mv.getListSize() < 1 && !Constant.HASINTENTNET) {
            mv.setNotNet();
        } else if (mv != null && mv.getListSize() > 1) {
            mv.setLoadingNoMoreDate();
        } else {
            Toasty.fail(this, Constant.HASINTENTNET ? string : "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭加载框，并按需提示消息
     */
    @UiThread
    void setDate(LoadingDialog ld, boolean toast, String str) {
        if (null != ld)
            ld.dismiss();
        if (toast) {
            Toasty.fail(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置返回数据
     *
     * @param b      成功还是失败
     * @param string 返回消息
     * @param type   区别
     * @param ldd    圆圈
     * @param mv     更多
     * @param id     网络请求的唯一标识，id为－1时有一个网络请求即可dismiss
     */
    @UiThread
    public void setDate(boolean b, String string, int type, LoadingDialog ldd, MyRecycleView mv, int id) {
        this.ld = ldd;
        int num = 0;
        if (idMap.containsKey(id)) {
            num = idMap.get(id) - 1;
            idMap.put(id, num);
        }
        if (ldd != null && ldd.isShowing() && (id == -1 || num == 0)) {
            ldd.dismiss();
        }
        if (mv != null) {
            mv.stopLoad();
            mv.setLoadingDissMiss();
        }
        if (!b) {
            if (mv != null && mv.getListSize() > 0 && mv.getPager() == 1) {
                mv.clearList();
            }
            if (mv != null && mv.getListSize() < 1 && Constant.HASINTENTNET) {
                mv.setLoadingNull();
            } else if (mv != null && mv.getListSize() < 1 && !Constant.HASINTENTNET) {
                mv.setNotNet();
            } else {
                Toasty.fail(this, Constant.HASINTENTNET ? string : "无网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            getDate(type);
        }
    }
}
