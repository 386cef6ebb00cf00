package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Success
class CallService$43$2 implements Runnable {
    final CallService$43 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$43$2(CallService$43 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Dismisses the dialog after a parsed response; the worker calls cb without waiting for this.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
