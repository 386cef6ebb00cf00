/*
 * Hosts the app's main screen: a sliding left menu, a header bar that swaps between a logo and a
 * title, a search panel with suggestions, and a frame whose fragment changes through
 * switchContent. onCreate builds the menu, views and search handlers, shows a HomeFragment, then
 * opens the page a launching notification points at. Search text goes either to the saved
 * recent-search list or to a server suggestion call, and picking or submitting a term opens
 * SearchActivity and saves that term. Shared state lives in GlobalUtils (user profile, language,
 * update flag) and in the static HomeFragment.isLoad flag, which every search path sets to false
 * before leaving.
 */
package fragment;

import activity.DetailBookingActivity;
import activity.DetailBranchActivity;
import activity.DetailNewsActivity;
import activity.DetailProductActivity;
import activity.DetailPromotionActivity;
import activity.KCDialog;
import activity.KCDialogLvl;
import activity.SearchActivity;

import adepter.AdapterListViewSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import base.KcFragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.DataJsonNoti;
import json.JsonNoti;
import json.ListDataJsonNoti;

import menufragment.MenuFragmentLeft;
import menufragment.MenuFragmentRight;

import model.ActivityResult;
import model.ListString;
import model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class MainFragment extends KcFragmentActivity implements OnClickListener {

	private SlidingMenu menu;
	private MenuFragmentLeft menuLeft;
	private MenuFragmentRight menuRight;
	/**
	 * The fragment now shown in the content frame; switchContent replaces it and
	 * onSaveInstanceState stores it under the key "mContent".
	 */
	private Fragment mContent;

	private TextView txtHeaderTitle, txtRecent;
	private ImageView imgLogo;
	private FrameLayout flHeader;
	private LinearLayout flSearch;

	private Button btnMenuLeft, btnMenuRight, btnBack, btnSearch, btnCancel;
	private EditText edtSearch;
	private ListView listViewSearch;

	/**
	 * True while the content is a HomeFragment; switchContent sets it and onBackPressed reads it.
	 */
	private boolean isHome = false;
	/**
	 * Set by the first back press on the home screen and reset by a delayed runnable 2000 ms
	 * later.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, because a window feature must be requested before content is
		// added.
		removeTitle();
		setContentView(contentLayoutID());
		initSlideMenu();
		initView();
		initSearch();
		mContent = new HomeFragment();
		setLogo(true);
		switchContent(mContent, "TG Fone");
		// Runs after the home fragment is in place, so a notification page is switched in or
		// started on top of it.
		checkNoti();
	}

	private void checkNoti() {
		if (getIntent().getExtras() != null) {
			// A missing extra yields -1, which the check below treats as no notification.
			int noti_index = getIntent().getExtras().getInt("noti_index", -1);
			if (noti_index > -1) {
				ListDataJsonNoti listNoti = JsonNoti.getListNoti(this);
				// Stops at the first entry whose id matches and returns whether or not it
				// navigates, so later entries with the same id are ignored.
				for (int i = 0; i < listNoti.data.size(); i++) {
					DataJsonNoti jsNoti = listNoti.data.get(i);
					if (jsNoti.id == noti_index) {
						if (jsNoti.isLink) {
							goPage(jsNoti);
							return;
						}
						// A blank user_id sends the notification to any user; otherwise it opens
						// only when a profile is loaded and its user_id matches exactly.
						if (jsNoti.user_id.trim().length() == 0) {
							goPage(jsNoti);
							return;
						} else if (GlobalUtils.userProfile != null) {
							if (jsNoti.user_id
									.equals(GlobalUtils.userProfile.user_id)) {
								goPage(jsNoti);
							}
						}
						return;
					}
				}
			}
		}
	}

	private void goPage(DataJsonNoti jsNoti) {
		// The "csi" action switches in a fragment without a connectivity check; every other action
		// needs a connection and a non-blank object_id, and an unknown action does nothing.
		if (jsNoti != null) {
			if (jsNoti.action.equals("csi")) {
				switchContent(new CSIFragment(), "ให้ความเห็นการบริการ");
			} else if (Connectivity.isConnected(this)) {
				if (jsNoti.action.equals("productdetail")) {
					if (jsNoti.object_id.trim().length() > 0) {
						Intent page = new Intent(this,
								DetailProductActivity.class);
						page.putExtra("object_id", jsNoti.object_id);
						this.startActivity(page);
					}
				} else if (jsNoti.action.equals("promotiondetail")) {
					if (jsNoti.object_id.trim().length() > 0) {
						Intent page = new Intent(this,
								DetailPromotionActivity.class);
						page.putExtra("object_id", jsNoti.object_id);
						this.startActivity(page);
					}
				} else if (jsNoti.action.equals("newsdetail")) {
					if (jsNoti.object_id.trim().length() > 0) {
						Intent page = new Intent(this, DetailNewsActivity.class);
						page.putExtra("object_id", jsNoti.object_id);
						this.startActivity(page);
					}
				} else if (jsNoti.action.equals("branchdetail")) {
					if (jsNoti.object_id.trim().length() > 0) {
						Intent page = new Intent(this,
								DetailBranchActivity.class);
						page.putExtra("object_id", jsNoti.object_id);
						this.startActivity(page);
					}
				} else if (jsNoti.action
						.equals("bookingdetail")) {
					if (jsNoti.object_id.trim().length() > 0) {
						Intent page = new Intent(this,
								DetailBookingActivity.class);
						page.putExtra("object_id", jsNoti.object_id);
						this.startActivity(page);
					}
				}
			}
		}
	}

	private void initSearch() {
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		listViewSearch = (ListView) findViewById(R.id.listSearch);
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on a hardware Enter key event or the keyboard's Done action;
				// whitespace-only text still counts as non-empty here.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					HomeFragment.isLoad = false;
					if (edtSearch.getText().toString().length() > 0) {
						Intent i = new Intent(MainFragment.this,
								SearchActivity.class);
						i.putExtra("text", edtSearch.getText().toString());
						startActivity(i);
						// The submitted term is saved to the recent list after SearchActivity is
						// started, so it shows up in the next recent list.
						ListString.save(MainFragment.this, edtSearch.getText()
								.toString());
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								edtSearch.getWindowToken(), 0);
					}
				}
				// Returning false lets the platform keep its default handling of the action as
				// well.
				return false;
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-blank text asks the server for suggestions; txtRecent stays visible until a
				// reply with at least one suggestion hides it.
				if (edtSearch.getText().toString().trim().length() > 0) {
					SearchSuggestion(edtSearch.getText().toString().trim());
					if (listViewSearch.getVisibility() != View.VISIBLE) {
						listViewSearch.setVisibility(View.VISIBLE);
					}
				} else {
					// Empty or whitespace-only text shows the saved recent searches instead;
					// errors while reading them are only printed.
					txtRecent.setVisibility(View.VISIBLE);
					listViewSearch.setVisibility(View.VISIBLE);
					try {
						ListString listRecent = ListString
								.getListString(MainFragment.this);
						if (listRecent != null) {
							List<String> temp = listRecent.data;
							if (temp != null) {
								setListView(temp);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initSlideMenu() {
		menuLeft = new MenuFragmentLeft();
		menu = new SlidingMenu(this);
		// Margin touch mode lets a swipe from the screen edge open the menu; switchContent and the
		// search buttons change this mode.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setMode(SlidingMenu.LEFT);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuLeft).commit();
		menu.setOnOpenListener(new OnOpenListener() {
			@Override
			public void onOpen() {
				if(GlobalUtils.isUpdateProfile){
					// The flag is cleared before the refresh, so one profile update causes one
					// refresh when the menu next opens.
					GlobalUtils.isUpdateProfile = false;
					menuLeft.refresh();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Clears both disk and memory caches of the shared ImageLoader instance when this
			// activity is destroyed; any exception is printed and ignored.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		txtRecent = (TextView) findViewById(R.id.txtRecent);
		txtRecent.setText("คำค้นล่าสุด");
		txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		flHeader = (FrameLayout) findViewById(R.id.flHeader);
		flSearch = (LinearLayout) findViewById(R.id.flSearch);
		btnMenuLeft = (Button) findViewById(R.id.btnMenuLeft);
		btnMenuRight = (Button) findViewById(R.id.btnMenuRight);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnMenuLeft.setOnClickListener(this);
		btnMenuRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setListView(final List<String> arr) {
		// Each call builds a new adapter and listener, replacing whatever recent or suggestion
		// list was shown before.
		AdapterListViewSearch adp = new AdapterListViewSearch(this, arr);
		listViewSearch.setAdapter(adp);
		listViewSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HomeFragment.isLoad = false;
				Intent i = new Intent(MainFragment.this, SearchActivity.class);
				// The click handler uses the list it was built with, so position indexes the same
				// list the adapter shows.
				i.putExtra("text", arr.get(position));
				startActivity(i);
				ListString.save(MainFragment.this, arr.get(position));
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						edtSearch.getWindowToken(), 0);
			}
		});
	}

	private void SearchSuggestion(String search_text) {
		// No request is made without a loaded profile, since the token and user id come from it;
		// the call passes 0 and 20 with the text.
		if (GlobalUtils.userProfile != null) {
			CallService.apiGetSearchSuggestion(this,
					GlobalUtils.userProfile.token_id,
					GlobalUtils.userProfile.user_id, search_text, 0, 20,
					new CallBackService() {
						@Override
						public void onSuccess(final Object obj) {
							try {
								String json = (String) obj;
								// Expects data.search_suggest_text to be an array of objects, each
								// with a text string; any parse error is printed and the list is
								// left unchanged.
								JSONArray jsArr = new JSONObject(json)
										.getJSONObject("data").getJSONArray(
												"search_suggest_text");
								final List<String> temp = new ArrayList<String>();
								for (int i = 0; i < jsArr.length(); i++) {
									temp.add(jsArr.getJSONObject(i).getString(
											"text"));
								}
								// List and visibility changes are posted to the UI thread because
								// views must only be touched there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setListView(temp);
										if (temp.size() > 0) {
											txtRecent.setVisibility(View.GONE);
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Server errors and failures are ignored, leaving the previous list on
						// screen.
						@Override
						public void onServerError(Object obj) {
						}

						@Override
						public void onError(String err) {
						}
					});
		}
	}

	public void closeSlideMenu() {
		if (menu != null) {
			// toggle opens a closed menu as well, so this closes the menu only when it is open.
			menu.toggle();
		}
	}

	private void removeTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Fragment fHome = new HomeFragment();
			// The isLoad argument set to false is handed to the new HomeFragment; onBackPressed
			// builds the same fragment.
			Bundle args = new Bundle();
			args.putBoolean("isLoad", false);
			fHome.setArguments(args);
			switchContent(fHome, "TG Fone");
			setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case R.id.btnMenuLeft:
			if (menu != null) {
				// The left menu is updated before opening when its stored language value differs
				// from GlobalUtils.lang.
				if (menuLeft.land != GlobalUtils.lang) {
					menuLeft.update();
				}
				menu.toggle();
			}
			break;
		case R.id.btnSearch:
			// Clearing the text runs onTextChanged with empty text, which already loads the recent
			// list; the block below loads it again.
			edtSearch.setText("");
			// Swipe-to-open is turned off while the search panel covers the header, and btnCancel
			// or back turns it on again.
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			if (flHeader.getVisibility() == View.VISIBLE) {
				flHeader.setVisibility(View.INVISIBLE);
			}
			if (flSearch.getVisibility() != View.VISIBLE) {
				flSearch.setVisibility(View.VISIBLE);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may choose not
			// to show it.
			imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			txtRecent.setVisibility(View.VISIBLE);
			listViewSearch.setVisibility(View.VISIBLE);
			try {
				ListString listRecent = ListString.getListString(this);
				if (listRecent != null) {
					List<String> temp = listRecent.data;
					if (temp != null) {
						setListView(temp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnCancel:
			// Hides the list and panel only if shown, restores the header, and always hides the
			// keyboard.
			if (listViewSearch.getVisibility() == View.VISIBLE) {
				listViewSearch.setVisibility(View.GONE);
				txtRecent.setVisibility(View.GONE);
			}
			if (flSearch.getVisibility() == View.VISIBLE) {
				flSearch.setVisibility(View.GONE);
				if (flHeader.getVisibility() != View.VISIBLE) {
					flHeader.setVisibility(View.VISIBLE);
				}
				setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			}
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					edtSearch.getWindowToken(), 0);
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Any Throwable from saving state or putting the fragment is caught, so a fragment that
		// cannot be saved does not stop the activity.
		try {
			super.onSaveInstanceState(outState);
			getSupportFragmentManager().putFragment(outState, "mContent",
					mContent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing before initSlideMenu has created the menu.
	 */
	public void setTouchMode(int mode) {
		if (menu != null) {
			menu.setTouchModeAbove(mode);
		}
	}

	/**
	 * Gives content fragments the right header button, which switchHeaderBar blanks and unbinds on
	 * every non-home switch.
	 */
	public Button getButtonR() {
		return btnMenuRight;
	}

	private void switchHeaderBar(boolean isHome) {
		if (isHome) {
			btnMenuLeft.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			btnMenuRight.setVisibility(View.GONE);
		} else {
			btnMenuLeft.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			btnBack.setVisibility(View.VISIBLE);
			btnMenuRight.setVisibility(View.VISIBLE);
			// Text and click listener are cleared so a previous fragment's right-button setup does
			// not carry over.
			btnMenuRight.setText("");
			btnMenuRight.setOnClickListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a connection the dialog is opened and the activity finished in the same call; a
		// missing profile also finishes it.
		if (!Connectivity.isConnected(this)) {
			KCDialog.openDialog(this, "cannot connect to internet.");
			this.finish();
		}
		if (GlobalUtils.userProfile == null) {
			this.finish();
		}
	}

	public void switchContent(Fragment fragment, String nameHeader) {
		// Garbage collection is requested before and after the swap; the fragment change itself
		// does not depend on it.
		System.gc();
		if (fragment != null) {
			// HomeFragment shows the logo, search and left-menu buttons and allows edge swipes;
			// any other fragment shows back and right buttons and a title, and disables swipes.
			if (fragment instanceof HomeFragment) {
				switchHeaderBar(true);
				isHome = true;
				setLogo(true);
				setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				switchHeaderBar(false);
				isHome = false;
				setLogo(false);
				setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			}
			mContent = fragment;
			if (mContent instanceof ContactUSFragment) {
				// Only ContactUSFragment gets a tag, which onActivityResult uses to find it and
				// pass results on.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(getContentLayout(), fragment,
								"ContactUSFragment").commit();
				setHeaderName(nameHeader);
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(getContentLayout(), fragment).commit();
				setHeaderName(nameHeader);
			}
		}
		// The menu is closed even when a null fragment leaves the content unchanged.
		if (menu != null) {
			menu.showContent();
		}
		System.gc();
	}

	public void setHeaderName(String nameHeader) {
		txtHeaderTitle.setText(nameHeader);
	}

	public void setLogo(boolean show) {
		if (show) {
			imgLogo.setVisibility(View.VISIBLE);
			txtHeaderTitle.setVisibility(View.INVISIBLE);
		} else {
			imgLogo.setVisibility(View.INVISIBLE);
			txtHeaderTitle.setVisibility(View.VISIBLE);
		}
	}

	public int contentLayoutID() {
		return R.layout.activity_main;
	}

	public int getContentLayout() {
		return R.id.vg_frm_content;
	}

	public void dismissMenu() {
		// Unlike closeSlideMenu, this does not check for a null menu.
		menu.showContent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped without reaching any fragment.
		if (resultCode == RESULT_OK) {
			// Request code 147 reports a finished share to the server before the result is passed
			// to the tagged fragments.
			if (requestCode == 147) {
				shareComplete();
			}
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"ContactUSFragment");
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
			fragment = getSupportFragmentManager().findFragmentByTag(
					"SettingFragment");
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void shareComplete() {
		if(GlobalUtils.userProfile!=null){
			// Only runs with a loaded profile; sends its token with the values 4 and "" and
			// ignores errors.
			CallService.apiShareComplete(this, GlobalUtils.userProfile.token_id, 4, "", new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								String json = (String) obj;
								// The activity result is read from data.activity_result;
								// parserJsonLogin then refreshes the profile from the same JSON
								// before any points dialog opens.
								ActivityResult result = ActivityResult.parserJson(new JSONObject(json).getJSONObject("data").getJSONObject("activity_result").toString());
								parserJsonLogin(json);
								// The level dialog appears only for a positive points value, for
								// example 10 points shows it and 0 does not.
								if(result.points > 0){
									KCDialogLvl.openDialog(MainFragment.this, result.points);
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				}
				
				@Override
				public void onServerError(Object arg0) {
					
				}
				@Override
				public void onError(String arg0) {
					
				}
			});
		}
	}
	
	private void parserJsonLogin(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			// Replaces the global profile with data.activity_result.user_details; a parse failure
			// is printed and leaves the previous profile in place.
			GlobalUtils.userProfile = UserProfile.parserJson(new MWZJsonObject(
					js.getJSONObject("data").getJSONObject("activity_result")
							.toString()).getJSONObject("user_details")
					.toString());
			if (GlobalUtils.userProfile != null) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						this).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				// The loader is initialised here so its disk and memory caches can be reached for
				// eviction below.
				imageLoader.init(config);
				// The cached copy of the profile image URL is deleted from disk and memory so the
				// next display fetches it again.
				File imageFile = imageLoader.getDiscCache().get(
						GlobalUtils.userProfile.image);
				if (imageFile.exists())
					imageFile.delete();
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image,
						imageLoader.getMemoryCache());
				UserProfile temp = UserProfile.getUserProfile(this);
				// Passport, use_passport and address2 keep the locally stored values, overriding
				// whatever the parsed response held, before the profile is saved.
				if (temp != null) {
					GlobalUtils.userProfile.passport = temp.passport;
					GlobalUtils.userProfile.use_passport = temp.use_passport;
					GlobalUtils.userProfile.address2 = temp.address2;
				}
				UserProfile.save(this, GlobalUtils.userProfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Away from home, back always returns to a new HomeFragment instead of leaving.
		if (!isHome) {
			Fragment fHome = new HomeFragment();
			Bundle args = new Bundle();
			args.putBoolean("isLoad", false);
			fHome.setArguments(args);
			switchContent(fHome, "TG Fone");
			setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			// On home with the search panel open, back closes the panel, restores the header and
			// re-enables edge swipes.
			if (flSearch.getVisibility() == View.VISIBLE) {
				listViewSearch.setVisibility(View.GONE);
				txtRecent.setVisibility(View.GONE);
				flSearch.setVisibility(View.GONE);
				if (flHeader.getVisibility() != View.VISIBLE) {
					flHeader.setVisibility(View.VISIBLE);
				}
				setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				// Exit needs two presses within 2000 ms: the first sets the flag and shows a
				// toast, a second before the runnable resets the flag calls super, and a press
				// after that starts over.
				if (doubleBackToExitPressedOnce) {
					super.onBackPressed();
				} else {
					doubleBackToExitPressedOnce = true;
					Toast.makeText(this, "Please click BACK again to exit",
							Toast.LENGTH_SHORT).show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							doubleBackToExitPressedOnce = false;
						}
					}, 2000);
				}
			}
		}
	}
}
