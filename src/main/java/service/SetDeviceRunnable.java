/*
 * Background job that registers a device with the service: run() posts progressDialog.show() to
 * the UI thread, sends a set_devices command carrying the token, IMEI and sale credentials over
 * HttpConnection, and passes the outcome to CallBackService. A reply whose JsonStatus status is 1
 * goes to onSuccess as the raw string and any other status to onServerError; connect and socket
 * timeouts report onServerError("timeout") from the UI thread; other exceptions go to onError. The
 * progress dialog is dismissed via CallService.dismiss on each path.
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

class SetDeviceRunnable implements Runnable {

    private final Activity activity;
    private final String tokenId;
    private final String imei;
    private final String saleUsername;
    private final String salePassword;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    SetDeviceRunnable(Activity activity, String tokenId, String imei, String saleUsername, String salePassword,
                      CallBackService callback,
                      ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.imei = imei;
        this.saleUsername = saleUsername;
        this.salePassword = salePassword;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The imei passed to the constructor goes inside data, separately from the client_id
            // form field below, which CallService.getIMEI derives from the activity.
            JSONObject data = new JSONObject();
            data.put("token_id", tokenId);
            data.put("imei", imei);
            data.put("sale_username", saleUsername);
            data.put("sale_password", salePassword);
            nameValuePairs.add(new BasicNameValuePair("cmd", "set_devices"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            // An exception from the HTTP call other than the two timeout types skips the inner try
            // and reaches the outer general catch, which dismisses the dialog and calls onError.
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            try {
                final JsonStatus json = new JsonStatus(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 counts as success; e.g. status 0 or -1 hands the whole JsonStatus
                // to onServerError rather than the raw string.
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e) {
                // Reached when the reply cannot be parsed or a callback throws; in the latter case
                // this posts a second dismiss after the one already queued.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiSetDevice = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiSetDevice = " + e.getMessage());
        }
    }
}
