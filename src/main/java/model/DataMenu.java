/*
 * Describes one menu row: its text, header and highlight flags, an icon value, bar text, an event
 * number and a count in newNumber.
 */
package model;

import java.io.Serializable;

public class DataMenu implements Serializable{

	private String text;
	private boolean isHeader;
	private boolean isHilight;
	private int icon;
	public int newNumber=0;
	private String textBar;
	/**
	 * Public with no getter or setter, unlike the other fields, so it is read and written
	 * directly.
	 */
	public int event=0;
	
	/**
	 * Sets every field but newNumber, which starts at 0 and changes only through setNewNumber or
	 * direct access, since it is public.
	 */
	public DataMenu(String text,boolean isHeader,boolean isHilight,int icon,String textBar,int event){
		this.text=text;
		this.isHeader=isHeader;
		this.isHilight=isHilight;
		this.icon=icon;
		this.textBar=textBar;
		this.event=event;
	}
	
	public String getTextBar() {
		return textBar;
	}
	public void setTextBar(String textBar) {
		this.textBar = textBar;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	public boolean isHilight() {
		return isHilight;
	}
	public void setHilight(boolean isHilight) {
		this.isHilight = isHilight;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public int getNewNumber() {
		return newNumber;
	}
	public void setNewNumber(int newNumber) {
		this.newNumber = newNumber;
	}
}
