package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Success
class CallService$45$2 implements Runnable {
    final CallService$45 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$45$2(CallService$45 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Dismisses the dialog once the response has parsed; the worker calls cb without waiting for
     * this.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
