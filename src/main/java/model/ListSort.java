/*
 * Serializable wrapper holding a list of Sort items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListSort implements Serializable {
    public ArrayList<Sort> data = new ArrayList<Sort>();
}
