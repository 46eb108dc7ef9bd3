/*
 * Holds one PJP entry as ten strings: the lead fields (follow-up, customer id, address, contact,
 * model number, name, type) followed by state, city and pincode. PJPMeetingScheduleDataOBject
 * extends it without changes. All parameters are Strings, so the compiler cannot catch swapped
 * arguments, and callers must match this order.
 */
package galmevio.pi.AvcCam.PJP;

public class PJPDoneDataObject {
    String followUp, custId, custAddress, custContact, modelNo, custName, type, state, city, pincode;

    public PJPDoneDataObject(String followUp, String custId, String custAddress, String custContact, String modelNo, String custName, String type, String state, String city, String pincode) {
        this.followUp = followUp;
        this.custId = custId;
        this.custAddress = custAddress;
        this.custContact = custContact;
        this.modelNo = modelNo;
        this.custName = custName;
        this.type = type;
        this.state = state;
        this.city = city;
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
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

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }
}
