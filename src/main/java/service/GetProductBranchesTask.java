/*
 * Fetches, on a worker thread, the branches that carry one product, optionally near a coordinate,
 * and reports the outcome through a callback. The progress dialog is shown and dismissed by
 * posting to the activity's UI thread. The request is a list of form pairs whose data field holds
 * a JSON object. A reply with status 1 goes to onSuccess as raw text, and any other parsed status
 * goes to onServerError. Parse failures and general errors end in onError, and timeouts end in
 * onServerError with the string timeout.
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
 * All state is fixed in the constructor, so run only reads these fields.
 */
class GetProductBranchesTask implements Runnable {
    private final Activity activity;
    private final String token;
    private final String productId;
    private final double lat;
    private final double lon;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    GetProductBranchesTask(Activity activity, String token, String productId, double lat, double lon, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token = token;
        this.productId = productId;
        this.lat = lat;
        this.lon = lon;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Dialogs must be touched on the UI thread; the dismiss posts made later from this
            // thread queue behind this show, so they run after it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            List< NameValuePair > nameValuePairs;
            nameValuePairs = new ArrayList< NameValuePair >();
            JSONObject data = new JSONObject();
            data.put("token_id", this.token);
            data.put("product_id", this.productId);
            // Location is only sent when both coordinates are known
            if(this.lat != 0.0 && this.lon != 0.0) {
                // Example: lat 0.0 with lon 13.4 sends neither value, leaving only token and
                // product in the data object.
                data.put("lat", this.lat);
                data.put("lon", this.lon);
            }
            String url = "https://api.example/services_v2/";
            nameValuePairs.add(new BasicNameValuePair("cmd", "product_branches"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            // getIMEI reads from the activity, so an activity reference is needed even for this
            // identifier.
            nameValuePairs.add(new BasicNameValuePair("client_id",
                    CallService.getIMEI(this.activity)));
            // Blocking call; a timeout here skips the inner try and lands in the dedicated catch
            // clauses below.
            String result = HttpConnection.httpConnection(url, nameValuePairs);
            try {
                final JsonStatus jsonStatus = new JsonStatus(result);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // onSuccess and onServerError run on this worker thread, unlike the timeout
                // branches, which call back inside the UI runnable.
                if (jsonStatus.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiGetDevice = " + e.getMessage());
            }
        } catch(ConnectTimeoutException e){
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    // The callback receives a plain string here rather than a parsed JsonStatus.
                    callback.onServerError("timeout");
                }
            });
        }catch(SocketTimeoutException e){
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        }catch (Exception e) {
            // Covers a JSONException from put and any other failure before parsing; getMessage may
            // be null, giving a message ending in null.
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiGetDevice = " + e.getMessage());
        }
    }
}
