/*
 * Holds one employee entry as three strings: empId, appId and empName. Each has a getter and
 * setter, and values are stored unchecked.
 */
package galmevio.pi.MarketClosePackage;

public class TLWiseEmpListDataObject {
    String empId, appId, empName;

    /**
     * Parameter order is empId, appId, empName, all strings, so a swap compiles without error.
     */
    public TLWiseEmpListDataObject(String empId, String appId, String empName) {
        this.empId = empId;
        this.appId = appId;
        this.empName = empName;
    }

    public String getAppId() {
        return appId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
