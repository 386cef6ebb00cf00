package service;

import android.app.Activity;
import android.app.ProgressDialog;

/*
    Dismisses the progress dialog on the UI thread.
 */
class CallService$35$3 implements Runnable {
    final CallService$35 outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    CallService$35$3(CallService$35 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Same work as CallService$35$2. Nothing is reported through a callback, so that is left to
     * the code that posts this.
     */
    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
