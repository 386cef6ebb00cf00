/*
 * Posted by GetBranchsTask to the UI thread when the request fails with a non-timeout exception
 * before a reply is parsed; it only closes the progress dialog, leaving onError to the task.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//exception error
class GetBranchsError implements Runnable {
    final GetBranchsTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    GetBranchsError(GetBranchsTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
