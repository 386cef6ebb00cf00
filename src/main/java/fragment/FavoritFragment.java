/*
 * Shows the signed-in user's favourite products in a two-column pull-to-refresh grid and favourite
 * promotions in a list, with two buttons switching between them. Both lists come from one
 * favourites request whose JSON carries a products array and a promotions array. After parsing,
 * the favourite ids are copied into GlobalUtils.listFavProduct and GlobalUtils.listFavPromotion.
 * When a tapped item's detail screen returns, onResume filters the loaded lists against those
 * shared id lists. The start_index field decides whether parsing and rendering start fresh (0) or
 * append to the current grid.
 */
package fragment;

import activity.DetailProductActivity;
import activity.DetailPromotionActivity;
import activity.KCDialog;

import adepter.AdapterGridViewMenuProduct;
import adepter.AdapterListViewMenuPromotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import base.ConfigActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.Product;
import model.Promotion;

import org.json.JSONArray;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class FavoritFragment extends Fragment {

	private PullToRefreshGridView gridView;
	private ListView listView;
	private Button btnProduct, btnPromotion;

	private Activity mActivity;

	/**
	 * Can hold one trailing placeholder Product with viewInvisible set, added by setPageProduct to
	 * even out the grid.
	 */
	private List<Product> listProduct;
	private List<Promotion> listPromotion;

	/**
	 * Kept between renders so an appending refresh can notify the existing adapter instead of
	 * replacing it.
	 */
	AdapterGridViewMenuProduct adp;

	/**
	 * Offset for the next favourites page; 0 means replace the lists, anything larger means
	 * append.
	 */
	private int start_index = 0;
	/**
	 * Set by an item tap before opening a detail screen, so the next onResume knows to re-filter
	 * against the shared favourite ids.
	 */
	private boolean isClick = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		initView(pageView);
		getFav(0);

		return pageView;
	}

	/**
	 * Does nothing without a signed-in user. The parameter is sent to the server, but the parsers
	 * read the start_index field, so callers set the field first. A page size of 10000 in practice
	 * requests everything from the offset.
	 */
	private void getFav(int start_index){
		if (GlobalUtils.userProfile!=null) {
			CallService.apiGetFav(mActivity,
					GlobalUtils.userProfile.token_id,
					GlobalUtils.userProfile.user_id, start_index, 10000, new CallBackService() {
						
						@Override
						public void onSuccess(Object obj) {
							String json = (String) obj;
							// Both parsers read the same response, so one request fills both tabs.
							parserJsonGetListProduct(json);
							parserJsonGetListPromotion(json);
							
							// Replaces the shared id lists with the ids just loaded, keeping the
							// order of the loaded lists.
							GlobalUtils.listFavProduct = new ArrayList<String>();
							for (int i = 0; i < listProduct.size(); i++) {
								GlobalUtils.listFavProduct.add(listProduct.get(i).product_id);
							}
							
							GlobalUtils.listFavPromotion = new ArrayList<String>();
							for (int i = 0; i < listPromotion.size(); i++) {
								GlobalUtils.listFavPromotion.add(listPromotion.get(i).promotion_id);
							}
							
							// The UI is touched only inside runOnUiThread, while parsing and the
							// id copies above run on whatever thread delivers the callback.
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setPageProduct();
									setPagePromotion();
									// Every successful load resets the screen to the product tab,
									// even if the promotion tab was showing.
									gridView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.INVISIBLE);
									
									btnProduct.setBackgroundResource(R.drawable.bg_button2);
									btnProduct.setTextColor(mActivity.getResources().getColor(R.color.white));
									btnPromotion.setBackgroundResource(R.drawable.bg_button3);
									btnPromotion.setTextColor(mActivity.getResources().getColor(R.color.textOrange));
								}
							});
						}
						
						@Override
						public void onServerError(final Object obj) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// If obj is not a JsonStatus, or opening the dialog throws,
									// the host activity is closed instead.
									try{
										JsonStatus js = (JsonStatus) obj;
										KCDialog.openDialog(
												mActivity,
												GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th),
												new ConfigActivity(true, false));
									}catch (Exception e) {
										e.printStackTrace();
										mActivity.finish();
									}
								}
							});
						}
						
						@Override
						public void onError(String err) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									KCDialog.openDialog(
											mActivity, GlobalUtils.error_msg1,
											new ConfigActivity(true, false));
								}
							});
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after an item tap; the flag is cleared first so a later resume does not filter
		// again.
		if (isClick) {
			isClick = false;

			// Keeps only loaded products whose id still appears in the shared list, ordered by
			// that list. Example: ids [B, A] with products [A, B, C] gives [B, A].
			if (listProduct != null && GlobalUtils.listFavProduct != null) {
				ArrayList<Product> tempProduct = new ArrayList<Product>();
				for (int i = 0; i < GlobalUtils.listFavProduct.size(); i++) {
					for (int j = 0; j < listProduct.size(); j++) {
						if (listProduct.get(j).product_id
								.equals(GlobalUtils.listFavProduct.get(i))) {
							tempProduct.add(listProduct.get(j));
							break;
						}
					}
				}
				listProduct = tempProduct;
			}
			
			if (listPromotion != null && GlobalUtils.listFavPromotion != null) {
				List<Promotion> tempPromotion = new ArrayList<Promotion>();
				for (int i = 0; i < GlobalUtils.listFavPromotion.size(); i++) {
					for (int j = 0; j < listPromotion.size(); j++) {
						if (listPromotion.get(j).promotion_id
								.equals(GlobalUtils.listFavPromotion.get(i))) {
							tempPromotion.add(listPromotion.get(j));
							break;
						}
					}
				}
				listPromotion = tempPromotion;
			}

			// Both adapters are rebuilt from the filtered lists; start_index is unchanged, so the
			// grid reuses or replaces its adapter according to the last load.
			setPageProduct();
			setPagePromotion();
		}
		isClick = false;
	}


	/**
	 * Loads the whole product catalogue, then narrows it to the ids in GlobalUtils.listFavProduct.
	 * Failures are ignored.
	 */
	private void getListProduct() {
		CallService.apiGetListProduct(mActivity, "", new CallBackService() {

			@Override
			public void onSuccess(Object obj) {
				try {
					String json = (String) obj;
					parserJsonGetListProduct(json);

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (listProduct != null && GlobalUtils.listFavProduct != null) {
								List<Product> temp = new ArrayList<Product>();
								for (int i = 0; i < GlobalUtils.listFavProduct.size(); i++) {
									for (int j = 0; j < listProduct.size(); j++) {
										if (listProduct.get(j).product_id.equals(GlobalUtils.listFavProduct.get(i))) {
											temp.add(listProduct.get(j));
											break;
										}
									}
								}
								listProduct = temp;
							}
							setPageProduct();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServerError(final Object obj) {
			}

			@Override
			public void onError(String err) {
			}
		});
	}

	/**
	 * Expects {"data":{"products":[...]}}. An entry that fails Product.parserJson is skipped on
	 * its own. A failure reading data or products stops the parse and leaves the list as it was at
	 * that point.
	 */
	private void parserJsonGetListProduct(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data")
					.toString());

			// A fresh list on the first load or whenever start_index is 0. Otherwise new products
			// are appended to the existing ones.
			if (listProduct == null || start_index == 0) {
				listProduct = new ArrayList<Product>();
			} else {
				// drop the grid padding placeholder before appending more items
				for (int i = 0; i < listProduct.size(); i++) {
					if (listProduct.get(i).viewInvisible) {
						listProduct.remove(i);
					}
				}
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
	 * Odd counts get one invisible Product appended. Example: 3 products become 4 cells, so the
	 * last row has two cells.
	 */
	private void setPageProduct() {
		if (listProduct != null) {
			// pad with an invisible item so the two-column grid stays even
			if(listProduct.size() % 2 != 0){
				Product temp = new Product();
				temp.viewInvisible = true;
				listProduct.add(temp);
			}
			
			// The existing adapter is refreshed only for an appending load. Otherwise a new
			// adapter is bound to the current list object, which matters because the parsers and
			// onResume may have replaced it.
			if(adp != null && start_index != 0){
				adp.notifyDataSetChanged();
			}else{
				adp = new AdapterGridViewMenuProduct(mActivity, listProduct);
				gridView.setAdapter(adp);
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg,
						int position, long arg3) {
					// Taps on the padding cell are ignored; only real products open the detail
					// screen.
					if(!listProduct.get(position).viewInvisible){
						isClick = true;
						
						Intent i = new Intent(mActivity, DetailProductActivity.class);
						i.putExtra("object", listProduct.get(position));
						startActivity(i);
					}
				}
			});
			
			// After an append, the grid jumps to the position just past the last visible item,
			// where the new rows begin.
			if(start_index > 0){
				int old_pos = gridView.getRefreshableView()
						.getLastVisiblePosition() + 1;
				gridView.getRefreshableView().setSelection(old_pos);
			}
		}
	}

	/**
	 * Loads all promotions (offset 0, size 10000), then narrows them to the ids in
	 * GlobalUtils.listFavPromotion. Failures are ignored.
	 */
	private void getListPromotion() {
		CallService.apiGetListPromotion(mActivity, "", 0,
				10000, new CallBackService() {

					@Override
					public void onSuccess(Object obj) {
						try {
							String json = (String) obj;
							parserJsonGetListPromotion(json);

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (listPromotion != null && GlobalUtils.listFavPromotion != null) {
										List<Promotion> temp = new ArrayList<Promotion>();
										for (int i = 0; i < GlobalUtils.listFavPromotion.size(); i++) {
											for (int j = 0; j < listPromotion.size(); j++) {
												if (listPromotion.get(j).promotion_id.equals(GlobalUtils.listFavPromotion.get(i))) {
													temp.add(listPromotion.get(j));
													break;
												}
											}
										}
										listPromotion = temp;
									}
									setPagePromotion();
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onServerError(final Object obj) {
					}

					@Override
					public void onError(String err) {
					}
				});
	}

	/**
	 * Same layout and error handling as the product parser, reading data.promotions, but with no
	 * placeholder to remove before appending.
	 */
	private void parserJsonGetListPromotion(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data")
					.toString());

			if (listPromotion == null || start_index == 0) {
				listPromotion = new ArrayList<Promotion>();
			}

			JSONArray jsArr = data.getJSONArray("promotions");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					Promotion promotion = Promotion.parserJson(jsArr
							.getJSONObject(i).toString());
					listPromotion.add(promotion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setPagePromotion() {
		if (listPromotion != null) {
			// This local adapter shadows the grid adapter field; the promotion list always gets a
			// new adapter.
			AdapterListViewMenuPromotion adp = new AdapterListViewMenuPromotion(
					mActivity, listPromotion);
			listView.setAdapter(adp);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					isClick = true;

					Intent page = new Intent(mActivity, DetailPromotionActivity.class);
					page.putExtra("object",
							listPromotion.get(position));
					startActivity(page);
				}
			});
		}
	}

	private void initView(View v) {
		gridView = (PullToRefreshGridView) v.findViewById(R.id.gridView1);
		// Pulling starts disabled, so the refresh listener below runs only if the mode is changed
		// elsewhere.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				try {
					if(listProduct != null){
						try{
							// The next offset is the current list size, which includes the padding
							// cell. Example: 5 products plus the placeholder gives 6.
							start_index = listProduct.size();
						}catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					}else{
						start_index = 0;
					}
					
					getFav(start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Ends the refresh indicator after 500 ms, whether or not the request has
				// finished.
				gridView.postDelayed(new Runnable() {

					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 500);
			}
		});

		listView = (ListView) v.findViewById(R.id.listView1);

		btnProduct = (Button) v.findViewById(R.id.btnProduct);
		btnPromotion = (Button) v.findViewById(R.id.btnPromotion);
		
		btnProduct.setText(GlobalUtils.getText("Product", "สินค้า"));
		btnPromotion.setText(GlobalUtils.getText("Promotion", "โปรโมชั่น"));
		
		// Both tab handlers swap button styles and view visibility, and request favourites only
		// when that tab's list has never been loaded.
		btnProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnProduct.setBackgroundResource(R.drawable.bg_button2);
				btnProduct.setTextColor(getResources().getColor(R.color.white));
				btnPromotion.setBackgroundResource(R.drawable.bg_button3);
				btnPromotion.setTextColor(getResources().getColor(R.color.textOrange));
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.INVISIBLE);
				}

				if (gridView.getVisibility() != View.VISIBLE) {
					gridView.setVisibility(View.VISIBLE);
				}
				
				if (listProduct == null) {
					start_index = 0;
					
					getFav(start_index);
				}
			}
		});
		
		btnPromotion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnPromotion.setBackgroundResource(R.drawable.bg_button2);
				btnPromotion.setTextColor(getResources().getColor(R.color.white));
				btnProduct.setBackgroundResource(R.drawable.bg_button3);
				btnProduct.setTextColor(getResources().getColor(R.color.textOrange));
				if (gridView.getVisibility() == View.VISIBLE) {
					gridView.setVisibility(View.INVISIBLE);
				}

				if (listView.getVisibility() != View.VISIBLE) {
					listView.setVisibility(View.VISIBLE);
				}
				
				if (listPromotion == null) {
					start_index = 0;
					
					getFav(start_index);
				}
			}
		});
	}
	
	private int contentLayoutInFlateID() {
		return R.layout.fragment_favorit;
	}
}
