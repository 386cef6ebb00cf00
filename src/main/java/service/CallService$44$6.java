package service;

import android.app.Activity;
import android.app.ProgressDialog;

//exception error
class CallService$44$6 implements Runnable {
    final CallService$44 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$44$6(CallService$44 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Only dismisses the dialog; the worker calls onError for this exception after posting it.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
