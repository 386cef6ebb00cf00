/*
 * Posted by GetCouponTask to the UI thread when the request fails with a non-timeout exception
 * before a reply is parsed; it only closes the progress dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetCouponError implements Runnable {
  final GetCouponTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  GetCouponError(GetCouponTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
