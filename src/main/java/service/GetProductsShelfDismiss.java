/*
 * Runnable that GetProductsShelfTask posts to the UI thread once a reply parses into a JsonStatus.
 * It only passes the activity and dialog to CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Success
class GetProductsShelfDismiss implements Runnable {
    final GetProductsShelfTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    GetProductsShelfDismiss(GetProductsShelfTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
