/*
 * A worker Runnable queues a show of the progress dialog on the UI thread, then builds a form of
 * cmd, a JSON data string and client_id and sends it through HttpConnection.httpConnection on
 * whatever thread calls run. The reply is parsed as JsonStatus, and the callback is chosen from
 * its status. Only dialog work and timeout reports are posted back to the UI thread. Parsed
 * replies and general failures reach the callback from the calling thread.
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
 * Sends request_change_personal_contact with a reason id and free-text reason for one token and
 * sale id; every exit path dismisses the dialog.
 */
class RequestChangePersonalContactTask implements Runnable {
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    private final String reason;
    private final String reasonId;
    private final String saleId;
    private final String tokenId;

    /**
     * All four request values are captured here once; run reads them and keeps no other state.
     */
    RequestChangePersonalContactTask(Activity activity, String tokenId, String saleId, String reasonId, String reason, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.saleId = saleId;
        this.reasonId = reasonId;
        this.reason = reason;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The show is only queued, so the request may go out before the dialog appears.
        try {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONObject data = new JSONObject();
            // A null field is left out of the payload, because JSONObject.put with a null value
            // removes the key.
            data.put("token_id", this.tokenId);
            data.put("sale_id", this.saleId);
            data.put("reason_id", this.reasonId);
            data.put("reason", this.reason);
            nameValuePairs.add(new BasicNameValuePair("cmd", "request_change_personal_contact"));
            // The four fields travel as one JSON string, e.g.
            // data={"token_id":"t","sale_id":"s","reason_id":"2","reason":"moved"}.
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            // client_id is the device identifier from CallService.getIMEI, sent beside data rather
            // than inside it.
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismissal is only queued, while the callback below runs at once on this
                // thread, so the callback can run while the dialog is still showing.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Status 1 passes the raw response text to onSuccess; anything else passes the
                // parsed status object. Both run on the calling thread.
                if (json.status == 1) {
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
                this.callback.onError("Error apiRequestChangePersonalContact = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (SocketTimeoutException e) {
            // A read timeout is reported exactly like a connect timeout, so callers cannot tell
            // them apart.
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (Exception e) {
            // Any other failure before a reply, such as a JSONException from put or an I/O error,
            // queues a dismissal and then calls onError from this thread without waiting for it.
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            this.callback.onError("Error apiRequestChangePersonalContact = " + e.getMessage());
        }
    }
}
