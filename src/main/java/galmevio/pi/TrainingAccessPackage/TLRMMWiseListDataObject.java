package galmevio.pi.TrainingAccessPackage;

import galmevio.pi.MarketClosePackage.TLWiseEmpListDataObject;

/**
 * Same fields and accessors as TLWiseEmpListDataObject (empId, appId, empName).
 */
public class TLRMMWiseListDataObject extends TLWiseEmpListDataObject {

    public TLRMMWiseListDataObject(String empId, String appId, String empName) {
        super(empId, appId, empName);
    }
}
