/*
 * Serializable wrapper holding a list of DataFAQ items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListDtaFAQ implements Serializable {
    public List<DataFAQ> data = new ArrayList<>();
}
