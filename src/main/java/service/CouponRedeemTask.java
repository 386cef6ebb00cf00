/*
 * Sends a coupon_redeem command for a token, promotion and time1970 value and routes the outcome
 * to a CallBackService while a progress dialog is shown. run() posts CouponRedeemShowProgress to
 * the UI thread, sends the JSON body as form pairs through HttpConnection.httpConnection and
 * parses the reply with JsonStatus. Each outcome posts one CouponRedeem* runnable to close the
 * dialog: after parsing, on a parse or callback failure, on connect or socket timeout, or on any
 * other exception.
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

class CouponRedeemTask implements Runnable {
  private final CallBackService callback;
  private final Activity activity;
  private final ProgressDialog progressDialog;
  private final String tokenId;
  private final String promotionId;
  private final String time1970;

  CouponRedeemTask(Activity activity, String tokenId, String promotionId, String time1970, CallBackService callback, ProgressDialog progressDialog) {
    this.activity = activity;
    this.tokenId = tokenId;
    this.promotionId = promotionId;
    this.time1970 = time1970;
    this.callback = callback;
    this.progressDialog = progressDialog;
  }

  public void run() {
    try {
      // From a worker thread, runOnUiThread only queues this, so showing the dialog is not awaited
      // before the request starts.
      this.activity.runOnUiThread(new CouponRedeemShowProgress(this, this.progressDialog));
      List<NameValuePair> pairs = new ArrayList<NameValuePair>();
      JSONObject serv = new JSONObject();
      serv.put("token_id", this.tokenId);
      serv.put("promotion_id", this.promotionId);
      serv.put("time1970", this.time1970);
      pairs.add(new BasicNameValuePair("cmd", "coupon_redeem"));
      pairs.add(new BasicNameValuePair("data", serv.toString()));
      pairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
      // Blocks until the reply arrives; ConnectTimeoutException and SocketTimeoutException thrown
      // here get their own catches below, and any other exception goes to the last catch.
      String result = HttpConnection.httpConnection("https://service.example/services_v2/", pairs);

      try {
        JsonStatus jstatus = new JsonStatus(result);
        this.activity.runOnUiThread(new CouponRedeemDismiss(this, this.activity, this.progressDialog));
        // Only status 1 is success: onSuccess gets the raw reply string, and any other status
        // passes the parsed JsonStatus to onServerError, both on the thread running run().
        if(jstatus.status == 1) {
          this.callback.onSuccess(result);
        } else {
          this.callback.onServerError(jstatus);
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.activity.runOnUiThread(new CouponRedeemDismissOnError(this, this.activity, this.progressDialog));
        this.callback.onError("Error apiCouponRedeem = " + e.getMessage());
      }
    } catch (ConnectTimeoutException e) {
      e.printStackTrace();
      // The timeout is reported inside the posted runnable, so it reaches the callback on the UI
      // thread, unlike the onError calls.
      this.activity.runOnUiThread(new CouponRedeemTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new CouponRedeemSocketTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (Exception e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new CouponRedeemError(this, this.activity, this.progressDialog));
      this.callback.onError("Error apiCouponRedeem = " + e.getMessage());
    }

  }
}
