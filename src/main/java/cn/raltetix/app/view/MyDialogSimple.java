package cn.raltetix.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Builds a yes/no dialog. Call setSimpleDialog before setSimpleShow; the listener may be set
 * after setSimpleDialog, since it is read when a button is pressed.
 */
@EBean
public class MyDialogSimple {
    @RootContext
    Context context;
    private AlertDialog alertDialog;
    private setSimpleDialog onClick;

    /**
     * @param icon    标题icon (0: the app icon)
     * @param title   标题
     * @param message 内容
     * @param yes     确定按钮文本
     * @param no      取消按钮文本
     */
    public void setSimpleDialog(int icon, String title, String message, String yes, String no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon == 0 ? R.mipmap.icon_app : icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onClick != null) onClick.setSimpleDialogNo(dialog, which);
            }
        });
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a press only closes the dialog through AlertDialog's own
                // handling.
                if (onClick != null) onClick.setSimpleDialogYes(dialog, which);
            }
        });
        // Each call builds a new dialog and replaces the reference to the earlier one. An earlier
        // dialog that is already showing is not closed here.
        alertDialog = builder.create();
    }

    public void setSimpleShow() {
        // Throws NullPointerException if setSimpleDialog has not been called first.
        alertDialog.show();
    }

    public interface setSimpleDialog {
        void setSimpleDialogYes(DialogInterface dialog, int which);

        void setSimpleDialogNo(DialogInterface dialog, int which);
    }

    public void setSimpleDialogLinstener(setSimpleDialog onClick) {
        this.onClick = onClick;
    }
}
