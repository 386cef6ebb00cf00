/*
 * Serializable wrapper holding a list of Branch items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListBranch implements Serializable {
    public ArrayList<Branch> data = new ArrayList<>();
}
