/*
 * Lets the user pick sub categories from the shared category list in GlobalUtils and returns their
 * ids. setPage resets every category to its "all" state with no sub item selected. Each tap then
 * toggles one sub item and clears its category's "all" flag. Done gathers the cat_id of each
 * selected sub item, skipping categories still flagged "all", and returns them as a String array
 * under "catid". Back returns a canceled result with no data.
 */
package activity;

import adepter.AdapterListViewFilter;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import model.Filter;
import model.SubFilter;

import utils.GlobalUtils;

public class CategorieActivity extends KcActivity{


	private AdapterListViewFilter  adp;
	private ListView               list;
	private TextView txt_header_title;

	/**
	 * Starts empty, so Done returns a zero-length array when GlobalUtils.listCategories is null
	 * and setPage binds nothing.
	 */
	private ArrayList<Filter>      listCategories = new ArrayList<Filter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.activity_filter);
		// Must be set before setPage, which hands it to the adapter.
		mActivity = this;

		initView();
		// Runs after initView because it uses the bound ListView.
		setPage();

		// The "text" extra, when given, replaces the default title. initView has to run first so
		// txt_header_title is already bound.
		if(getIntent().getExtras() != null){
			try {
				String text = getIntent().getExtras().getString("text");
				if(text != null)
				txt_header_title.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Activity mActivity;

	private Button btnDone;
	private Button btnBack;

	private void initView() {
		list     = (ListView)findViewById(R.id.listView1);
		btnDone = (Button)findViewById(R.id.btnDone);
		btnBack = (Button)findViewById(R.id.btnBack);

		txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Category", "ตัวกรอง"));

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < listCategories.size(); i++) {
					// A category still flagged isClickAll adds no ids at all, whatever its sub
					// items hold. In this class the flag is only cleared by tapping one of its sub
					// items.
					if(!listCategories.get(i).isClickAll){
						for (int j = 0; j < listCategories.get(i).sub_items.size(); j++) {
							if(listCategories.get(i).sub_items.get(j).isSelect){
								list.add(listCategories.get(i).sub_items.get(j).cat_id);
							}
						}
					}
				}

				// toArray fills this pre-sized array, so an empty selection gives a zero-length
				// array, not null.
				String[] arrCatId = new String[list.size()];
				arrCatId = list.toArray(arrCatId);
				data.putExtra("catid",arrCatId);
				CategorieActivity.this.setResult(Activity.RESULT_OK, data);
				CategorieActivity.this.finish();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No data Intent goes back, only the canceled code.
				CategorieActivity.this.setResult(Activity.RESULT_CANCELED);
				CategorieActivity.this.finish();
			}
		});
	}

	private void setPage() {

		if(GlobalUtils.listCategories != null){
			// This is the same list object as the global one, not a copy, so the reset below and
			// every toggle change the shared list too.
			listCategories = GlobalUtils.listCategories;

			// Every open of the screen starts from "all" with nothing selected, whatever an
			// earlier visit chose.
			for (int i = 0; i < listCategories.size(); i++) {
				listCategories.get(i).isClickAll = true;
				for (int j = 0; j < listCategories.get(i).sub_items.size(); j++) {
					listCategories.get(i).sub_items.get(j).isSelect = false;
				}
			}

			adp = new AdapterListViewFilter(mActivity, listCategories);
			list.setAdapter(adp);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
					// Map the flat list position onto the sub item of the matching category
					int indexTemp = index;
					// Maps the flat position by subtracting each category's sub item count in
					// turn. With categories of 3 and 2 sub items, index 4 skips the first (3 > 4
					// fails, so indexTemp becomes 1), then toggles sub item 1 of the second.
					for (int i = 0; i < listCategories.size(); i++) {
						if(listCategories.get(i).sub_items.size() > indexTemp){
							SubFilter obj = listCategories.get(i).sub_items.get(indexTemp);
							obj.isSelect =!obj.isSelect;
							// Cleared even when the tap unselects the item, so the category stays
							// out of "all" mode.
							listCategories.get(i).isClickAll = false;
							break;
						}else{
							indexTemp = indexTemp - listCategories.get(i).sub_items.size();
						}
					}

					adp.notifyDataSetChanged();

				}
			});
		}
	}
}
