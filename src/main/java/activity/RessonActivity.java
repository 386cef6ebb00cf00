/*
 * Shows every reason in a full-screen, untitled list and hands the tapped one back to the caller.
 * A tap returns RESULT_OK with that Reason, and Cancel returns RESULT_CANCELED with no data. The
 * id received at start is passed to the adapter, which uses it to mark the current choice.
 */
package activity;

import adepter.AdapterListViewResson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenrarel.teegee.R;

import utils.GlobalUtils;

/**
 * Picks a reason from GlobalUtils.listReason. The row whose id came in as "res_id" is checked,
 * and the chosen Reason goes back as "res".
 */
public class RessonActivity extends Activity {

	private ListView list;
	private Button btnCancel;
	private String res_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sort);
		if (getIntent().getExtras() != null) {
			// If there are no extras, res_id keeps its initial value.
			res_id = getIntent().getExtras().getString("res_id", "");
		}
		initView();
		setPage();
	}

	private void initView() {
		list = (ListView) findViewById(R.id.listView1);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result carries no data, so callers must check the code before reading "res".
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void setPage() {
		// When listReason is null, no adapter or click listener is set, so only Cancel or Back can
		// close the screen.
		if (GlobalUtils.listReason != null) {
			list.setAdapter(new AdapterListViewResson(this, GlobalUtils.listReason, res_id));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent data = new Intent();
					// position indexes listReason directly, which works because the adapter was
					// built on that same list.
					data.putExtra("res", GlobalUtils.listReason.get(position));
					setResult(RESULT_OK, data);
					finish();
				}
			});
		}
	}
}
