package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Closes the dialog through CallService.dismiss. Its effect is the same as CallService$20$3.
 */
class CallService$20$2 implements Runnable {
    final CallService$20 outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    CallService$20$2(final CallService$20 outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
