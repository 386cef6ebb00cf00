/*
 * Shows search results for the text passed in the "text" extra, in two tabs: products in a
 * pull-to-refresh grid and promotions in a pull-to-refresh list. Each search sends the user's
 * token, the text, an offset and a page size of 20 through CallService. The callback parses the
 * JSON into listProduct or listPromotion, then renders on the UI thread. Pulling from the end asks
 * for the next page, starting at the current list size. The shared start_index field decides
 * whether product parsing appends or starts over, and the tab buttons either load a tab the first
 * time or just switch which view is visible.
 */
package activity;

import adepter.AdapterGridViewMenuProduct;
import adepter.AdapterListViewMenuPromotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import base.KcActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import model.Product;
import model.Promotion;

import org.json.JSONArray;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class SearchActivity extends KcActivity {

	private Activity mActivity;
	private PullToRefreshListView listView;
	private PullToRefreshGridView gridView;

	private List<Promotion> listPromotion;
	private List<Product> listProduct;

	private Button btnProduct, btnPromotion, btnBack;

	/**
	 * Offset of the next page, shared by both tabs. The pull handlers set it to the current list
	 * size, and the product parser and renderer read it to choose between appending and starting
	 * over.
	 */
	private int start_index = 0;
	private boolean typeProduct = true;

	/**
	 * Trimmed search text from the intent, reused for every page request and in the header
	 * messages.
	 */
	private String text;
	private TextView txtHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(contentLayoutInFlateID());
		typeProduct = true;
		mActivity = this;
		initView();
		// Without extras no search runs and the header keeps its layout text.
		if (getIntent().getExtras() != null) {
			text = getIntent().getExtras().getString("text");
			text = text.trim();
			getSearchProduct(text, 0);
			txtHeader.setText(GlobalUtils.getText("Search \"" + text + "\"",
					"ค้นหา \"" + text + "\""));
		}
	}

	/**
	 * Requests 20 products from the given offset using the logged-in user's token; with no
	 * userProfile nothing is requested. The parameter shadows the field, so calling this with 0
	 * does not reset the field's paging state.
	 */
	private void getSearchProduct(String text_search, int start_index) {
		if (GlobalUtils.userProfile != null) {
			CallService.apiSearchProduct(mActivity,
					GlobalUtils.userProfile.token_id, text_search, start_index,
					20, new CallBackService() {

						@Override
						public void onSuccess(Object obj) {
							// Parsing runs inside the callback, and only the rendering is posted
							// to the UI thread, because the grid and header must be changed there.
							String json = (String) obj;
							parserJsonGetListProduct(json);
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setPageProduct();
								}
							});
						}

						@Override
						public void onServerError(Object obj) {

						}

						@Override
						public void onError(String err) {

						}
					});
		}
	}

	/**
	 * Same flow as getSearchProduct, but for promotions, rendering through setPagePromotion.
	 */
	private void getSearchPromotion(String text_search, int start_index) {
		if (GlobalUtils.userProfile != null) {
			CallService.apiSearchPromotion(mActivity,
					GlobalUtils.userProfile.token_id, text_search, start_index,
					20, new CallBackService() {

						@Override
						public void onSuccess(Object obj) {
							String json = (String) obj;
							parserJsonGetListPromotion(json);
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setPagePromotion();
								}
							});
						}

						@Override
						public void onServerError(Object obj) {

						}

						@Override
						public void onError(String err) {

						}
					});
		}
	}

	/**
	 * Reads data.products from the response into listProduct. When the start_index field is
	 * non-zero the new items are appended after the filler is dropped; otherwise a new list
	 * replaces the old one. A product that fails to parse is skipped, and any other error is
	 * printed and ends the parse.
	 */
	private void parserJsonGetListProduct(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
			if (listProduct != null && start_index != 0) {
				// drop the filler item added to keep the grid even
				for (int i = 0; i < listProduct.size(); i++) {
					if (listProduct.get(i).viewInvisible) {
						listProduct.remove(i);
					}
				}
			} else {
				listProduct = new ArrayList<Product>();
			}
			JSONArray jsArr = data.getJSONArray("products");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					Product product = Product.parserJson(jsArr.getJSONObject(i)
							.toString());
					listProduct.add(product);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grid adapter kept so later pages can refresh it rather than rebuild it.
	 */
	AdapterGridViewMenuProduct adp;

	/**
	 * Renders listProduct in the grid and switches to the product view. An odd count gets one
	 * invisible filler, so 7 products become 8 items; the click handler ignores the filler.
	 */
	private void setPageProduct() {
		if (listProduct != null) {
			if (listProduct.size() % 2 != 0) {
				Product temp = new Product();
				temp.viewInvisible = true;
				listProduct.add(temp);
			}
			// On a later page the existing adapter is told its data changed. The first page
			// creates a new adapter over the current list.
			if (adp != null && start_index != 0) {
				adp.notifyDataSetChanged();
			} else {
				adp = new AdapterGridViewMenuProduct(mActivity, listProduct);
				gridView.setAdapter(adp);
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (listProduct.get(position).viewInvisible == false) {
						Intent i = new Intent(mActivity,
								DetailProductActivity.class);
						i.putExtra("object",
								listProduct.get(position));
						startActivity(i);
					}
				}
			});
			// After appending, jump just past the last visible item, near where the new page
			// begins.
			if (start_index > 0) {
				int old_pos = gridView.getRefreshableView()
						.getLastVisiblePosition() + 1;
				gridView.getRefreshableView().setSelection(old_pos);
			}
		}
		// An empty or missing list replaces the header with a not-found message, passing the
		// English and Thai strings to GlobalUtils.getText.
		if (listProduct == null || listProduct.size() == 0) {
			txtHeader.setText(GlobalUtils.getText("Search not found \"" + text
					+ "\"", "ไม่พบรายการสินค้า \"" + text + "\""));
		}
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Adds data.promotions to listPromotion and creates the list only when it is null. Unlike the
	 * product parser, it never clears earlier results and does not read start_index.
	 */
	private void parserJsonGetListPromotion(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
			if (listPromotion == null) {
				listPromotion = new ArrayList<Promotion>();
			}
			JSONArray jsArr = data.getJSONArray("promotions");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					Promotion promotion = Promotion.parserJson(jsArr.getJSONObject(i)
							.toString());
					listPromotion.add(promotion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new promotion adapter on every call, then shows the list and hides the grid.
	 */
	private void setPagePromotion() {
		if (listPromotion != null) {
			AdapterListViewMenuPromotion adp = new AdapterListViewMenuPromotion(
					mActivity, listPromotion);
			listView.setAdapter(adp);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the pull-to-refresh list adds a header row at position 0
					Intent page = new Intent(mActivity,
							DetailPromotionActivity.class);
					page.putExtra("object", listPromotion.get(position - 1));
					startActivity(page);
				}
			});
		}
		
		if (listPromotion == null || listPromotion.size() == 0) {
			txtHeader.setText(GlobalUtils.getText("Search not found \"" + text
					+ "\"", "ไม่พบรายการโปรโมชั่น \"" + text + "\""));
		}
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void initView() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		// Pulling from the bottom loads the next page of products.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				try {
					if (listProduct != null) {
						try {
							// The next page starts at the current list size.
							start_index = listProduct.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					} else {
						start_index = 0;
					}
					getSearchProduct(text, start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The refresh indicator closes after 500 ms whatever the request's state; results
				// arrive later through the callback.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 500);
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					if (listPromotion != null) {
						try {
							start_index = listPromotion.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					} else {
						start_index = 0;
					}
					getSearchPromotion(text, start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				listView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 500);
			}
		});

		btnProduct = (Button) findViewById(R.id.btnProduct);
		btnPromotion = (Button) findViewById(R.id.btnPromotion);
		btnBack = (Button) findViewById(R.id.btnBack);
		txtHeader = (TextView) findViewById(R.id.txt_header_title);

		// The product tab starts selected: bg_button2 with white text marks the active tab, and
		// bg_button3 with orange text the inactive one.
		btnProduct.setBackgroundResource(R.drawable.bg_button2);
		btnProduct.setTextColor(getResources().getColor(R.color.white));
		btnPromotion.setBackgroundResource(R.drawable.bg_button3);
		btnPromotion.setTextColor(getResources().getColor(R.color.textOrange));

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnProduct.setBackgroundResource(R.drawable.bg_button2);
				btnProduct.setTextColor(getResources().getColor(R.color.white));
				btnPromotion.setBackgroundResource(R.drawable.bg_button3);
				btnPromotion.setTextColor(getResources().getColor(
						R.color.textOrange));
				// The first visit to a tab runs its search, whose renderer also switches the
				// views; later visits only toggle visibility.
				if (listProduct == null) {
					getSearchProduct(text, 0);
				} else {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
			}
		});
		btnPromotion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnPromotion.setBackgroundResource(R.drawable.bg_button2);
				btnPromotion.setTextColor(getResources()
						.getColor(R.color.white));
				btnProduct.setBackgroundResource(R.drawable.bg_button3);
				btnProduct.setTextColor(getResources().getColor(
						R.color.textOrange));
				if (listPromotion == null) {
					getSearchPromotion(text, 0);
				} else {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			}
		});

	}

	private int contentLayoutInFlateID() {
		return R.layout.activity_search;
	}

}
