/*
 * Posted to the UI thread by RegisterTask when the registration reply can't be parsed or a
 * callback throws. It closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class RegisterDismissOnError implements Runnable {
    final RegisterTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    RegisterDismissOnError(RegisterTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
