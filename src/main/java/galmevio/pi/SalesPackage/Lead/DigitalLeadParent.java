/*
 * Holds one lead as parsed by DigitalFisAct: ten String fields copied from the JSON object and the
 * list of its interest children. Values are stored as received, with no parsing or validation, so
 * numeric-looking fields such as pincode and mobile stay text. Unlike DigitalLeadChild, this class
 * does not implement Serializable.
 */
package galmevio.pi.SalesPackage.Lead;

import java.util.ArrayList;

public class DigitalLeadParent {
    String pincode;
    String customer_full_name;
    String lead_status;
    String lead_source;
    String mobile;
    String region;
    String branch;
    String lead_id;
    String lead_generated_id;
    String email;
    /**
     * DigitalFisAct stores this same list object in its map under lead_id, so changing its
     * contents through getList() is also seen through that map.
     */
    public ArrayList<DigitalLeadChild> list;

    /**
     * Ten String parameters in a fixed order that the caller must match; a swapped pair compiles
     * and silently stores values in the wrong fields.
     */
    public DigitalLeadParent(String pincode, String customer_full_name, String lead_status, String lead_source, String mobile, String region, String branch, String lead_id, String lead_generated_id, String email, ArrayList<DigitalLeadChild> list) {
        this.pincode = pincode;
        this.customer_full_name = customer_full_name;
        this.lead_status = lead_status;
        this.lead_source = lead_source;
        this.mobile = mobile;
        this.region = region;
        this.branch = branch;
        this.lead_id = lead_id;
        this.lead_generated_id = lead_generated_id;
        this.email = email;
        this.list = list;
    }

    public String getBranch() {
        return branch;
    }

    public String getCustomer_full_name() {
        return customer_full_name;
    }

    public String getEmail() {
        return email;
    }

    public String getLead_generated_id() {
        return lead_generated_id;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getLead_source() {
        return lead_source;
    }

    public String getLead_status() {
        return lead_status;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public ArrayList<DigitalLeadChild> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPincode() {
        return pincode;
    }

    public String getRegion() {
        return region;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setCustomer_full_name(String customer_full_name) {
        this.customer_full_name = customer_full_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLead_generated_id(String lead_generated_id) {
        this.lead_generated_id = lead_generated_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setLead_source(String lead_source) {
        this.lead_source = lead_source;
    }

    public void setLead_status(String lead_status) {
        this.lead_status = lead_status;
    }

    /**
     * Replaces only this object's reference; any map that held the old list keeps pointing at it.
     */
    public void setList(ArrayList<DigitalLeadChild> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
