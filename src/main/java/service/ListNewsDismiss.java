/*
 * Calls CallService.dismiss with the stored activity and dialog when run; outer keeps the creating
 * ListNewsTask, but run() never reads it.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

/*
    Dismisses the progress dialog on the UI thread.
 */
class ListNewsDismiss implements Runnable {
    final ListNewsTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ListNewsDismiss(ListNewsTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
