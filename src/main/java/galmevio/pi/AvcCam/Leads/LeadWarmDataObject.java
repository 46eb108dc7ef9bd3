package galmevio.pi.AvcCam.Leads;

/** A warm lead: the same fields as a hot one. */
public class LeadWarmDataObject extends LeadHotDataObject {

    public LeadWarmDataObject(String followUp, String custId, String custAddress, String custContact, String modelNo, String custName, String type) {
        super(followUp, custId, custAddress, custContact, modelNo, custName, type);
    }
}
