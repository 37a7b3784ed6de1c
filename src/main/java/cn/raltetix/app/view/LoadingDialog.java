/*
 * Modal dialog that shows only an indeterminate ProgressBar, built in code with no layout file. It
 * uses a no-background theme by default.
 */
package cn.raltetix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.raltetix.app.R;

/**
 * 加载框: a spinner on a transparent dialog.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Default theme. This constructor leaves cancelability at the Dialog default.
        this(context, R.style.CustomNoBgDialog);
    }

    /**
     * @param cancelable whether Back closes the dialog
     */
    public LoadingDialog(Context context, boolean cancelable) {
        this(context, R.style.CustomNoBgDialog);
        setCancelable(cancelable);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Taps outside never close the spinner, even when Back is allowed to.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set in onCreate, so the spinner exists only once the dialog is first shown.
        setContentView(new ProgressBar(getContext()));
    }
}
