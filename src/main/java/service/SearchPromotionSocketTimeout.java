/*
 * Runnable that holds a SearchPromotionTask. When run, it closes the progress dialog through
 * CallService.dismiss and then reports the string "timeout" to the callback as a server error.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchPromotionSocketTimeout implements Runnable {
  final SearchPromotionTask outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;
  private final CallBackService callback;

  SearchPromotionSocketTimeout(SearchPromotionTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callback) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.callback = callback;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
    this.callback.onServerError("timeout");
  }
}
