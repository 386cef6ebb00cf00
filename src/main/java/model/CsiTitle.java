/*
 * Serializable holder for an id with English and Thai titles.
 */
package model;

import java.io.Serializable;

public class CsiTitle implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String id;
	public String title_en;
	public String title_th;

}
