/*
 * Holds one interest entry of a lead: its id, product category and name, all as Strings.
 * DigitalFisAct builds one from each Leadinterestlist element. It implements Serializable, and all
 * three fields are Strings, so instances can be written with Java serialization.
 */
package galmevio.pi.SalesPackage.Lead;

import java.io.Serializable;

public class DigitalLeadChild implements Serializable {

    String lead_interest_id;
    String product_category;
    String lead_interest_name;

    /**
     * Argument order is id, category, name; all three are Strings, so a swapped call still
     * compiles.
     */
    public DigitalLeadChild(String lead_interest_id, String product_category, String lead_interest_name) {
        this.lead_interest_id = lead_interest_id;
        this.product_category = product_category;
        this.lead_interest_name = lead_interest_name;
    }


    public String getLead_interest_id() {
        return lead_interest_id;
    }

    public String getLead_interest_name() {
        return lead_interest_name;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setLead_interest_id(String lead_interest_id) {
        this.lead_interest_id = lead_interest_id;
    }

    public void setLead_interest_name(String lead_interest_name) {
        this.lead_interest_name = lead_interest_name;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

}
