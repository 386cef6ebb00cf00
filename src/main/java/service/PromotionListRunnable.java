/*
 * Background job that requests a promotion list: run() posts progressDialog.show() to the UI
 * thread, builds a JSON data object from the paging, filter, sort, partner and group arguments
 * plus the current time and the global user token, sends it with a command over HttpConnection and
 * reports the parsed JsonStatus through CallBackService. Status 1 calls onSuccess with the raw
 * reply, other statuses onServerError, connect and socket timeouts onServerError("timeout") on the
 * UI thread, and other exceptions onError. Each path dismisses the dialog through
 * CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.GlobalUtils;

class PromotionListRunnable implements Runnable {

    private final Activity activity;
    private final int startLimit;
    private final int numLimit;
    private final String[] filters;
    private final String sort;
    private final String partnerId;
    private final String groupId;
    private final String cmd;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    PromotionListRunnable(Activity activity, int startLimit, int numLimit, String[] filters, String sort,
                          String partnerId, String groupId, String cmd, CallBackService callback,
                          ProgressDialog progressDialog) {
        this.activity = activity;
        this.startLimit = startLimit;
        this.numLimit = numLimit;
        this.filters = filters;
        this.sort = sort;
        this.partnerId = partnerId;
        this.groupId = groupId;
        this.cmd = cmd;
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

            JSONObject data = new JSONObject();
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            // token_id is sent only when GlobalUtils.userProfile is set, so the request can go out
            // without a signed-in user.
            if (GlobalUtils.userProfile != null)
                data.put("token_id", GlobalUtils.userProfile.token_id);
            data.put("start_limit", startLimit);
            data.put("num_limit", numLimit);
            // A null filters array omits ary_filter entirely; e.g. {"a","b"} becomes the JSON
            // array ["a","b"], and an empty array sends [].
            if (filters != null) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < filters.length; i++)
                    arr.put(filters[i]);
                data.put("ary_filter", arr);
            }
            // org.json's put removes the key when the value is null, so a null sort, partnerId or
            // groupId is simply absent from data.
            data.put("sort", sort);
            data.put("partner_id", partnerId);
            data.put("group_id", groupId);

            // A null or whitespace-only cmd, such as "  " whose trim() has length 0, falls back to
            // promotion_list_partner; any other value is sent as given.
            if (cmd == null || cmd.trim().length() == 0)
                nameValuePairs.add(new BasicNameValuePair("cmd", "promotion_list_partner"));
            else
                nameValuePairs.add(new BasicNameValuePair("cmd", cmd));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            // Logs the whole raw reply at error level under the apiGetListPromotion tag on every
            // call that reaches this line.
            Log.e("apiGetListPromotion", "result = " + result);

            // Parse errors from JsonStatus, and exceptions thrown from the callbacks themselves,
            // land in the catch below, which posts a dismiss and reports onError.
            try {
                final JsonStatus json = new JsonStatus(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiGetListPromotion = " + e.getMessage());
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
            callback.onError("Error apiGetListPromotion = " + e.getMessage());
        }
    }
}
