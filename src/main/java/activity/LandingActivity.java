/*
 * Serves as an entry screen offering login, registration, or continuing to MainFragment without
 * signing in. When GlobalUtils.getAgree returns null, onCreate also starts AgreementActivity on
 * top. Any "noti_index" extra is kept and forwarded to the login and register screens.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import fragment.MainFragment;

import model.Agree;

import utils.GlobalUtils;

public class LandingActivity extends KcActivity implements OnClickListener {
	private Button btnLogin, btnRegister;
	public int noti_index;
	private Activity mActivity;
	private TextView txtNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity = this;
		setContentView(R.layout.activity_landingpage);
		if (getIntent().getExtras() != null) {
			// Defaults to -1 when extras exist without the key; with no extras at all the field
			// stays 0.
			noti_index = getIntent().getExtras().getInt("noti_index", -1);
		}

		btnLogin = (Button) findViewById(R.id.btnLogin);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		txtNext = (TextView) findViewById(R.id.txtNext);

		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtNext.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Intent page;
				page=new Intent(mActivity,MainFragment.class);
				startActivity(page);
				// MainFragment starts from a touch callback rather than a click; returning false
				// leaves the event to the view's other handling.
				return false;
			}
		});
		Agree agree = GlobalUtils.getAgree(mActivity);
		if (agree == null) {
			Intent page = new Intent(mActivity, AgreementActivity.class);
			startActivity(page);
		}
	}

	@Override
	public void onClick(View v) {
		Intent page;
		switch (v.getId()) {
		case R.id.btnLogin:
			page = new Intent(mActivity, LoginActivity.class);
			page.putExtra("noti_index", noti_index);
			startActivity(page);
			// Login finishes this screen, so back from login does not return here; register keeps
			// it on the stack.
			this.finish();
			break;
		case R.id.btnRegister:
			page = new Intent(mActivity, RegisterActivity.class);
			page.putExtra("noti_index", noti_index);
			startActivity(page);
			break;

		}
	}

}
