/*
 * Posted to the UI thread by RegisterTask when building or sending the registration request fails
 * with anything but a timeout. It only closes the progress dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//exception error
class RegisterError implements Runnable {
    final RegisterTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    RegisterError(RegisterTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
