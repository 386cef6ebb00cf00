package service;

import android.app.Activity;
import android.app.ProgressDialog;

//exception error
class CallService$41$6 implements Runnable {
    final CallService$41 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$41$6(CallService$41 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Runs on the UI thread after an unexpected failure; the worker calls onError itself
     * afterwards.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
