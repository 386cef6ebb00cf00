/*
 * Sends the "products_shelf" command on a worker thread and reports the reply to a
 * CallBackService. Each UI step is a separate named Runnable posted with runOnUiThread: one shows
 * the dialog before the request, and a dismiss follows every outcome. Status 1 hands the raw reply
 * to onSuccess, other statuses hand the JsonStatus to onServerError, and failures hand a message
 * to onError. A connect timeout posts GetProductsShelfTimeout; a read timeout posts
 * GetProductsShelfSocketTimeout.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class GetProductsShelfTask implements Runnable {
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    GetProductsShelfTask(Activity activity, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            // The show is queued, not run in place, so the request below can start before the
            // dialog appears.
            this.ac.runOnUiThread(new GetProductsShelfShowProgress(this, this.progressDialog));
            List<NameValuePair> nameValuePairs = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            data.put("imei", CallService.getIMEI(this.ac));
            data.put("devicename", CallService.getDeviceName());
            data.put("platform", "android");
            data.put("moblieversion", Build.VERSION.SDK_INT);
            nameValuePairs.add(new BasicNameValuePair("cmd", "products_shelf"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            // This call blocks the worker thread up to 30 s to connect and up to 30 s to read.
            String response = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            try {
                JsonStatus jsonStatus = new JsonStatus(response);
                this.ac.runOnUiThread(new GetProductsShelfDismiss(this, this.ac, this.progressDialog));
                // For example, a reply parsed as status 0 goes to onServerError; onSuccess and
                // onServerError run on the worker thread.
                if (jsonStatus.status == 1) {
                    this.cb.onSuccess(response);
                } else {
                    this.cb.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new GetProductsShelfDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error getBranch = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetProductsShelfTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetProductsShelfSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetProductsShelfError(this, this.ac, this.progressDialog));
            this.cb.onError("Error getBranch = " + e.getMessage());
        }
    }
}
