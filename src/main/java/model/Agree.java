/*
 * Holds two serializable flags, agree and tutorial, both starting false.
 */
package model;

import java.io.Serializable;

public class Agree implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public boolean agree=false;
	public boolean tutorial=false;

}
