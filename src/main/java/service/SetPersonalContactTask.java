/*
 * Runs on a worker thread to send one set_personal_contact request and report the outcome to the
 * callback. It posts the dialog's show to the UI thread, builds the form, blocks on
 * HttpConnection, then parses the reply with JsonStatus. A parsed reply, a parse or callback
 * failure, and any other failure each post a dismissal and call cb from this thread. A connect or
 * socket timeout instead posts one runnable that closes the dialog and then calls
 * onServerError("timeout") on the UI thread.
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
 * Sends set_personal_contact for one token and sale id; every exit path dismisses the dialog.
 */
class SetPersonalContactTask implements Runnable {
    /**
     * All five fields are set once in the constructor and then read both on this worker thread and
     * inside the runnables posted to the UI thread.
     */
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    private final String saleId;
    private final String tokenId;

    SetPersonalContactTask(Activity activity, String tokenId, String saleId, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.saleId = saleId;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The two tries split the failures: anything thrown while building or sending the request
        // reaches the outer catches, while a bad reply or a throwing callback reaches the inner
        // catch.
        try {
            // Posted rather than run directly, so the dialog is shown on the UI thread while this
            // thread carries on with the request.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
            // The form always has three fields: cmd, data (a JSON string) and client_id.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONObject data = new JSONObject();
            data.put("token_id", this.tokenId);
            data.put("sale_id", this.saleId);
            nameValuePairs.add(new BasicNameValuePair("cmd", "set_personal_contact"));
            // Both ids go inside one JSON string in the data field, e.g.
            // {"token_id":"t","sale_id":"s"}.
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            // Blocks this thread until the reply arrives or the call throws, so this runnable must
            // not run on the UI thread.
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismissal is only posted, so the callback below may run before the dialog
                // has closed.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 is success. Both callbacks run on this worker thread, so callback
                // code that touches views runs off the UI thread.
                if (json.status == 1) {
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onServerError(json);
                }
            } catch (Exception e) {
                // Reached when JsonStatus rejects the reply or a callback throws. In the second
                // case cb has already had onSuccess or onServerError and now also gets onError.
                e.printStackTrace();
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                this.callback.onError("Error apiSetPersonalContact = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // The dismissal and the "timeout" report share one posted runnable, so here, unlike
            // the other paths, cb is called on the UI thread and only after the dialog closes.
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
            // Any other failure, such as a JSONException from data.put, also dismisses the dialog.
            // A null exception message yields "Error apiSetPersonalContact = null".
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            this.callback.onError("Error apiSetPersonalContact = " + e.getMessage());
        }
    }
}
