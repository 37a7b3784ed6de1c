/*
 * Builds a single-choice AlertDialog with the first item preselected, records the tapped index in
 * check, and reports that index to a listener from either button. setSingleDialog must run before
 * setSingleShow, which shows the dialog it created.
 */
package cn.raltetix.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyDialogSingle {
    @RootContext
     Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Index reported to the listener. It starts at 0 to match the preselected first item and
     * changes only when an item is tapped, not when setSingleDialog runs again.
     */
    private int check;

    /**
     *
     * @param icon 标题icon
     * @param title  标题
     * @param items  选择item
     * @param yes  显示的确定按钮文本
     * @param no  显示的不确定按钮文本
     */
    public void setSingleDialog(int icon,String title,String[] items,String yes,String no){
                builder = new AlertDialog.Builder(context);
        // Zero means no icon was given, so the app icon is used.
        if (icon == 0) {
            builder.setIcon(R.mipmap.icon_app);
        } else {
            builder.setIcon(icon);
        }
                builder.setTitle(title);
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the second item sets check to 1.
                        check = which;
                    }
                });
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons pass the current check, so the caller can tell cancel from
                        // confirm only by which method is called.
                        if (onClick != null) onClick.setSingleDialogNo(dialog, check);
                    }
                });
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClick != null) onClick.setSingleDialogYes(dialog, check);
                    }
                });
                alertDialog = builder.create();
            }

    public void setSingleShow() {
        alertDialog.show();
    }


    private setSingleDialog onClick;

    public interface setSingleDialog {
        void setSingleDialogNo(DialogInterface dialog, int isChecked);

        void setSingleDialogYes(DialogInterface dialog, int isChecked);
    }

    public void setSingeleDialogLinstener(setSingleDialog onClick){
        this.onClick = onClick;
    }


}
