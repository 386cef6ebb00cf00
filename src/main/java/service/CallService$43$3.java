package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class CallService$43$3 implements Runnable {
    final CallService$43 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$43$3(CallService$43 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Dismisses the dialog when parsing the profile response failed; onError comes from the
     * worker.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
