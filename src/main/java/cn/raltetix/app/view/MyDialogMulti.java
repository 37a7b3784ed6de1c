/*
 * Builds a multi-choice AlertDialog that keeps each checkbox state in a boolean array and passes
 * that array to a listener when either button is pressed. setMultiDialog must run before
 * setMultiShow, because it creates alertDialog. The listener is read when a button fires, so it
 * can be set any time before then. The context is injected into the AndroidAnnotations bean.
 */
package cn.raltetix.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyDialogMulti {
    @RootContext
     Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private int check;
    /**
     * One flag per item, indexed like the items array. Each setMultiDialog call resets all flags
     * to false, which matches the null initial checked state given to the builder.
     */
    private boolean[] type;

    /**
     *
     * @param icon 标题icon
     * @param title  标题
     * @param items  选择item
     * @param yes  显示的确定按钮文本
     * @param no  显示的不确定按钮文本
     */
    public void setMultiDialog(int icon,String title,String[] items,String yes,String no){
        type = new boolean[items.length];
                builder = new AlertDialog.Builder(context);
        // An icon of 0 falls back to the app icon.
        if (icon == 0) {
            builder.setIcon(R.mipmap.icon_app);
        } else {
            builder.setIcon(icon);
        }
                builder.setTitle(title);
                builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the index of the tapped item; for example, checking the third
                        // item sets type[2] to true.
                        type[which] = isChecked;
                    }
                });
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons pass the same array instance, so the listener sees the
                        // choices as they stand when the button is pressed.
                        if (onClick != null)
                            onClick.setMultiDialogNo(dialog, type);

                    }
                });
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClick != null) onClick.setMultiDialogYes(dialog, type);
                    }
                });
                alertDialog = builder.create();
            }

    public void setMultiShow() {
        alertDialog.show();
    }


    private setMultiDialog onClick;

    public interface setMultiDialog {
        void setMultiDialogNo(DialogInterface dialog, boolean[] isChecked);

        void setMultiDialogYes(DialogInterface dialog, boolean[] isChecked);
    }

    public void setMultiDialogLinstener(setMultiDialog onClick){
        this.onClick = onClick;
    }


}
