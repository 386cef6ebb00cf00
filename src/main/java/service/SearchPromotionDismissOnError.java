/*
 * Runnable that holds a SearchPromotionTask and, when run, only closes the given progress dialog
 * through CallService.dismiss; it makes no callback of its own.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchPromotionDismissOnError implements Runnable {
  final SearchPromotionTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  SearchPromotionDismissOnError(SearchPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
