/*
 * Lets the user pick category filters grouped under headings and returns the chosen ids to the
 * caller. onCreate reads the groups and any earlier chosen ids from the intent. setPage marks each
 * group and sub item from those ids and binds the adapter. The list's click handler toggles flags
 * in listFilter, and the Done handler reads the same flags back, so selection state lives only in
 * listFilter and its sub items.
 */
package activity;

import adepter.AdapterListViewFilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import model.Filter;
import model.ListFilter;

public class FilterPromotionActivity extends KcActivity {

	private Activity mActivity;
	private ListView list;
	private Button btnBack, btnDone;
	private AdapterListViewFilter adp;
	/**
	 * Starts as an empty list so setPage and the Done handler can iterate it when no extras
	 * arrive; otherwise the intent's list replaces it.
	 */
	private List<Filter> listFilter = new ArrayList<Filter>();
	private TextView txt_header_title;
	private String[] filter_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter);
		mActivity = FilterPromotionActivity.this;
		initView();

		if (getIntent().getExtras() != null) {
			listFilter = ((ListFilter) getIntent().getExtras().get("listFilter"))
					.data;
			// getStringArray returns null when "arr_sortid" is absent, and setPage treats null the
			// same as an empty array.
			filter_id = getIntent().getExtras().getStringArray("arr_sortid");
		}
		// Without extras, listFilter stays empty, so the list shows nothing and Done returns no ids.
		setPage();
		if (getIntent().getExtras() != null) {
			try {
				String text = getIntent().getExtras().getString("text");
				txt_header_title.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void initView() {
		list = (ListView) findViewById(R.id.listView1);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnBack = (Button) findViewById(R.id.btnBack);
		txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// collect the selected category ids of groups not set to "all"
				List<String> temp = new ArrayList<String>();
				// A group in its "all" state adds no ids even if some of its sub items are
				// flagged. For example, group A in "all" state plus group B with item "3" selected
				// and item "4" not gives ["3"].
				for (int i = 0; i < listFilter.size(); i++) {
					if (listFilter.get(i).isClickAll == false) {
						for (int j = 0; j < listFilter.get(i).sub_items.size(); j++) {
							if (listFilter.get(i).sub_items.get(j).isSelect) {
								temp.add(listFilter.get(i).sub_items.get(j).cat_id);

							}
						}

					}
				}
				String arrCatId[] = new String[temp.size()];
				arrCatId = temp.toArray(arrCatId);
				data.putExtra("catid", arrCatId);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void setPage() {
		if (listFilter != null) {
			// With no earlier ids, every group is put in its "all" state and all its sub items are
			// cleared.
			if (filter_id == null || filter_id.length == 0) {
				for (int i = 0; i < listFilter.size(); i++) {
					listFilter.get(i).isClickAll = true;
					for (int j = 0; j < listFilter.get(i).sub_items.size(); j++) {
						listFilter.get(i).sub_items.get(j).isSelect = false;
					}
				}
			} else {
				// Otherwise every group leaves the "all" state, and each sub item is selected
				// exactly when its cat_id equals one of filter_id. For example, filter_id
				// ["5","9"] selects the items with cat_id "5" and "9" and clears the rest.
				for (int i = 0; i < listFilter.size(); i++) {
					listFilter.get(i).isClickAll = false;
					for (int j = 0; j < listFilter.get(i).sub_items.size(); j++) {
						boolean isCheck = false;
						for (int k = 0; k < filter_id.length; k++) {
							if (listFilter.get(i).sub_items.get(j).cat_id
									.equals(filter_id[k])) {
								isCheck = true;
								break;
							}
						}
						listFilter.get(i).sub_items.get(j).isSelect = isCheck;
					}
				}
			}
			// The adapter is handed listFilter; the click handler below edits that list and then
			// calls notifyDataSetChanged to redraw.
			adp = new AdapterListViewFilter(mActivity, listFilter);
			list.setAdapter(adp);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long arg3) {

					// map the flat list position onto a group and its sub item
					int indexTemp = position;
					for (int i = 0; i < listFilter.size(); i++) {
						// Example: groups with 3 and 2 sub items and position 4. The first group
						// is too small, so indexTemp becomes 1, and sub item 1 of the second group
						// is toggled. A position past all groups toggles nothing.
						if (listFilter.get(i).sub_items.size() > indexTemp) {
							listFilter.get(i).sub_items.get(indexTemp).isSelect = !listFilter.get(i).sub_items
									.get(indexTemp).isSelect;
							// Touching any sub item takes its group out of the "all" state, so its
							// selections count on Done.
							listFilter.get(i).isClickAll=false;
							break;

						} else
							indexTemp = indexTemp
									- listFilter.get(i).sub_items.size();
					}
					adp.notifyDataSetChanged();
				}
			});
		}
	}

}
