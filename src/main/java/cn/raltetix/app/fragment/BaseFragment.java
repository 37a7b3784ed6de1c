/*
 * Base for fragments that turn network results into UI updates. Subclasses implement afterViews
 * for setup and getDate for what happens after a successful request. The setNet overloads and
 * setVenderNet sort a BaseResult into success, 404 or error. They then route it to one of the
 * setDate methods, which run on the UI thread, or to the shared ReturnCodeSetUtils handler. On
 * success, setDate calls getDate with the caller's type value, so the subclass learns which
 * request finished; idMap counts pending responses per request id so several requests can share
 * one loading dialog.
 */
package cn.raltetix.app.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.JacksonUtil;
import cn.raltetix.app.utils.ReturnCodeSetUtils;
import cn.raltetix.app.utils.SerializeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseFragment extends Fragment {

    @App
    MyApplication mainApp;
    @Bean
    Utils utils;
    @Bean
    SerializeUtils serializeUtils;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    @Bean
    ReturnCodeSetUtils rUtils;
    @Bean
    ResultConstant code;
    @Bean
    NetHandler netHandler;
    @Bean
    JacksonUtil jacksonUtil;

    /**
     * Last dialog passed to the six-argument setDate, kept so onDestroy can dismiss it if it is
     * still open.
     */
    private LoadingDialog ld;

    //是否可以消失
    private boolean canDissMiss = true;

    //继承之后的Activity
    protected Activity mActivity;
    /**
     * Maps a request id to the number of responses that entered setNet(..., id) and have not yet
     * been handled by setDate; an absent key counts as zero.
     */
    private Map<Integer,Integer> idMap = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The first and fourth setNet overloads read resources from mActivity and pass it to
            // rUtils.
            mActivity = activity;
        } catch (Exception e) {
        }
    }

    @AfterViews
    void afterView() {
        // Bridges the annotation hook to the abstract afterViews, so subclass setup runs once
        // views are bound.
        afterViews();
    }

    abstract void afterViews();

    /**
     * Page start and end are reported under the runtime class name, so each subclass is tracked as
     * its own page, paired with the onPageEnd call in onPause.
     */
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    public void onPause() {
        super.onPause();

        // 友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Called by setDate only on success, with the type the caller gave setNet.
     */
    abstract void getDate(int type);

    /**
     * 设置返回数据的处理,用于网络访问
     *
     * @param mResult
     * @param type    区别
     * @param ld
     * @param mv
     */
    public void setNet(BaseResult mResult, int type, LoadingDialog ld,
                       MyRecycleView mv) {
        // Checks run in order. A null result shows the client error string. Code 200, or status
        // "success" or "0", counts as success. A 404 is handled as an empty page only when a list
        // view is given. Anything else goes to the shared return-code handler.
        if (mResult == null) {
            setDate(false, mActivity.getResources().getString(R.string.error_client), type, ld,
                    mv,-1);
        } else if (mResult.getCode() == 200
                || mResult.getStatus().equals("success")
                || mResult.getStatus().equals("0")) {
            setDate(true, "", type, ld, mv,-1);
        } else if (mv != null && mResult.getCode() == 404) {
            setDate(mv, mResult.getMessage());
        } else {
            rUtils.resultSet(mActivity, mResult.getStatus(),
                    mResult.getMessage(), ld, mv);
        }
    }



    public void setNet(BaseResult mResult, int type, LoadingDialog ld,
                       boolean toast) {
        if (mResult == null) {
            // Same rules as the list overload, but with no list view a 404 only closes the dialog,
            // and it toasts only when toast is true.
            setDate(false, getResources().getString(R.string.error_client),
                    type, ld, null,-1);
        } else if (mResult.getCode() == 200
                || mResult.getStatus().equals("success")
                || mResult.getStatus().equals("0")) {
            setDate(true, "", type, ld, null,-1);
        } else if (mResult.getCode() == 404) {
            setDate(ld, toast, mResult.getMessage());
        } else {
            rUtils.resultSet(getActivity(), mResult.getStatus(),
                    mResult.getMessage(), ld, null);
        }
    }

    /**
     * 处理商家接口的返回数据
     * @param vResult
     * @param type
     * @param ld
     * @param toast
     */
    public void setVenderNet(BaseResult vResult, int type, LoadingDialog ld,
                             boolean toast) {
        // Vendor endpoints count only code 200 as success; status strings are not consulted.
        if(null != vResult)
            utils.debug("vResult = "+vResult.toString());
        if (vResult == null) {
            setDate(false, "获取数据失败, 请稍后再试", type, ld, null,-1);
        } else if (vResult.getCode() == 200) {
            setDate(true, "", type, ld, null,-1);
        } else if (vResult.getCode() ==  404){
            setDate(ld, toast, vResult.getMessage());
        } else {
            // Other codes skip setDate, so the dialog is closed here before the subclass hook
            // onResponseFail runs.
            ld.dismiss();
            onResponseFail(vResult);
        }
    }

    public void setNet(BaseResult mResult, int type, LoadingDialog ld,
                       MyRecycleView mv, int id) {

        // Each response bumps its id's count, and setDate later decrements it on the UI thread. If
        // two responses for id 5 land before either setDate runs, the count goes 1, then 2. The
        // first setDate then drops it to 1 and leaves the dialog up; the second drops it to 0 and
        // dismisses it.
        if(idMap.containsKey(id)) {
            int num = idMap.get(id);
            num++;
            idMap.put(id,num);
        }else {
            idMap.put(id,1);
        }
        if (mResult == null) {
            setDate(false, mActivity.getResources().getString(R.string.error_client), type, ld,
                    mv,id);
        } else if (mResult.getCode() == 200
                || mResult.getStatus().equals("success")
                || mResult.getStatus().equals("0")) {
            setDate(true, "", type, ld, mv,id);
        } else {
            // This error path skips setDate, so idMap and id are handed to the handler along with
            // the dialog and list.
            rUtils.resultSet(mActivity, mResult.getStatus(),
                    mResult.getMessage(), ld, mv,idMap,id);
        }
    }

    /**
     * 关闭加载框，并按需提示消息
     *
     * @param ld
     * @param toast
     * @param message
     */
    @UiThread
    void setDate(LoadingDialog ld, boolean toast, String message) {
        // The dialog may be null; toast lets a caller close the dialog silently on a 404.
        if (null != ld)
            ld.dismiss();
        if (toast) {
            Toasty.fail(getActivity(), message, Toast.LENGTH_SHORT).show();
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
        // Loading indicators are stopped first, so every branch below leaves the list out of its
        // loading state.
        if (mv != null) {
            mv.stopLoad();
            mv.setLoadingDissMiss();
        }
        if (mv != null && mv.getListSize() > 0 && mv.getPager() == 1) {
            mv.clearList();
        }

        // An empty list shows the empty state or the no-network state, chosen by
        // Constant.HASINTENTNET. More than one item shows no-more-data. Exactly one item, or no
        // list at all, falls through to a toast.
        if (mv != null && mv.getListSize() < 1
                && Constant.HASINTENTNET) {
            mv.setLoadingNull();
        } else if (mv != null && mv.getListSize() < 1
                && !Constant.HASINTENTNET) {
            mv.setNotNet();
        } else if (mv != null && mv.getListSize() > 1) {
            mv.setLoadingNoMoreDate();
        } else {
            if (!Constant.HASINTENTNET) {
                Toasty.fail(getActivity(), "无网络", Toast.LENGTH_SHORT).show();
            } else {
                Toasty.fail(getActivity(), string, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * 设置返回数据
     *
     * @param b       成功还是失败
     * @param string  返回消息
     * @param type    区别
     * @param ldd     圆圈
     * @param mv      更多
     * @param id      网络请求的唯一标识，id为－1时有一个网络请求即可dismiss
     */
    @UiThread
    public void setDate(boolean b, String string, int type, LoadingDialog ldd,
                        MyRecycleView mv, int id) {
        // Remembered for onDestroy.
        this.ld = ldd;
        int num = 0;
        // An id missing from the map leaves num at 0, so the dialog closes as if this were the
        // last response.
        if(idMap.containsKey(id)){
            num = idMap.get(id) - 1;
            idMap.put(id,num);
        }
        // id -1 means one request owns the dialog, so any response closes it; otherwise only the
        // response that brings the count to 0 does.
        if (ldd != null && ldd.isShowing()&&(id == -1||num == 0)) {
            ldd.dismiss();
        }
        if (mv != null) {
            mv.stopLoad();
            mv.setLoadingDissMiss();
        }
        if (!b) {
            // Failure handling mirrors setDate(mv, string) minus the no-more-data state: a
            // non-empty list, or no list, gets a toast.
            if (mv != null && mv.getListSize() > 0 && mv.getPager() == 1) {
                mv.clearList();
            }

            if(mv != null && mv.getListSize() < 1
                    && Constant.HASINTENTNET) {
                mv.setLoadingNull();
            } else if (mv != null && mv.getListSize() < 1
                    && !Constant.HASINTENTNET) {
                mv.setNotNet();
            } else {
                if (!Constant.HASINTENTNET) {
                    Toasty.fail(getActivity(), "无网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.fail(getActivity(), string, Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            // Success hands control to the subclass with the caller's type value.
            getDate(type);
        }

    }

    /**
     * 商家请求失败时的回调，子类可覆盖
     *
     * @param vResult
     */
    @UiThread
    protected void onResponseFail(BaseResult vResult) {

    }


    @Override
    public void onDestroy() {
        // Closes a dialog still showing from the last response so it does not stay up after the
        // fragment is gone.
        if (null != ld)
            ld.dismiss();
        super.onDestroy();
    }

}
