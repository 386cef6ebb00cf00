package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class CallService$42$3 implements Runnable {
    final CallService$42 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$42$3(CallService$42 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Dismisses the dialog after the response failed to parse; the worker then reports onError
     * itself.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
