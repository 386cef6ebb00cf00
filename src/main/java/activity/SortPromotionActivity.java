/*
 * Lets the user pick sort options from the listSort passed in the intent. In single mode a tap
 * returns the chosen sort_id under "sort" and closes the screen. In multi mode ("isMuti") each tap
 * toggles an id in arr_sortid and redraws the list, and finish returns the whole array under
 * "arr_sortid".
 */
package activity;

import adepter.AdapterListViewSort;
import adepter.AdapterListViewSortPromotion;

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

import java.util.ArrayList;
import java.util.List;

import model.ListSort;

public class SortPromotionActivity extends Activity {

	private Activity mActivity;
	private ListView list;
	private ListSort listSort;

	private String sortid = "";
	private boolean isMuti = false;
	private Button btnCancel;
	private String[] arr_sortid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sort);
		mActivity = this;
		if (getIntent().getExtras() != null) {
			try {
				sortid = getIntent().getExtras().getString("sort");
			} catch (Exception e) {
				try {
					sortid = "";
				} catch (Exception e1) {
					e1.printStackTrace();
					sortid = "";
				}
			}
			try {
				try {
					arr_sortid = getIntent().getExtras().getStringArray(
							"arr_sortid");
				} catch (Exception e) {
					arr_sortid = null;
				}
				// Defaults to single-choice mode when the flag is absent.
				isMuti = getIntent().getExtras().getBoolean("isMuti", false);
				listSort = (ListSort) getIntent().getExtras().get("listSort");
			} catch (Exception e) {
				e.printStackTrace();
				sortid = "";
			}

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
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Multi mode uses the promotion adapter with the id array, and single mode uses the plain
	 * adapter with one id. Nothing is shown when listSort.data is null.
	 */
	private void setPage() {
		if (listSort.data != null) {
			if (isMuti) {
				AdapterListViewSortPromotion adp = new AdapterListViewSortPromotion(
						mActivity, listSort.data, arr_sortid);
				list.setAdapter(adp);
			} else {
				AdapterListViewSort adp = new AdapterListViewSort(mActivity,
						listSort.data, sortid);
				list.setAdapter(adp);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (isMuti == false) {
						Intent data = new Intent();
						data.putExtra("sort",
								listSort.data.get(position).sort_id);
						setResult(RESULT_OK, data);
						finish();
					} else {
						arr_sortid = toggleItem(arr_sortid,
								listSort.data.get(position).sort_id);
						// Running setPage again builds a new adapter, so the toggled selection
						// appears.
						setPage();
					}
				}
			});
		}
	}

	@Override
	public void finish() {
		if (isMuti) {
			Intent data = new Intent();
			data.putExtra("arr_sortid", arr_sortid);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	// toggles item: removes it if present, otherwise appends it
	private String[] toggleItem(String[] arr_sortid, String item) {
		// Example: [a, b] with b gives [a]; [a] with c gives [a, c]; null with c gives [c]. Only
		// the first matching entry is removed, and a new array is returned each time.
		String[] temp;
		if (arr_sortid != null) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < arr_sortid.length; i++) {
				list.add(arr_sortid[i]);
			}
			boolean isAdd = true;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(item)) {
					list.remove(i);
					isAdd = false;
					break;
				}
			}
			if (isAdd) {
				list.add(item);
			}
			temp = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				temp[i] = list.get(i);
			}
			return temp;
		} else {
			temp = new String[1];
			temp[0] = item;
			return temp;
		}
	}

}
