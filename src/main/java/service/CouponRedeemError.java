/*
 * Posted by CouponRedeemTask to the UI thread when the request fails before a reply is parsed,
 * with an exception other than a timeout; it only closes the progress dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CouponRedeemError implements Runnable {
  final CouponRedeemTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  CouponRedeemError(CouponRedeemTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
