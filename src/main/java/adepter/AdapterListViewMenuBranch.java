/*
 * Binds a list of Branch records to rows of an Android list, inflating a row only when none can be
 * reused and caching its subviews in a holder stored as the row's tag. getView fills each row with
 * the first image, the Thai title and an address-and-phone line in the current language. When both
 * the device position from LocationManagerHelper and the branch coordinates are non-zero, it also
 * appends a distance in km. The distance comes from the static CalculationByDistance, which
 * getView calls with the StartP and EndP fields it rewrites for every row.
 */
package adepter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenrarel.teegee.R;

import gps.LocationManagerHelper;

import java.text.DecimalFormat;
import java.util.List;

import model.Branch;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewMenuBranch extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Branch> listData;

	/**
	 * Reassigned on every row that shows a distance, so they hold only the last row's endpoints
	 * and carry no state from one row to the next.
	 */
	private LatLng StartP ;
	private LatLng EndP ;

	public AdapterListViewMenuBranch(Context context, List<Branch> lisData) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = lisData;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Branch at that position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// subviews are looked up once; text colours are set here because they are the same for
		// every row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_menu_list_branch, null);
			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);
			
			holderListAdapter.txtDesc.setTextColor(Color.GRAY);	
			holderListAdapter.txtName.setTextColor(Color.BLACK);	
			
			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		final Branch obj = listData.get(position);
		if(obj!=null){

			if (obj.images != null && obj.images.size()> 0) {
				holderListAdapter.img.loardUrlIamge( obj.images.get(0),
						R.drawable.ic_launcher, 0);
				holderListAdapter.img.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}

			holderListAdapter.txtName.setText(""+obj.title_th);
			
			// The description is always rewritten here before the distance step reads it back, so
			// a recycled row never keeps the previous row's text.
			if(obj.address_th.trim().length()>0){
				if(GlobalUtils.lang ==GlobalUtils.lang_TH)
					holderListAdapter.txtDesc.setText(obj.address_th +"\nโทรศัพท์ : "+ obj.mobile);
				else
					holderListAdapter.txtDesc.setText(obj.address_en + "\nTel: "+obj.mobile);
			}else{
				holderListAdapter.txtDesc.setText(GlobalUtils.getText("Tel: "+obj.mobile,"โทรศัพท์ : " + obj.mobile));
			}
			
			// A coordinate of exactly 0.0 is treated as unknown, so no distance is shown if either
			// point is missing.
			if(LocationManagerHelper.latitude!=0.0 && LocationManagerHelper.longitude !=0.0 && obj.lat!=0.0 && obj.lon!=0.0 )
			{ 
				StartP = new LatLng(LocationManagerHelper.latitude, LocationManagerHelper.longitude);
				EndP = new LatLng(obj.lat, obj.lon);

				// Two decimals in the default locale, e.g. 111.1949 km becomes "111.19".
				String  km= String.format("%.2f",CalculationByDistance(StartP, EndP) );
				if(GlobalUtils.lang ==GlobalUtils.lang_TH)
					holderListAdapter.txtDesc.setText(holderListAdapter.txtDesc.getText().toString()+"\nระยะทาง : "+km+ " km");
				else
					holderListAdapter.txtDesc.setText(holderListAdapter.txtDesc.getText().toString()+"\nDistance: "+km+ " km");

			}

		}

		return convertView;
	}

	public class HolderListAdapter {
		KcImageView img;
		TextView txtName;
		TextView txtDesc;
	}
	
	
	/**
	 * Great-circle distance in km by the haversine formula on a sphere of radius 6371 km. Example:
	 * from (13.0, 100.0) to (14.0, 100.0), dLat is 0.0174533 rad, a is sin²(0.0087266) ≈ 7.615e-5,
	 * and c = 2·asin(0.0087266) ≈ 0.0174533, giving about 111.19 km.
	 */
	public static double CalculationByDistance(LatLng StartP, LatLng EndP) {
	    int Radius=6371;//radius of earth in Km
	    double lat1 = StartP.latitude;
	    double lat2 = EndP.latitude;
	    double lon1 = StartP.longitude;
	    double lon2 = EndP.longitude;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLon = Math.toRadians(lon2-lon1);
	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	    Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	    Math.sin(dLon/2) * Math.sin(dLon/2);
	    double c = 2 * Math.asin(Math.sqrt(a));
	    double valueResult= Radius*c;
	    double km=valueResult/1;
	    // The whole-number km and the remainder modulo 1000 are computed only for the log line;
	    // the method returns the unrounded value.
	    DecimalFormat newFormat = new DecimalFormat("####");
	    int kmInDec =  Integer.valueOf(newFormat.format(km));
	    double meter=valueResult%1000;
	    int  meterInDec= Integer.valueOf(newFormat.format(meter));
	    Log.i("Radius Value",""+valueResult+"   KM  "+kmInDec+" Meter   "+meterInDec);


	    return Radius * c;
	}
	

	
}
