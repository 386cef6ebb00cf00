package fragment;

import activity.DetailBranchActivity;
import activity.DialogListBranch;

import adepter.AdapterListViewMenuBranch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenrarel.teegee.R;

import gps.LocationManagerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Branch;

import utils.GlobalUtils;

/**
 * Branch locator: the branches of GlobalUtils.listBranch as markers on a map, each with its branch
 * type's logo, and as a list sorted nearest first. Tapping a row or a marker opens the branch.
 */
public class MapFragment extends Fragment {

	private Activity mActivity;
	private ListView listView;
	private GoogleMap map;
	private LocationManagerHelper gpsHelper;
	private List<Branch> listBranchTemp;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(R.layout.fragment_map, container, false);
		mActivity = getActivity();
		listView = (ListView) pageView.findViewById(R.id.listView1);

		// The map is a child fragment, so it goes away with this page and a later page can add
		// its own.
		SupportMapFragment mapFragment = new SupportMapFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		map = mapFragment.getMap();

		initImageLoader();
		setPage();
		openGPS();
		return pageView;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(mActivity).build());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).handler(new Handler())
				.imageScaleType(ImageScaleType.NONE).build();
	}

	private void setPage() {
		if (GlobalUtils.listBranch == null) {
			return;
		}
		listBranchTemp = new ArrayList<Branch>(GlobalUtils.listBranch);
		Collections.sort(listBranchTemp, new DialogListBranch.ComparatorDistacen(mActivity, true));

		listView.setAdapter(new AdapterListViewMenuBranch(mActivity, listBranchTemp));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listBranchTemp.size() > position) {
					gotoDetailPage(listBranchTemp.get(position));
				}
			}
		});

		// Branches without coordinates get no marker; the camera starts on the nearest one that
		// has them.
		LatLng first = null;
		for (int i = 0; i < listBranchTemp.size(); i++) {
			Branch b = listBranchTemp.get(i);
			if (b.lat != 0 || b.lon != 0) {
				LatLng point = new LatLng(b.lat, b.lon);
				addMarker(point, GlobalUtils.getText("" + b.title_en, "" + b.title_th),
						b.getLogoType(GlobalUtils.listBranchType));
				if (first == null) {
					first = point;
				}
			}
		}
		if (first != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
		}

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers are matched to branches by their exact coordinates.
				for (int i = 0; i < listBranchTemp.size(); i++) {
					Branch b = listBranchTemp.get(i);
					if (b.lat == marker.getPosition().latitude
							&& b.lon == marker.getPosition().longitude) {
						gotoDetailPage(b);
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The marker is added once its icon has loaded; a failed load leaves the branch unmarked. */
	private void addMarker(final LatLng point, final String title, String url) {
		// Each load gets its own id: loads of one url would share one and all but the first be
		// dropped, leaving branches of the same type unmarked.
		NonViewAware icon = new NonViewAware(url, new ImageSize(0, 0), ViewScaleType.CROP) {
			@Override
			public int getId() {
				return System.identityHashCode(this);
			}
		};
		imageLoader.displayImage(url, icon, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				map.addMarker(new MarkerOptions().position(point).title(title).snippet("")
						.icon(BitmapDescriptorFactory.fromBitmap(loadedImage)));
			}
		});
	}

	private void gotoDetailPage(Branch branch) {
		Intent page = new Intent(mActivity, DetailBranchActivity.class);
		page.putExtra("object", branch);
		startActivity(page);
	}

	private void openGPS() {
		if (gpsHelper == null) {
			gpsHelper = new LocationManagerHelper(mActivity);
		}
		gpsHelper.openGPS();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gpsHelper != null) {
			gpsHelper.closeGps();
			gpsHelper = null;
		}
	}
}
