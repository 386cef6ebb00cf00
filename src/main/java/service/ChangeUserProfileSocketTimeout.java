/*
 * ChangeUserProfileTask posts this to the UI thread when the request throws
 * SocketTimeoutException; the dialog and callback are passed in at construction because run takes
 * no arguments.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ChangeUserProfileSocketTimeout implements Runnable {
    final ChangeUserProfileTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    ChangeUserProfileSocketTimeout(ChangeUserProfileTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
        this.cb = callBackService;
    }

    /**
     * A socket timeout is handled like a connect timeout: dismiss, then onServerError with
     * "timeout".
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
        // The argument tells this case apart from a server error: a String here, but a parsed
        // JsonStatus when the reply had a non-1 status.
        this.cb.onServerError("timeout");
    }
}
