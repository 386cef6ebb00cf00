/*
 * Posted to the UI thread by LogoutTask when the logout reply can't be parsed or a callback
 * throws. It closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class LogoutDismissOnError implements Runnable {
  final LogoutTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  LogoutDismissOnError(LogoutTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
