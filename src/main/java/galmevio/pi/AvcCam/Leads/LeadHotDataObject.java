/*
 * Holds one lead's follow-up, customer id, address, contact, model number, customer name and type
 * as strings, set by the constructor and read through getters. LeadColdDataObject and
 * LeadWarmDataObject extend it without adding fields, so all three lead kinds share this shape and
 * constructor order.
 */
package galmevio.pi.AvcCam.Leads;

public class LeadHotDataObject {
    String followUp, custId, custAddress, custContact, modelNo, custName, type;

    public LeadHotDataObject(String followUp, String custId, String custAddress, String custContact, String modelNo, String custName, String type) {
        this.followUp = followUp;
        this.custId = custId;
        this.custAddress = custAddress;
        this.custContact = custContact;
        this.modelNo = modelNo;
        this.custName = custName;
        this.type = type;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public String getCustContact() {
        return custContact;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public String getFollowUp() {
        return followUp;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getType() {
        return type;
    }
}
