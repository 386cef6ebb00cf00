/*
 * Formats a seconds-since-epoch value as Thai date text in the device's default time zone, with
 * the year given in the Buddhist era. Each case formats with a US-locale pattern joined by hyphens
 * and splits the result on "-". It then swaps the month number for a name from the month string
 * array through getMonthTh and adds 543 to the year. Cases 4 and 5 return early with a two-digit
 * year. The other cases fall through to a shared concatenation. An unknown pattern yields only the
 * three blank separators.
 */
package utils;

import android.app.Activity;

import com.fenrarel.teegee.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DisplyTime {
	
	/**
	 * Convert a time in seconds since 1-1-1970 to a Thai date text (Buddhist year)
	 * @param time_1970 : is the time in seconds from 1-1-1970
	 * @param patten : is the type of date time format 
	 * @return patten[1] = dd month yyyy
	 * patten[2] = dd month yyyy HH:mm:ss
	 * patten[3] = dd month yyyy HH:mm
	 * patten[4] = dd/MM/yy
	 * patten[5] = dd month yy
	 */
	public static String getTime(Activity ac , long time_1970 , int patten){
		String d ="";
		String m = "";
		String y = "";
		String time = "";
		
		switch(patten){
		case 1: 
			
				SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy" , Locale.US);
				try {
					// Multiplying by 1000 turns seconds into milliseconds. In UTC, 0 formats as
					// "01-1-1970", giving d = "01", month index 0 and y = "2513".
					String res [] = String.valueOf(sdf.format(new Date(time_1970*1000))).split("-");
					d = res[0];
					
					int mm = Integer.parseInt(res[1]);
					m = getMonthTh(ac, mm-1);
					
					int yyyy = Integer.parseInt(res[2]);
					yyyy += 543;
					y =  ""+yyyy;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			break;
		case 2:
				
				sdf = new SimpleDateFormat("dd-M-yyyy-HH:mm:ss" , Locale.US);
				try {
					// The time portion contains colons but no hyphen, so it arrives whole as
					// res[3], for example "14:05:09".
					String res [] = String.valueOf(sdf.format(new Date(time_1970*1000))).split("-");
					d = res[0];
					
					int mm = Integer.parseInt(res[1]);
					m = getMonthTh(ac, mm-1);
					
					int yyyy = Integer.parseInt(res[2]);
					yyyy += 543;
					y = ""+yyyy;
					
					time = res[3];
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			break;
		case 3:
			sdf = new SimpleDateFormat("dd-M-yyyy-HH:mm" , Locale.US);
				try {
					String res [] = String.valueOf(sdf.format(new Date(time_1970*1000))).split("-");
					d = res[0];
					
					int mm = Integer.parseInt(res[1]);
					m = getMonthTh(ac, mm-1);
					
					int yyyy = Integer.parseInt(res[2]);
					yyyy += 543;
					y = ""+yyyy;
					
					time = res[3];
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 4:
			sdf = new SimpleDateFormat("dd-MM-yyyy" , Locale.US);
			try {
					String res [] = String.valueOf(sdf.format(new Date(time_1970*1000))).split("-");
					d = res[0];
					
					m = res[1];
					
					int yyyy = Integer.parseInt(res[2]);
					yyyy += 543;
					y = ""+yyyy;
					
					// substring(2) keeps the last two digits of the Buddhist year, so 2566 becomes
					// "66". Case 4 keeps the zero-padded month number instead of a name.
					return d+"/"+m+"/"+y.substring(2);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 5:
				sdf = new SimpleDateFormat("dd-MM-yyyy" , Locale.US);
				try {
					String res [] = String.valueOf(sdf.format(new Date(time_1970*1000))).split("-");
					d = res[0];
					
					int mm = Integer.parseInt(res[1]);
					m = getMonthTh(ac, mm-1);
					
					int yyyy = Integer.parseInt(res[2]);
					yyyy += 543;
					y =  ""+yyyy;
					
					return d+" "+m+" "+y.substring(2);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}
		
		// Pattern 1 leaves time empty, so its result ends with a trailing space. After a caught
		// exception, only the parts filled before the failure appear.
		return (d+" "+m+" "+y+" "+time);
	}
	
	/**
	 * mm is zero-based. An index outside the array is caught, and an empty month name is returned
	 * instead.
	 */
	private static String getMonthTh(Activity ac , int mm){
		String month = "";
		String[] arr_month_m_th = ac.getResources().getStringArray(R.array.arr_month_m_th);
		try {
			month = arr_month_m_th[mm];
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return month;
	}
	
	
}
