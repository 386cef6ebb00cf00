/*
 * Shows a two-column, pull-to-load grid of products, either a store listing narrowed by category,
 * filter and sort choices, or the signed-in user's wish list. onCreateView reads the arguments,
 * builds the views and fires the first request. Each response goes through
 * parserJsonGetListProduct into listProduct and then through setValue onto the grid. The field
 * start_index decides whether a response replaces the list (0) or is appended to it. The sort,
 * filter and category screens return through onActivityResult, which stores the choice and reloads
 * from offset 0.
 */
package fragment;

import activity.CategorieActivity;
import activity.DetailProductActivity;
import activity.FilterActivity;
import activity.KCDialog;
import activity.SortPromotionActivity;

import adepter.AdapterGridViewMenuProduct;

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
import android.widget.ImageView;
import android.widget.TextView;

import base.ConfigActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.ListSort;
import model.Product;

import org.json.JSONArray;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class ListProductFragment extends Fragment {
	private boolean isFavPage = false;
	private boolean isWishPage = false;
	private ImageView imageView1;
	private String cmd = "";
	private Button btnSort, btnFilter, btnR;
	private String sort = "";
	/**
	 * Category ids from the filter screen and from the category screen; getCatid merges them for
	 * the request.
	 */
	private String[] catid_filter, catid_Categories;
	private TextView txt;
	private PullToRefreshGridView gridView;
	private List<Product> listProduct;
	/**
	 * Offset of the page being loaded; 0 means the next response replaces the list, anything else
	 * means it is appended.
	 */
	private int start_index = 0;
	private Activity mActivity;
	/**
	 * Set when a product detail screen is opened and cleared in onResume, so the wish list is
	 * re-filtered only on return from a detail screen.
	 */
	private boolean isClick = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		try {
			Bundle bundle = getArguments();
			if (bundle != null) {
				isWishPage = bundle.getBoolean("isWishPage", false);
				cmd = bundle.getString("cmd");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Arguments are read first because initView hides the sort and filter buttons based on cmd
		// and isWishPage.
		initView(pageView);
		
		if (!isWishPage) {
			// The default sort is the first entry of the shared sort list, if one has been loaded.
			if (GlobalUtils.listSort != null && GlobalUtils.listSort.size() > 0)
				this.sort = GlobalUtils.listSort.get(0).sort_id;

			getListProductFilterSort(0);
			imageView1.setVisibility(View.VISIBLE);
		} else {
			imageView1.setVisibility(View.GONE);
			getWish(0);
		}

		return pageView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (isWishPage && isClick) {
			isClick = false;
			
			// Keeps only the products whose id is still in the shared wish id list, in that list's
			// order, so items removed on the detail screen disappear without a new request.
			if (listProduct!=null && GlobalUtils.listWishProduct!=null) {
				List<Product> tempProduct = new ArrayList<Product>();
	
				for (int i = 0; i < GlobalUtils.listWishProduct.size(); i++) {
					for (int j = 0; j < listProduct.size(); j++) {
						if (listProduct.get(j).product_id.equals(GlobalUtils.listWishProduct.get(i))) {
							tempProduct.add(listProduct.get(j));
							break;
						}
					}
				}
				
				listProduct = tempProduct;
				setValue();
			}
		}
		
		isClick = false;
	}

	private void getListProduct() {
		CallService.apiGetListProduct(mActivity, cmd,
				new CallBackService() {

					@Override
					public void onSuccess(final Object obj) {
						try {
							// Parsing happens on the callback thread, and only setValue is posted
							// to the UI thread.
							String json = (String) obj;
							parserJsonGetListProduct(json);
							
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setValue();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onServerError(final Object obj) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									JsonStatus js = (JsonStatus) obj;
									KCDialog.openDialog(getActivity(), GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, false));
								} catch (Exception e) {
									e.printStackTrace();
									getActivity().finish();
								}
							}
						});
					}

					@Override
					public void onError(String err) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								KCDialog.openDialog(getActivity(), GlobalUtils.error_msg1, new ConfigActivity(true, false));
							}
						});

					}
				});
	}

	private void getWish(final int start_index) {
		if (GlobalUtils.userProfile != null) {
			CallService.apiGetWish(mActivity, GlobalUtils.userProfile.token_id,
					GlobalUtils.userProfile.user_id, start_index, 10000,
					new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {
							String json = (String) obj;
							parserJsonGetListProduct(json);

							// The shared id list is rebuilt on a first load; on later pages the
							// ids are added to the existing list.
							if (GlobalUtils.listWishProduct == null
									|| start_index == 0)
								GlobalUtils.listWishProduct = new ArrayList<String>();

							// listProduct holds the whole list by now, so each of its ids is
							// added.
							for (int i = 0; i < listProduct.size(); i++)
								GlobalUtils.listWishProduct.add(listProduct
										.get(i).product_id);

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setValue();
								}
							});
						}

						@Override
						public void onServerError(final Object obj) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										JsonStatus js = (JsonStatus) obj;
										KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, false));
									} catch (Exception e) {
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
									KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(true, false));
								}
							});

						}
					});
		}
	}

	private void parserJsonGetListProduct(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());

	
				// Uses the field start_index, not a caller's argument, so callers set the field
				// before the response arrives.
				if (listProduct != null && start_index != 0) {
					// drop the placeholder cell added for an odd count before appending
					for (int i = 0; i < listProduct.size(); i++) {
						if (listProduct.get(i).viewInvisible) {
							listProduct.remove(i);
							break;
						}
					}
				} else {
					listProduct = new ArrayList<Product>();
				}

					// Reads the "products" array inside the "data" object.
					JSONArray jsArr = data.getJSONArray("products");

					for (int i = 0; i < jsArr.length(); i++) {
						// A product that fails to parse is skipped and the rest are still added.
						try {
							Product product = Product.parserJson(jsArr.getJSONObject(i).toString());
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
	 * Grid adapter, kept so that a later page can refresh it in place instead of being rebuilt.
	 */
	AdapterGridViewMenuProduct adp;

	private void setValue() {
		if (listProduct != null) {
			// pad to an even count so the two-column grid stays aligned
			if (listProduct.size() % 2 != 0) {
				// Example: 5 products get a placeholder to make 6; the next page of 20 first
				// removes it, giving 25, and is padded again to 26.
				Product temp = new Product();
				temp.viewInvisible = true;
				listProduct.add(temp);
			}

			// On a later page listProduct is the same list object the adapter already holds, so a
			// refresh is enough; an offset of 0 means a new list and needs a new adapter.
			if (adp != null && start_index != 0) {
				adp.notifyDataSetChanged();
			} else {
				adp = new AdapterGridViewMenuProduct(mActivity, listProduct);
				gridView.setAdapter(adp);
			}

			// With no products the empty-result text replaces the sort and filter buttons.
			if (listProduct.size() > 0) {
				txt.setVisibility(View.GONE);
				btnFilter.setVisibility(View.VISIBLE);
				btnSort.setVisibility(View.VISIBLE);
			} else {
				txt.setVisibility(View.VISIBLE);
				btnFilter.setVisibility(View.GONE);
				btnSort.setVisibility(View.GONE);
			}

			// Command listings and the wish list never show sort and filter, whatever the count.
			if (cmd != null && cmd.length() != 0 || isWishPage) {
				btnSort.setVisibility(View.GONE);
				btnFilter.setVisibility(View.GONE);
			}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Taps on the padding placeholder are ignored.
					if (!listProduct.get(position).viewInvisible) {
						isClick = true;
						Intent i = new Intent(mActivity,
								DetailProductActivity.class);
						i.putExtra("object", listProduct.get(position));
						startActivity(i);
					}
				}
			});

			// After a later page, the grid scrolls to just past the last visible cell so the new
			// items come into view.
			if (this.start_index > 0) {
				int old_pos = this.gridView.getRefreshableView().getLastVisiblePosition() + 1;
				this.gridView.getRefreshableView().setSelection(old_pos);
			}

		} else {
			txt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns category ids first, then filter ids, or whichever one is set, or null when neither
	 * is; for example categories {a, b} and filter {c} give {a, b, c}.
	 */
	private String[] getCatid() {
		if (catid_Categories == null)
			if (catid_filter == null)
				return null;
			else
				return catid_filter;

		else {
			if (catid_filter != null) {
				String[] temp = new String[catid_Categories.length
						+ catid_filter.length];

				for (int i = 0; i < catid_Categories.length; i++)
					temp[i] = catid_Categories[i];

				for (int i = 0; i < catid_filter.length; i++)
					temp[catid_Categories.length + i] = catid_filter[i];

				return temp;
			} else {
				return catid_Categories;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 146, 145 and 144 are the request codes used for the category, filter and sort
		// screens in initView.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 146 && data != null) {
				try {
					// A result without extras throws here and clears the stored choice.
					catid_Categories = data.getExtras().getStringArray("catid");
				} catch (Exception e) {
					e.printStackTrace();
					catid_Categories = null;
				}
				// The assignment resets the field to 0 before the call, so the response replaces
				// the list instead of appending.
				getListProductFilterSort(start_index = 0);
			}
			if (requestCode == 145 && data != null) {
				try {
					catid_filter = data.getExtras().getStringArray("catid");
				} catch (Exception e) {
					e.printStackTrace();
					catid_filter = null;
				}
				getListProductFilterSort(start_index = 0);
			}
			if (requestCode == 144 && data != null) {
				try {
					sort = data.getExtras().getString("sort");
				} catch (Exception e) {
					e.printStackTrace();
					sort = "";
				}
				getListProductFilterSort(start_index = 0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests pages of 20 items with the current command, merged category ids and sort; nothing
	 * is sent without a user profile, and both error callbacks do nothing.
	 */
	public void getListProductFilterSort(int start_index) {
		if (GlobalUtils.userProfile != null) {
			CallService.apiGetFilterSortProduct(mActivity, cmd,
					GlobalUtils.userProfile.token_id, getCatid(), sort, start_index, 20,
					new CallBackService() {

						@Override
						public void onSuccess(Object obj) {
							try {
								final String json = (String) obj;
								
								// The list is read by the shown adapter and setValue touches views,
								// so both are changed on the UI thread.
								mActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										parserJsonGetListProduct(json);
										setValue();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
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

	private void initView(View v) {
		gridView = (PullToRefreshGridView) v.findViewById(R.id.gridView1);
		// Pulling from the end of the grid loads the next page.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		txt = (TextView) v.findViewById(R.id.txt);
		if (GlobalUtils.lang == GlobalUtils.lang_EN)
			txt.setText("not found");

		// The wish list is loaded in one request, so paging is turned off there.
		if (isWishPage)
			gridView.setMode(PullToRefreshBase.Mode.DISABLED);

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				try {

					if (listProduct != null) {
						try {
							// The next offset is the current list size, including any padding
							// placeholder.
							start_index = listProduct.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					} else
						start_index = 0;

					if (!isWishPage)
						getListProductFilterSort(start_index);
					else
						getWish(start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The refresh indicator is closed after half a second, whether or not the request
				// has finished.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 500);
			}
		});

		btnSort = (Button) v.findViewById(R.id.btnSort);
		btnFilter = (Button) v.findViewById(R.id.btnFilter);
		
		// Labels are set in English only when English is the current language; otherwise the
		// layout's own text stays.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnFilter.setText("Filter");
			btnSort.setText("Sort");
		}

		if (cmd != null && cmd.length() != 0 || isWishPage) {
			btnSort.setVisibility(View.GONE);
			btnFilter.setVisibility(View.GONE);
		} else {
			btnSort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent page = new Intent(mActivity, SortPromotionActivity.class);
					ListSort listSort = new ListSort();
					listSort.data = GlobalUtils.listSort;
					page.putExtra("listSort", listSort);
					page.putExtra("sort", sort);
					// The current sort is passed along so the sort screen can show it; the choice
					// comes back under request code 144.
					startActivityForResult(page, 144);
				}
			});

			btnFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent page = new Intent(mActivity, FilterActivity.class);
					startActivityForResult(page, 145);
				}
			});

			// The category button belongs to the host activity and is null when the host is not
			// MainFragment.
			btnR = getButtonR();
			if (GlobalUtils.lang == GlobalUtils.lang_EN) {
				btnFilter.setText("Filter");
				btnSort.setText("Sort");
				btnR.setText("Category");
			} else {
				// Any language other than English uses this non-English label.
				btnR.setText("หมวดหมู่");
			}

			btnR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent page = new Intent(mActivity,
							CategorieActivity.class);
					if (GlobalUtils.lang == GlobalUtils.lang_EN) {
						page.putExtra("text", "Category");
					} else {
						page.putExtra("text", "หมวดหมู่");
					}
					// The chosen category ids come back under request code 146 as the "catid"
					// extra.
					startActivityForResult(page, 146);

				}
			});
		}
	}
	
	/**
	 * Returns the host's category button only when the host activity is a MainFragment, and null
	 * otherwise.
	 */
	private Button getButtonR(){
		Button button = null;
		if (getActivity() != null)
		if (getActivity()  instanceof MainFragment){
			MainFragment mainFragment = (MainFragment) getActivity();
			button = mainFragment.getButtonR();
		}		
		return button;
	}	

	private int contentLayoutInFlateID() {
		return R.layout.fragment_grid_product;
	}
}
