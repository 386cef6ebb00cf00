/*
 * Shows a two-column grid of the products passed in the "list" extra, under a header taken from
 * the "text" extra. Tapping a real item opens DetailProductActivity with that Product. The layout
 * also holds a list view and product/promotion buttons, but initView hides both buttons and
 * setPageProduct hides the list, so only the grid is visible. isRelated, read before initView,
 * decides whether the grid allows pull-from-end. start_index decides whether setPageProduct builds
 * a new adapter and stays at the top, or refreshes the existing adapter and scrolls forward.
 */
package activity;

import adepter.AdapterGridViewMenuProduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import base.KcActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrarel.teegee.R;

import java.util.List;

import model.ListProduct;
import model.Product;
import model.Promotion;

public class ListProductActivity extends KcActivity {
	private PullToRefreshGridView gridView;
	private PullToRefreshListView listView;
	private Button btnProduct, btnPromotion, btnBack;
	private Activity mActivity;
	private List<Product> listProduct;
	private List<Promotion> listPromotion;
	private int start_index = 0;
	private boolean typeProduct = true;
	private String text;
	private TextView txtHeader;
	AdapterGridViewMenuProduct adp;
	private boolean isRelated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(contentLayoutInFlateID());
		// isRelated must be read before initView, because initView uses it to choose the grid's
		// pull mode.
		if (getIntent().getExtras() != null) {
			try {
				isRelated = getIntent().getExtras().getBoolean("isRelated",
						false);
			} catch (Exception e) {

			}
		}
		typeProduct = true;
		this.mActivity = this;
		initView();
		if (getIntent().getExtras() != null) {
			text = getIntent().getExtras().getString("text");
			text = text.trim();
			txtHeader.setText(text);
			try {
				ListProduct list = (ListProduct) getIntent().getExtras().get(
						"list");
				// listProduct refers to the same list object as list.data, so the placeholder
				// padding added below changes that list too.
				if (list != null && list.data != null) {
					listProduct = list.data;
					setPageProduct();
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setPageProduct() {
		if (listProduct != null) {
			// pad to an even count so the two-column grid stays aligned
			if (listProduct.size() % 2 != 0) {
				// For example, 5 products get a sixth, invisible Product, giving 3 full rows,
				// while 4 stay unchanged. After padding the size is even, so a later call does not
				// add a second placeholder.
				Product temp = new Product();
				temp.viewInvisible = true;
				listProduct.add(temp);
			}

			// The first page, or no adapter yet, gets a fresh adapter on the whole list; later
			// pages reuse the adapter and only notify it, since it shares the same list.
			if (adp == null || start_index == 0) {
				adp = new AdapterGridViewMenuProduct(mActivity, listProduct);
				gridView.setAdapter(adp);
			} else {
				adp.notifyDataSetChanged();
			}
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes listProduct directly; taps on the padding placeholder are
					// ignored.
					if (!listProduct.get(position).viewInvisible) {
						Intent i = new Intent(mActivity,
								DetailProductActivity.class);
						i.putExtra("object",
								listProduct.get(position));
						startActivity(i);
					}
				}
			});
			// After a later page, the grid jumps to the item just past the last one that was
			// visible.
			if (start_index > 0) {
				int old_pos = gridView.getRefreshableView()
						.getLastVisiblePosition() + 1;
				gridView.getRefreshableView().setSelection(old_pos);
			}
		}
		// The grid is shown and the list hidden even when listProduct is null, which leaves an
		// empty grid.
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void initView() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		// In related mode pulling is disabled; otherwise the grid can be pulled from its end.
		if (isRelated) {
			gridView.setMode(Mode.DISABLED);
		} else {
			gridView.setMode(Mode.PULL_FROM_END);
		}
		gridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		btnProduct = (Button) findViewById(R.id.btnProduct);
		btnPromotion = (Button) findViewById(R.id.btnPromotion);
		// Both buttons are hidden, yet still styled: product gets bg_button2 with white text,
		// promotion gets bg_button3 with orange text.
		btnProduct.setVisibility(View.GONE);
		btnPromotion.setVisibility(View.GONE);

		btnBack = (Button) findViewById(R.id.btnBack);
		txtHeader = (TextView) findViewById(R.id.txt_header_title);
		btnProduct.setBackgroundResource(R.drawable.bg_button2);
		btnProduct.setTextColor(getResources().getColor(R.color.white));
		btnPromotion.setBackgroundResource(R.drawable.bg_button3);
		btnPromotion.setTextColor(getResources().getColor(R.color.textOrange));

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Inflates the activity_search layout, which supplies the grid, list, buttons and header used
	 * above.
	 */
	private int contentLayoutInFlateID() {
		return R.layout.activity_search;
	}

}
