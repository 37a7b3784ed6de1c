/*
 * Shows a confirm dialog that asks whether media may play over mobile data. Confirming stores true
 * in the canUseMobileNetwork preference and then calls yes. Cancelling only calls no. The dialog
 * is built and shown in one call, so nothing is kept between calls.
 */
package cn.raltetix.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.raltetix.app.sp.PhoneSettingSp_;

public class MaterialDesignDialog {
    public static void netMediaPlay(Context context, final PhoneSettingSp_ pSetting,
                                    final OnClick onClick) {
        new AlertDialog.Builder(context)
                .setMessage("确定要打开移动网络播放开关? 这可能会消耗你的设备流量。")
                .setTitle("移动网络播放媒体")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The preference is written before the callback, so the setting is already
                        // stored when yes() runs.
                        pSetting.canUseMobileNetwork().put(true);
                        onClick.yes();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves the stored preference unchanged.
                        onClick.no();
                    }
                })
                .show();
    }

    public interface OnClick {
        void yes();

        void no();
    }
}
