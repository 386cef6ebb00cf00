/*
 * Shows a web page full screen in a WebView with back, forward, reload and close buttons. The page
 * URL and an optional title come from the starting Intent's "url" and "header" extras. onCreate
 * reads the extras, initView binds the buttons and picks the title, and setWeb configures the
 * WebView, installs the two nested clients and starts the load behind a progress dialog. The
 * nested WebViewClient loads links in place and uses the shared loadingFinished and redirect flags
 * to dismiss that dialog once a load completes with no further redirect. The lifecycle methods
 * pause, resume and destroy the WebView along with the activity.
 */
package activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import utils.GlobalUtils;

public class WebActivity extends KcActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback {
    private String url = "";
    private String header = "";
    private Button btnBack;
    private Button btnNext;
    private Button btnRef;
    private Button btnBack2;
    private Button btnGoto;
    TextView txtHeader;
    /**
     * Bound to the looper of the thread that constructs the activity, so handleMessage runs on
     * that thread.
     */
    private final Handler handler = new Handler(this);
    /**
     * Message code queued 500 ms after a finger goes down on the WebView; a CLICK_ON_URL message
     * removes it if a link load begins first.
     */
    private final int CLICK_ON_WEBVIEW = 1;
    private final int CLICK_ON_URL = 2;
    private WebViewClient webViewClient;
    private ProgressDialog mProgressDialog;
    private WebView webview;
    /**
     * Lets onResume skip the WebView resume on its first call, which follows onCreate rather than
     * an onPause.
     */
    private boolean isFirst = true;
    /**
     * Shared by the WebViewClient callbacks. loadingFinished is false while a load is in progress,
     * and redirect marks a new URL requested before the previous load finished.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(contentLayoutInFlateID());
        // With no extras both fields keep their empty defaults; a bundle without one of the keys
        // sets that field to null, which initView and setWeb then receive.
        if (getIntent().getExtras() != null) {
            try {
                this.url = this.getIntent().getExtras().getString("url");
                this.header = this.getIntent().getExtras().getString("header");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView();
        setWeb();
    }

    private void initView() {
        txtHeader = (TextView) findViewById(R.id.txt_header_title);
        webview = (WebView) findViewById(R.id.webView1);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnRef = (Button) findViewById(R.id.btnRef);
        btnBack2 = (Button) findViewById(R.id.btnBack2);
        btnGoto = (Button) findViewById(R.id.btnGoto);
        btnGoto.setOnClickListener(this);
        btnRef.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBack2.setOnClickListener(this);
        // A non-blank header becomes the title and shows the open-in menu button; otherwise the
        // URL itself is the title and the menu button is removed from the layout.
        if (header != null && header.trim().length() > 0) {
            txtHeader.setText("" + header);
            btnGoto.setVisibility(View.VISIBLE);
        } else {
            txtHeader.setText("" + url);
            btnGoto.setVisibility(View.GONE);
        }
    }

    private void setWeb() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportMultipleWindows(true);

        this.webViewClient = new MyWebViewClient();
        this.webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(new MyWebChromeClient());

        // The only dismissal of this dialog is in MyWebViewClient.onPageFinished. If showing it
        // fails, the error is logged and the load still starts.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading . . .");
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webview.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            // Pauses the WebView along with the activity; onResume balances this on every resume
            // after the first.
            webview.onPause();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            try {
                // clearCache(true) also deletes the disk cache files. destroy comes last because
                // the WebView cannot be used after it.
                webview.clearCache(true);
                webview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            if (webview != null) {
                try {
                    webview.onResume();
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
        // Only a press on the WebView queues the delayed message. Returning false leaves the touch
        // for the WebView to handle as usual.
        if (v.getId() == R.id.webView1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // CLICK_ON_URL cancels a pending CLICK_ON_WEBVIEW, so a press that opened a link within
        // 500 ms leaves no message behind. CLICK_ON_WEBVIEW itself is consumed with no action, and
        // any other code returns false as unhandled.
        boolean state = true;
        if (msg.what == CLICK_ON_URL) {
            handler.removeMessages(CLICK_ON_WEBVIEW);
        } else if (msg.what == CLICK_ON_WEBVIEW) {

        } else {
            state = false;
        }
        return state;
    }

    public int contentLayoutInFlateID() {
        return R.layout.web_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (webview != null) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }
                }
                break;
            case R.id.btnNext:
                if (webview != null) {
                    if (webview.canGoForward()) {
                        webview.goForward();
                    }
                }
                break;
            case R.id.btnRef:
                if (webview != null) {
                    webview.reload();
                }
                break;
            case R.id.btnBack2:
                finish();
                break;
            case R.id.btnGoto:
                // The tapped index picks the action: 0 views the fan page URL with ACTION_VIEW, 1
                // uses getOpenFacebookIntent, and 2 only closes the dialog.
                final CharSequence[] items = {"Open in Chrome",
                        "Open in Facebook", "Close"};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Intent FB = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(GlobalUtils.getText(GlobalUtils.fanpage_url_en, GlobalUtils.fanpage_url)));
                                startActivity(FB);
                                break;
                            case 1:
                                FB = getOpenFacebookIntent();
                                if (FB != null) {
                                    startActivity(FB);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the Facebook app package only to choose a branch. Whether the lookup succeeds or
     * throws, the result is the same ACTION_VIEW Intent for the fan page URL picked by
     * GlobalUtils.getText, so this never returns null.
     */
    private Intent getOpenFacebookIntent() {
        Intent intent;
        try {
            getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(GlobalUtils.getText(GlobalUtils.fanpage_url_en, GlobalUtils.fanpage_url)));
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(GlobalUtils.getText(GlobalUtils.fanpage_url_en, GlobalUtils.fanpage_url)));
        }
        return intent;
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Returning true below makes this client own the dialog. The page's confirm() waits
            // until OK calls confirm, or Cancel, back or a tap outside calls cancel.
            new AlertDialog.Builder(WebActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create().show();
            return true;
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String urlNewString) {
            Log.e("urlNewString", "urlNewString = " + urlNewString);

            // A link request while a load is still running marks a redirect, so the next
            // onPageFinished does not treat that earlier load as the end.
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;

            // Tells the handler a link was followed, which cancels any pending WebView press
            // message.
            handler.sendEmptyMessage(CLICK_ON_URL);

            // every link is loaded inside this WebView
            view.loadUrl(urlNewString);
            // Returning true tells the WebView the request is handled, so it does not start a
            // second load of its own for this URL.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks a load in progress; shouldOverrideUrlLoading reads this to detect a redirect.
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Trace: page A is loading and a link to B is followed before A finishes, so redirect
            // is true. The next onPageFinished leaves loadingFinished false, keeps the dialog and
            // resets redirect. The one after that sets loadingFinished true and dismisses the
            // dialog.
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                // CALL THESE METHODS ONLY IF THE PAGE IS FULLY LOADED SUCH AS DISSMISSING THE PROGRESSDIALOG ETC.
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

}
