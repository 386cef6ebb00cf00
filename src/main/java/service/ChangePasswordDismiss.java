/*
 * ChangePasswordTask posts this to the UI thread once the reply parses as a JsonStatus, whatever
 * its status; the worker then calls onSuccess or onServerError without waiting for it.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Closes the dialog through CallService.dismiss. Its effect is the same as ChangePasswordDismissOnError.
 */
class ChangePasswordDismiss implements Runnable {
    final ChangePasswordTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ChangePasswordDismiss(final ChangePasswordTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
