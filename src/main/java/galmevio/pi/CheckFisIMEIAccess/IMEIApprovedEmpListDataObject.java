package galmevio.pi.CheckFisIMEIAccess;

import galmevio.pi.MarketClosePackage.TLWiseEmpListDataObject;

/**
 * TLWiseEmpListDataObject (empId, appId, empName) plus the screen mode the row was built in:
 * "imei" or "block_access". getType is for FisChangeIMEIRequestRecyclerAdapter.
 */
public class IMEIApprovedEmpListDataObject extends TLWiseEmpListDataObject {
    String type;

    public IMEIApprovedEmpListDataObject(String empId, String appId, String empName, String type) {
        super(empId, appId, empName);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
