/*
 * Holds one training row's employee id, app id, name and serial number as strings, with getters
 * and setters, read by the validation adapter when binding and when posting.
 */
package galmevio.pi.TrainingAccessPackage;

public class TLRMMwiseTrainingListDataObject {

    String empId, appId, empName, srno;
    String tlId;


    public TLRMMwiseTrainingListDataObject(String empId, String appId, String empName,String srno) {
        this.empId = empId;
        this.appId = appId;
        this.empName = empName;
        this.srno = srno;
        // There is no tlId parameter, so this assigns the field to itself and tlId stays null
        // until setTlId is called.
        this.tlId=tlId;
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

    public String getSrno() {
        return srno;
    }

    public String getTlId() {
        return tlId;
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

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setTlId(String tlId) {
        this.tlId = tlId;
    }
}
