/*
 * Runnable that SearchProductTask posts to the UI thread when a ConnectTimeoutException is caught.
 * It closes the progress dialog and then reports the timeout to the callback as a server error.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchProductTimeout implements Runnable {
  final SearchProductTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;
  private final CallBackService callback;

  SearchProductTimeout(SearchProductTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callback) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.callback = callback;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
    // Calls the same string overload as the socket-timeout path, so the callback cannot tell the
    // two apart.
    this.callback.onServerError("timeout");
  }
}
