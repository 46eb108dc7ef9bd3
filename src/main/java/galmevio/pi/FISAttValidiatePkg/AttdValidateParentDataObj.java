/*
 * Holds one employee group of the attendance-validation list: six identifying strings and that
 * employee's list of child attendance entries. FisAttendanceRegularisation creates one for each
 * element of the server's employee array. It passes the collection to the expandable-list adapter
 * together with a map of the same child lists keyed by employee id.
 */
package galmevio.pi.FISAttValidiatePkg;

import java.util.ArrayList;

//parent data use for parent to intialize

public class AttdValidateParentDataObj {

    String empId;
    String dealerName;
    String address;
    String tlId;
    String empName;
    String NDWDCode;

    /**
     * The list is stored by reference. The attendance screen passes the same list instance that it
     * puts into its map under empId, so edits through either one show in both.
     */
    ArrayList<AttdValidateChildDataObj> arrayList ;


    public AttdValidateParentDataObj(String empId, String dealerName, String address, String tlId, String empName, String NDWDCode, ArrayList<AttdValidateChildDataObj> arrayList) {
        this.empId = empId;
        this.dealerName = dealerName;
        this.address = address;
        this.tlId = tlId;
        this.empName = empName;
        this.NDWDCode = NDWDCode;
        this.arrayList = arrayList;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<AttdValidateChildDataObj> getArrayList() {
        return arrayList;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getNDWDCode() {
        return NDWDCode;
    }

    public String getTlId() {
        return tlId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Swapping the list here does not touch that map entry, so the two would then hold different
     * lists.
     */
    public void setArrayList(ArrayList<AttdValidateChildDataObj> arrayList) {
        this.arrayList = arrayList;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setNDWDCode(String NDWDCode) {
        this.NDWDCode = NDWDCode;
    }

    public void setTlId(String tlId) {
        this.tlId = tlId;
    }

}
