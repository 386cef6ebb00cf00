/*
 * Runnable that GetProductsShelfTask posts when parsing the reply, or a callback, throws. It
 * passes the activity and dialog to CallService.dismiss; the task then calls onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class GetProductsShelfDismissOnError implements Runnable {
    final GetProductsShelfTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    GetProductsShelfDismissOnError(GetProductsShelfTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
