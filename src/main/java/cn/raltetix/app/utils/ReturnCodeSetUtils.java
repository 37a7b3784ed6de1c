/*
 * Reports a failed server response. Each entry point first stops any loading indicators it is
 * given, then shows the message as a toast, and for certain codes exits through the application
 * object. Each public method is marked to run on the main thread.
 */
package cn.raltetix.app.utils;

import android.app.Activity;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * 接口返回码提示
 */

@EBean(scope = EBean.Scope.Singleton)
public class ReturnCodeSetUtils {
    @Bean
    ResultConstant rCode;
    @App
    MyApplication mainApp;


    @UiThread
    public void resultSet(Activity context, String code, String describe, LoadingDialog ld) {
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        mCodeSet(context, code, describe);
    }

    @UiThread
    public void resultSet(Activity context, String code, String describe, LoadingDialog ld,
                          MyRecycleView mvList) {
        if (mvList != null) {
            mvList.stopLoad();
        }
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        mCodeSet(context, code, describe);
    }

    @UiThread
    public void resultSet(Activity context, String code, String describe, LoadingDialog ld,
                          MyRecycleView mvList, Map<Integer, Integer> map, int id) {
        // map counts pending requests per id, and each call lowers the count for id by one. The
        // dialog closes only when the count reaches 0 or id is -1. Example: with map {7=2} and id
        // 7, the first call leaves 1 and keeps the dialog, and the second leaves 0 and dismisses
        // it. An id absent from map leaves num at 0, so the dialog closes. map must not be null.
        int num = 0;
        if (map.keySet().contains(id)) {
            num = map.get(id);
            num--;
            map.put(id, num);
        }
        if (mvList != null) {
            mvList.stopLoad();
        }
        if (ld != null && ld.isShowing() && (id == -1 || num == 0)) {
            ld.dismiss();
        }
        mCodeSet(context, code, describe);
    }

    /**
     * 主页面调用
     *
     * @param context
     * @param code
     * @param describe
     * @param ld
     */
    @UiThread
    public void resultSetMain(Activity context, String code, String describe, LoadingDialog ld) {
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        mCodeSet(context, code, describe);
    }

    /**
     * 状态处理
     *
     * @param context
     * @param code
     * @param describe
     */
    void mCodeSet(Activity context, String code, String describe) {
        // code must not be null. "4000" through "4003" show describe and then call mainApp.Exit;
        // any other code only shows describe.
        if (code.equals("4000")) {
            Toasty.fail(context, describe, 0).show();
            mainApp.Exit(context);
        } else if (code.equals("4001")) {
            Toasty.fail(context, describe, 0).show();
            mainApp.Exit(context);
        } else if (code.equals("4002")) {
            Toasty.fail(context, describe, 0).show();
            mainApp.Exit(context);
        } else if (code.equals("4003")) {
            Toasty.fail(context, describe, 0).show();
            mainApp.Exit(context);
        } else {
            Toasty.fail(context, describe, 0).show();

        }
    }


}
