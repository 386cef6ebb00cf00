/*
 * Listens for fixes from the network location provider and copies the latest position into static
 * latitude and longitude fields shared by every instance. Fixes stamped more than about three
 * minutes away from the device clock are ignored. openGPS registers the listener and must run
 * before checkGPS can return true; closeGps unregisters it and drops the manager, after which
 * checkGPS returns false again.
 */
package gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Date;

public class LocationManagerHelper  implements LocationListener{
	private Context context;
	private  LocationManager mlocManager;
	public LocationManagerHelper(Context context){
		this.context=context;
	}
	/**
	 * Static and written from the location callback; both stay 0 until a fix passes checkTime.
	 */
	public static double longitude=0;
	public static double latitude=0;
	 public void onLocationChanged(Location loc) {
		 
		Date d1= new Date();
		Date d2= new Date(loc.getTime());
		// A rejected fix leaves the previous coordinates in place.
		if(checkTime(d1,d2)){
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
		}
		
		System.gc();
	 }
	 /**
	  * Accepts when d1 and d2 are less than 3 whole minutes apart either way. For example, 10:05
	  * against 10:03 passes, and 10:05 against 10:02 or against 10:05 of the day before fails.
	  */
	 private boolean checkTime(Date d1,Date d2){
			
			// Integer division truncates: 179999 ms gives 2 and passes, while 180000 ms gives 3
			// and fails.
			long m1 = Math.abs(d1.getTime()-d2.getTime())/60000;
			if(m1<=2)
				return true;
			
			return false;
		}
	    public void onProviderDisabled(String provider) {}

	    public void onProviderEnabled(String provider) {}

	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    private final boolean isUseNETWORK_PROVIDER=true;
		public void openGPS(){
			 mlocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			 // Asks for updates every 1000 ms with a minimum distance of 0, so updates keep coming
			 // even when the device does not move.
			 mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
		}
		/**
		 * Returns false whenever mlocManager is null, which is the case before openGPS and after
		 * closeGps.
		 */
		public boolean checkGPS(){
			if(mlocManager!=null){
				if(mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					return true;
				}else{
					return false;
				}
			}
			return false;
			
		}
		public void closeGps(){
			try {
				if(mlocManager!=null){
					mlocManager.removeUpdates(this);
					mlocManager=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
