package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Only dismisses the dialog through CallService.dismiss. Any failure callback is left to whoever
 * posts this.
 */
class CallService16DismissAfterFailure implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    CallService16DismissAfterFailure(final GetFilterProductTask outer, final Activity activity,
                                     final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);
    }
}
