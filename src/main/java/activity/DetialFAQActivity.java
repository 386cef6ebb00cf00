/*
 * Shows one FAQ entry passed as the "SubFAQ" extra: the question goes into both header views and
 * the answer is rendered as HTML in a TextView. GlobalUtils.getText picks the English or Thai text
 * of each pair. If reading the extra fails, the exception is logged and the views keep what
 * initView set.
 */
package activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import model.DataSubFAQ;

import utils.GlobalUtils;

public class DetialFAQActivity extends KcActivity{
	private LinearLayout lnMain;
	private TextView txtHeader, textDesc;
	private DataSubFAQ data;
	private Button btnBack;
	private ScrollView scrollView1;
	private TextView txtHeader2;
	private String header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_detail_faq2);
		// Must come before the extra is read, because that step writes into the views found here.
		initView();
		
		if(getIntent().getExtras()!=null){
			try {
				data =(DataSubFAQ) getIntent().getExtras().get("SubFAQ");
				// Html.fromHtml turns the answer's markup into styled text for a plain TextView.
				textDesc.setText(Html.fromHtml(GlobalUtils.getText(data.getAnswer_en(), data.getAnswer_th())));;
				header = GlobalUtils.getText(data.getQuestion_en(), data.getQuestion_th());
				txtHeader.setText(header);
				txtHeader2.setText(header);
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
		}	
		
	}
	
	/**
	 * Loads the answer as HTML into webView1 with JavaScript on and no base URL; it needs data to
	 * be set first.
	 */
	private void setWeb(){
		String answer = GlobalUtils.getText(data.getAnswer_en(), data.getAnswer_th());
		 String mimeType = "text/html";
		 String encoding = "utf-8";
		 WebView myWebView = (WebView) findViewById(R.id.webView1);
		 myWebView.getSettings().setJavaScriptEnabled(true);
		 myWebView.loadDataWithBaseURL(null, answer, mimeType, encoding, null);	}
	
	private void initView(){
		txtHeader = (TextView) findViewById(R.id.txtHeaderBar);
		textDesc = (TextView) findViewById(R.id.textDesc);
		btnBack = (Button)findViewById(R.id.btn_back);
		lnMain = (LinearLayout)findViewById(R.id.lnMain);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		txtHeader2 =  (TextView)findViewById(R.id.txtHeader2);
		// Both the scroll view and the web view are made visible whatever the layout says.
		scrollView1.setVisibility(View.VISIBLE);
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.setVisibility(View.VISIBLE);
		
		// Black text on white backgrounds for the main layout and the scroll view.
		textDesc.setTextColor(Color.BLACK);
		lnMain.setBackgroundColor(Color.WHITE);
		scrollView1.setBackgroundColor(Color.WHITE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DetialFAQActivity.this.finish();
			}
		});
		
	}
	

}
