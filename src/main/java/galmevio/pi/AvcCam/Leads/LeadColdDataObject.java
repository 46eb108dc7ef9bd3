package galmevio.pi.AvcCam.Leads;

/** A cold lead: the same fields as a hot one. */
public class LeadColdDataObject extends LeadHotDataObject {

    public LeadColdDataObject(String followUp, String custId, String custAddress, String custContact, String modelNo, String custName, String type) {
        super(followUp, custId, custAddress, custContact, modelNo, custName, type);
    }
}
