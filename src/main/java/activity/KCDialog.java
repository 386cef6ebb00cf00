/*
 * Shows a one-message dialog screen and reports which button closed it. The static openDialog
 * helpers build the intent with the message and isCancel false, so the cancel button is hidden.
 * onCreate reads those extras, and the overridden finish packs the pressed-button state, plus any
 * ConfigActivity passed in, into the result.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import utils.GlobalUtils;

public class KCDialog extends KcActivity implements OnClickListener {

	private Button btnCancel, btnEnter;
	private TextView txtDesc;
	/**
	 * Holds not_click until a button is pressed; finish sends it back as "state".
	 */
	public int state_click = 0;
	public static final int not_click = 0;
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	public ConfigActivity con;

	public static void openDialog(Activity ac, String text, ConfigActivity con) {
		Intent dialog = new Intent(ac, KCDialog.class);
		dialog.putExtra("text", text);
		dialog.putExtra("isCancel", false);
		if (con != null)
			dialog.putExtra("config", con);
		// Results for this variant arrive under request code 108.
		ac.startActivityForResult(dialog, 108);
	}

	public static void openDialog(Activity ac, String text) {
		Intent dialog = new Intent(ac, KCDialog.class);
		dialog.putExtra("text", text);
		dialog.putExtra("isCancel", false);
		// Started without a result request, so the state set by finish never reaches the caller.
		ac.startActivity(dialog);
	}

	public static void openDialog(Activity ac, String text, int reqCode) {
		Intent dialog = new Intent(ac, KCDialog.class);
		dialog.putExtra("text", text);
		dialog.putExtra("isCancel", false);
		ac.startActivityForResult(dialog, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog);
		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {

			try {
				String text = getIntent().getExtras().getString("text");
				txtDesc.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}
			try {
				// get returns null when no "config" was given, which leaves con null so finish
				// adds no config extra.
				con = (ConfigActivity) getIntent().getExtras().get("config");
			} catch (Exception e) {
				e.printStackTrace();
				con = null;
			}
			try {
				boolean isCancel = getIntent().getExtras().getBoolean(
						"isCancel", false);
				if (!isCancel) {
					btnCancel.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);

		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// In English mode the layout's button labels are replaced; any other language keeps them
		// as laid out.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnEnter.setText("OK");
			btnCancel.setText("Cancel");
		}
	}

	/**
	 * Every close that goes through finish reports RESULT_OK, including one without a button
	 * press, in which case state is not_click. The ConfigActivity received from the caller is
	 * handed back under "config".
	 */
	public void finish() {
		Intent i = new Intent();
		i.putExtra("state", state_click);
		if (con != null)
			i.putExtra("config", con);
		setResult(RESULT_OK, i);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			state_click = click_cancel;
			finish();
			break;
		case R.id.btnEnter:
			state_click = click_enter;
			finish();
			break;
		default:
			break;
		}
	}

}
