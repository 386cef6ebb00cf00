/*
 * Stores a notification setting, a registration id and a version code, and persists them to the
 * file noti.dat through FileIO.
 */
package model;

import android.content.Context;

import java.io.Serializable;

import utils.FileIO;

public class DataFileNoti implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public boolean isOpenNoti=true;
	public String regisId="";
	public int version_code;
	
	
	public DataFileNoti(String regisId,int version_code,boolean isOpenNoti){
		this.isOpenNoti=isOpenNoti;
		this.regisId=regisId;
		this.version_code=version_code;
	}
	
	public static void save(Context context,DataFileNoti obj){
		FileIO.writeObject(context, obj, "noti.dat");
	}
	
	/**
	 * Returns null when reading or the cast to DataFileNoti throws, so callers must check the
	 * result before use.
	 */
	public static DataFileNoti getData(Context context){
		DataFileNoti obj=null;
		try {
			obj=(DataFileNoti)FileIO.readObject(context, "noti.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	 
}
