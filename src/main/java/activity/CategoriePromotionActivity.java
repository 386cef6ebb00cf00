/*
 * Single-choice picker over a ListSort passed in the "list" extra, starting from the id in the
 * "cat_id" extra. The adapter is given the current cat_id. Each tap stores the tapped row's
 * sort_id and rebuilds the adapter. Done returns that one id as a String under "catid", and Back
 * returns a canceled result.
 */
package activity;

import adepter.AdapterListViewSort;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import model.ListSort;

import utils.GlobalUtils;

public class CategoriePromotionActivity extends KcActivity {

	private AdapterListViewSort adp;
	private ListView            list;
	private TextView txt_header_title;
	private ListSort listCat;
	/**
	 * Replaced in onCreate by the "cat_id" extra. Bundle.getString gives null for a missing key,
	 * and Done would then return null.
	 */
	private String cat_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.activity_filter);
		mActivity = this;

		initView();

		if(getIntent().getExtras() != null){
			try {
				String text = getIntent().getExtras().getString("text");
				if(text != null)
				txt_header_title.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A missing or wrong-typed "list" leaves listCat null, so setPage shows nothing.
				listCat = (ListSort) getIntent().getExtras().get("list");
				cat_id  = getIntent().getExtras().getString("cat_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called only after the extras are read, because setPage needs listCat and cat_id.
		setPage();
	}

	private Activity mActivity;

	private Button btnDone;
	private Button btnBack;

	private void initView() {
		list     = (ListView)findViewById(R.id.listView1);
		list.setBackgroundColor(Color.WHITE);
		btnDone = (Button)findViewById(R.id.btnDone);
		btnBack = (Button)findViewById(R.id.btnBack);

		txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Category", "ตัวกรอง"));

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				
				// One String here, unlike the array of ids CategorieActivity returns under the
				// same key.
				data.putExtra("catid",cat_id);
				CategoriePromotionActivity.this.setResult(Activity.RESULT_OK, data);
				CategoriePromotionActivity.this.finish();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CategoriePromotionActivity.this.setResult(Activity.RESULT_CANCELED);
				CategoriePromotionActivity.this.finish();
			}
		});
	}

	private void setPage() {

		if(listCat != null){
			// A fresh adapter is built on each call, so it always gets the latest cat_id.
			adp = new AdapterListViewSort(mActivity, listCat.data, cat_id);
			list.setAdapter(adp);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
					cat_id = listCat.data.get(index).sort_id;
					// Rebuilds the adapter so the new choice is what it receives; the listener is
					// registered again each time.
					setPage();
				}
			});
		}
	}
}
