/*
 * Shows the usage agreement page in a JavaScript-enabled WebView and keeps the user on this screen
 * until they accept it. Back does nothing, Close only repeats a request to accept, and Enter saves
 * an Agree record and finishes. A progress dialog opened before the first load is dismissed by
 * MyWebViewClient once a page load ends with no pending redirect, tracked through the shared
 * loadingFinished and redirect flags. A Handler on this activity receives touch and link messages,
 * so a link navigation can cancel the delayed plain-click message.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import model.Agree;

import utils.GlobalUtils;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends KcActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback {

	private String url = "";
	private WebView webview;
	private WebViewClient webViewClient;
	TextView txtHeader;
	private Button btnNext, btnEnter, btnBack2, btnBack, btnClose, btnRef;
	private ProgressDialog mProgressDialog;

	private final Handler handler = new Handler(this);
	/**
	 * Message codes for handler: CLICK_ON_WEBVIEW is posted 500 ms after a touch, and CLICK_ON_URL
	 * when a link is followed.
	 */
	private final int CLICK_ON_WEBVIEW = 1;
	private final int CLICK_ON_URL = 2;
	/**
	 * Lets onResume skip the reload on the first resume, which follows onCreate while the initial
	 * load is still running.
	 */
	private boolean isFirst = true;

	/**
	 * True while no page is loading; together with redirect it decides when the progress dialog
	 * may be dismissed.
	 */
	boolean loadingFinished = true;
	boolean redirect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(contentLayoutInFlateID());

		url = GlobalUtils.agreement_th;
		
		
		initView();
		setWeb();

	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webView1);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnClose = (Button) findViewById(R.id.btnClose);


		btnEnter.setOnClickListener(this);
		btnClose.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// back is disabled until the agreement is accepted
	}

	private void setWeb() {
		// Javascript enabled on webview
		webview.getSettings().setJavaScriptEnabled(true);

		// Other webview options
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportMultipleWindows(true);

		// getScale gives a factor while setInitialScale takes a percentage, so a scale of 1.5
		// becomes 150.
		int sc = (int) (webview.getScale() * 100.0f);

		webview.setInitialScale(sc);

		webViewClient = new MyWebViewClient();

		webview.setWebViewClient(webViewClient);
		webview.setWebChromeClient(new MyWebChromeClient());

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading . . .");
		// show can throw if the window is no longer valid; the page load below still starts.
		try {
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		webview.loadUrl(url);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webview != null) {
			try {
				// Passing true also removes the cached files on disk, not just those in memory.
				webview.clearCache(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On later resumes the cache is emptied before the reload, so the agreement is fetched
		// again rather than served from cache.
		if (!isFirst) {
			if (webview != null) {
				try {
					webview.clearCache(true);
					webview.reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			isFirst = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.webView1: {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
			}
			break;
		}
		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the WebView still scrolls and follows
		// links.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {

		boolean res = true;
		if (msg.what == CLICK_ON_URL) {
			// a link was followed, so cancel the pending plain-click message
			handler.removeMessages(CLICK_ON_WEBVIEW);
		} else if (msg.what == CLICK_ON_WEBVIEW) {

		} else {
			res = false;
		}

		return res;
	}

	public int contentLayoutInFlateID() {
		return R.layout.agreement_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEnter: {
			Agree a = new Agree();
			a.agree = true;
			a.tutorial = false;
			// Accepting stores agree as true and tutorial as false before closing.
			GlobalUtils.saveAgreement(this, a);
			finish();
			break;
		}
		case R.id.btnNext: {
			if (webview != null) {
				if (webview.canGoForward()) {
					webview.goForward();
				}
			}
			break;
		}
		case R.id.btnBack: {
			if (webview != null) {
				if (webview.canGoBack()) {
					webview.goBack();
				}
			}
			break;
		}
		case R.id.btnRef: {
			if (webview != null) {
				webview.reload();
			}
			break;
		}
		case R.id.btnBack2: {
			finish();
			break;
		}

		case R.id.btnClose: {
			KCDialog.openDialog(this, "กรุณายอมรับเงื่อนไขและข้อตกลงการใช้งาน");

			break;
		}

		default:
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
			// A new URL arriving while a page is still loading is treated as a redirect, so the
			// dialog is kept for the next page.
			if (!loadingFinished) {
				redirect = true;
			}

			loadingFinished = false;
			handler.sendEmptyMessage(CLICK_ON_URL);
			boolean res_callbackover = true;

			// keep every navigation inside this WebView
			if (res_callbackover)
				view.loadUrl(urlNewString);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingFinished = false;
		}

		/**
		 * Trace: page A starts (loadingFinished false), then redirects to B (redirect true). When
		 * A finishes, only redirect is cleared; when B finishes, loadingFinished is set and the
		 * dialog is dismissed.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			if (!redirect) {
				loadingFinished = true;
			}

			if (loadingFinished && !redirect) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				redirect = false;
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(AgreementActivity.this).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).create().show();
			return true;
		}
	}
}
