package service;

import android.app.Activity;
import android.app.ProgressDialog;

/*
    Dismisses the progress dialog on the UI thread.
 */
class CallService$35$2 implements Runnable {
    final CallService$35 outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    CallService$35$2(CallService$35 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Only dismisses the dialog. No callback is made here, so the code that posts this must report
     * the outcome itself.
     */
    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
