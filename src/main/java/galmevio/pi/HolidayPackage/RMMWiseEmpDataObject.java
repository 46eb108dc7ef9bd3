/*
 * Adds one read-only string to the team-list row, so it can be passed wherever a
 * TLWiseEmpListDataObject is taken.
 */
package galmevio.pi.HolidayPackage;

import galmevio.pi.MarketClosePackage.TLWiseEmpListDataObject;

/**
 * TLWiseEmpListDataObject (empId, appId, empName) plus the employee's designation.
 */
public class RMMWiseEmpDataObject extends TLWiseEmpListDataObject {
    String designation;

    /**
     * The first three arguments go to the parent unchanged.
     */
    public RMMWiseEmpDataObject(String empId, String appId, String empName, String designation) {
        super(empId, appId, empName);
        this.designation = designation;
    }

    public String getDesignation() {
        return designation;
    }
}
