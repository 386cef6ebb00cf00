package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog and then calls onServerError("timeout"). Both happen on whichever thread
 * runs this, so the callback follows the dismissal.
 */
class CallService16ConnectTimeout implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    CallService16ConnectTimeout(final GetFilterProductTask outer, final Activity activity,
                                final ProgressDialog progressDialog, final CallBackService callback) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);
        callback.onServerError("timeout");
    }
}
