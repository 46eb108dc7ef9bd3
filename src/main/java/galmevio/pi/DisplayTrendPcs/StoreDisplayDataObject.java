/*
 * One dealer with its display items; the list passed in is stored as the same reference, so later
 * changes to it show here.
 */
package galmevio.pi.DisplayTrendPcs;

import java.util.ArrayList;

public class StoreDisplayDataObject {
    String dealerId, dealerName;
    ArrayList<StoreItemDataObject> storeItemDataObjects;

    public StoreDisplayDataObject(String dealerId, String dealerName, ArrayList<StoreItemDataObject> storeItemDataObjects) {
        this.dealerId = dealerId;
        this.dealerName = dealerName;
        this.storeItemDataObjects = storeItemDataObjects;
    }
}
