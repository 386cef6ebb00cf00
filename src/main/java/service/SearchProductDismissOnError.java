/*
 * Runnable that SearchProductTask posts to the UI thread when handling the reply fails. It only
 * closes the progress dialog; the task itself calls onError on its own thread.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchProductDismissOnError implements Runnable {
  final SearchProductTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  SearchProductDismissOnError(SearchProductTask outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
