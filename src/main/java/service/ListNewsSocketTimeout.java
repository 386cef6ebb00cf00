package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListNewsSocketTimeout implements Runnable {
    final ListNewsTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ CallBackService val$cb;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ListNewsSocketTimeout(ListNewsTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
        this.val$cb = callBackService;
    }

    /**
     * Posted to the UI thread for a socket timeout: the dialog is closed first, then the callback
     * gets onServerError("timeout") here, not onError.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
        this.val$cb.onServerError("timeout");
    }
}
