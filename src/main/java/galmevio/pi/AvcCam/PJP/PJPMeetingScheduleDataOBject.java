package galmevio.pi.AvcCam.PJP;

/** A scheduled PJP meeting: the same fields as a done one. */
public class PJPMeetingScheduleDataOBject extends PJPDoneDataObject {

    public PJPMeetingScheduleDataOBject(String followUp, String custId, String custAddress, String custContact, String modelNo, String custName, String type, String state, String city, String pincode) {
        super(followUp, custId, custAddress, custContact, modelNo, custName, type, state, city, pincode);
    }
}
