/*
 * Base activity that stores itself as mContext in onCreate and builds one ProgressDialog on first
 * use. showLoadingDialog reuses that dialog on every call, and onDestroy dismisses it before the
 * superclass runs, so subclasses only pair show and dismiss around their work.
 */
package com.android.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's activities: keeps the context and shows one loading dialog at a time.
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * A finishing activity gets no dialog, and the isShowing check keeps repeated calls from
     * showing the dialog again.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
