/*
 * Holds a store total: target price and sale quantity as text, plus the list of SubCategory rows,
 * with plain getters and setters and no checks, so a field never set reads as null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.totalmodel;

import java.util.ArrayList;

public class StoreTargetAchivModel {
    String tPrice;
    String sQty;
    ArrayList<SubCategory> subCategories;

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public String getsQty() {
        return sQty;
    }

    public String gettPrice() {
        return tPrice;
    }

    public void setSubCategories(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public void setsQty(String sQty) {
        this.sQty = sQty;
    }

    public void settPrice(String tPrice) {
        this.tPrice = tPrice;
    }
}
