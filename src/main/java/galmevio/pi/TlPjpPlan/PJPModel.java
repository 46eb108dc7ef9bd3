/*
 * Carries one plan entry as five strings: code, branch, dealer name, date and status.
 * TLPjpPlanActivity fills one of these for each element of the server's listPJPDetail array.
 * PjpRecyclerAdapter reads the code, date, status and dealer name to draw rows, filter them and
 * start the next screen.
 */
package galmevio.pi.TlPjpPlan;

public class PJPModel {

    private String NDWDCode;
    private String branch;
    private String dealerName;
    private String pjpdate;
    private String pjpstatus;

    public String getBranch() {
        return branch;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getNDWDCode() {
        return NDWDCode;
    }

    public String getPjpdate() {
        return pjpdate;
    }

    public String getPjpstatus() {
        return pjpstatus;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setNDWDCode(String NDWDCode) {
        this.NDWDCode = NDWDCode;
    }

    public void setPjpdate(String pjpdate) {
        this.pjpdate = pjpdate;
    }

    public void setPjpstatus(String pjpstatus) {
        this.pjpstatus = pjpstatus;
    }
}
