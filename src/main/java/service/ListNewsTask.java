/*
 * Sends one paged news-list request and routes the result to a CallBackService, while a progress
 * dialog is driven on the UI thread. run() queues the dialog's show, builds a JSON "data" payload
 * from the clock, the optional user token and the paging limits, and turns cmd into form
 * parameters. It then makes a blocking HTTP post. The parsed status chooses between onSuccess and
 * onServerError. Failure paths queue small Runnables that close the dialog, and on a socket
 * timeout that Runnable also reports the timeout.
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
 * Builds one list request and reports the outcome through cb. onSuccess,
 * onServerError(JsonStatus) and onError run on the thread executing run(); only the timeout report
 * runs on the UI thread.
 */
class ListNewsTask implements Runnable {
    private final Activity ac;
    private final CallBackService cb;
    private final String cmd;
    /**
     * Copied unchanged into the JSON payload; not range-checked here.
     */
    private final int num_limit;
    private final ProgressDialog progressDialog;
    /**
     * Sent as "start_limit" beside num_limit, e.g. 20 and 10 for the next page of ten.
     */
    private final int start_limit;

    ListNewsTask(Activity activity, int startLimit, int numLimit, String cmd, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.start_limit = startLimit;
        this.num_limit = numLimit;
        this.cmd = cmd;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            // Queued rather than called, because run() may be off the UI thread; the dialog can
            // appear after the request has already begun.
            this.ac.runOnUiThread(new ListNewsShowProgress(this, this.progressDialog));
            List<NameValuePair> param_list = new ArrayList();
            JSONObject jSon = new JSONObject();
            // Milliseconds since the epoch at the moment the request is built.
            jSon.put("time1970", Calendar.getInstance().getTimeInMillis());
            // Without a loaded profile the "token_id" key is left out of the payload entirely.
            if (GlobalUtils.userProfile != null) {
                jSon.put("token_id", GlobalUtils.userProfile.token_id);
            }
            jSon.put("start_limit", this.start_limit);
            jSon.put("num_limit", this.num_limit);
            // cmd may carry extra "name=value" parameters after '&'
            if (this.cmd == null || this.cmd.trim().length() == 0) {
                param_list.add(new BasicNameValuePair("cmd", "news_list"));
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
                // A lone cmd is sent untrimmed; only blank or null values fall back to
                // "news_list".
                param_list.add(new BasicNameValuePair("cmd", this.cmd));
            }
            param_list.add(new BasicNameValuePair("data", jSon.toString()));
            // client_id comes from CallService.getIMEI for this activity.
            param_list.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            // Blocking call; the connect and socket timeouts it raises are handled by the outer
            // catches.
            String result = HttpConnection.httpConnection("https://service.example/services_v2/", param_list);
            try {
                JsonStatus json_status = new JsonStatus(result);
                // The dismiss is only queued, so the callbacks below, which run on this thread,
                // may start before the dialog is actually gone.
                this.ac.runOnUiThread(new ListNewsDismiss(this, this.ac, this.progressDialog));
                if (json_status.status == 1) {
                    this.cb.onSuccess(result);
                } else {
                    this.cb.onServerError(json_status);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new ListNewsDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error apiGetListNews = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e2) {
            e2.printStackTrace();
            this.ac.runOnUiThread(new ListNewsTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e3) {
            e3.printStackTrace();
            this.ac.runOnUiThread(new ListNewsSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e4) {
            e4.printStackTrace();
            this.ac.runOnUiThread(new ListNewsError(this, this.ac, this.progressDialog));
            this.cb.onError("Error apiGetListNews = " + e4.getMessage());
        }
    }
}
