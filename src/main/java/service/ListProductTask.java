/*
 * Sends one product-list request with fixed paging and passes the result to a CallBackService,
 * showing and closing a progress dialog on the UI thread. run() queues the show, builds the JSON
 * "data" payload, turns cmd into form parameters and makes a blocking HTTP post. A parsed status
 * of 1 goes to onSuccess, and any other status goes to onServerError. Connect and socket timeouts
 * are handed to ListProductTimeout and ListProductSocketTimeout; other failures close the dialog
 * and call onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.GlobalUtils;

/**
 * Builds one list request and reports through cb; onSuccess, onServerError(JsonStatus) and
 * onError run on the thread executing run(), timeouts on the UI thread.
 */
class ListProductTask implements Runnable {
    private final Activity ac;
    private final CallBackService cb;
    private final String cmd;
    private final ProgressDialog progressDialog;

    ListProductTask(Activity activity, String cmd, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.cmd = cmd;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            // Queued rather than run inline, so the dialog may appear only after the request has
            // started.
            this.ac.runOnUiThread(new ListProductShowProgress(this, this.progressDialog));
            List<NameValuePair> param_list = new ArrayList();
            JSONObject jSon = new JSONObject();
            jSon.put("time1970", Calendar.getInstance().getTimeInMillis());
            // The token is added only when a profile is loaded; otherwise the key is absent.
            if (GlobalUtils.userProfile != null) {
                jSon.put("token_id", GlobalUtils.userProfile.token_id);
            }
            // The first page is always requested: offset 0, up to 20 items, whatever the caller
            // wants.
            jSon.put("start_limit", 0);
            jSon.put("num_limit", 20);
            // cmd may carry extra "name=value" parameters after '&'
            if (this.cmd == null || this.cmd.trim().length() == 0) {
                param_list.add(new BasicNameValuePair("cmd", "products_list"));
            } else if (this.cmd.split("&").length > 1) {
                String[] arrcmd = this.cmd.split("&");
                param_list.add(new BasicNameValuePair("cmd", arrcmd[0]));
                for (int i = 1; i < arrcmd.length; i++) {
                    String[] parems = arrcmd[i].split("=");
                    if (parems.length >= 2) {
                        param_list.add(new BasicNameValuePair(parems[0], parems[1]));
                    }
                }
            } else {
                // A single cmd is sent untrimmed; null or blank cmd falls back to "products_list".
                param_list.add(new BasicNameValuePair("cmd", this.cmd));
            }
            param_list.add(new BasicNameValuePair("data", jSon.toString()));
            param_list.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            // Blocking post; its timeout exceptions skip the inner catch and reach the outer ones.
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", param_list);
            try {
                JsonStatus json_status = new JsonStatus(result);
                // The dismiss is only queued, so the callbacks on this thread may run before the
                // dialog closes.
                this.ac.runOnUiThread(new ListProductDismiss(this, this.ac, this.progressDialog));
                if (json_status.status == 1) {
                    this.cb.onSuccess(result);
                } else {
                    this.cb.onServerError(json_status);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new ListProductDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error apiGetListProduct = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e2) {
            e2.printStackTrace();
            this.ac.runOnUiThread(new ListProductTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e3) {
            e3.printStackTrace();
            this.ac.runOnUiThread(new ListProductSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e4) {
            e4.printStackTrace();
            this.ac.runOnUiThread(new ListProductError(this, this.ac, this.progressDialog));
            this.cb.onError("Error apiGetListProduct = " + e4.getMessage());
        }
    }
}
