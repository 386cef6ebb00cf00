/*
 * Runnable that SearchProductTask posts to the UI thread once the server reply has parsed. It
 * closes the progress dialog through CallService.dismiss, using the held activity.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchProductDismiss implements Runnable {
  final SearchProductTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  SearchProductDismiss(SearchProductTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
