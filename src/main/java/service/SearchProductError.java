/*
 * Runnable that SearchProductTask posts to the UI thread when building or sending the request
 * throws anything other than a timeout. It only closes the progress dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchProductError implements Runnable {
  final SearchProductTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  SearchProductError(SearchProductTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
