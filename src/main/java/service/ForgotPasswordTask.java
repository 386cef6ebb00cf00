/*
 * Runs on a worker thread to send a forgot_password request for one email, posting only the
 * dialog's show and dismiss to the UI thread. The request is three form pairs: cmd, data holding
 * the email as JSON text, and client_id from CallService.getIMEI. HttpConnection.httpConnection
 * sends them, and the reply is parsed as JsonStatus. Parsed replies and general failures reach the
 * callback on the worker thread, while both timeout kinds report onServerError("timeout") on the
 * UI thread after the dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends forgot_password for one email; every exit path dismisses the dialog.
 */
class ForgotPasswordTask implements Runnable {
    private final Activity activity;
    private final String email;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    ForgotPasswordTask(Activity activity, String email, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.email = email;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Only the dialog is touched on the UI thread; the request does not wait for it to
            // appear.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONObject data = new JSONObject();
            data.put("email", this.email);
            nameValuePairs.add(new BasicNameValuePair("cmd", "forgot_password"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            // The reply comes back as a return value, so this call holds the worker thread; its
            // connect and read timeouts fall through to the outer catches.
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            try {
                // A parse failure lands in the inner catch, and so does an exception from
                // onSuccess or onServerError, so onError can follow a callback that already ran.
                JsonStatus json = new JsonStatus(result);
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 counts as success. These callbacks run on the calling thread, not
                // the UI thread.
                if (json.status == 1) {
                    // onSuccess receives the raw reply string, not the parsed JsonStatus.
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onServerError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                this.callback.onError("Error apiForgotPassword = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // The callback runs inside the UI-thread runnable here, after the dismiss, unlike the
            // worker-thread callbacks above.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            // A null exception message is appended as the text "null".
            this.callback.onError("Error apiForgotPassword = " + e.getMessage());
        }
    }
}
