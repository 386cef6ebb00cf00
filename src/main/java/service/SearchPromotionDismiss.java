/*
 * Runnable that holds a SearchPromotionTask and, when run, closes the given progress dialog
 * through CallService.dismiss, using the held activity.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchPromotionDismiss implements Runnable {
  final SearchPromotionTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  SearchPromotionDismiss(SearchPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
