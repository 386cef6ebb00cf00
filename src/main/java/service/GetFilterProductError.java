/*
 * Posted to the UI thread by GetFilterProductTask for failures outside response handling that are
 * not timeouts; it closes the progress dialog, and the task itself calls onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFilterProductError implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFilterProductError(final GetFilterProductTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
