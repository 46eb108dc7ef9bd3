/*
 * Holds one loss entry's reason, reason id, quantity and remark as strings; only reasonid and qty
 * have getters.
 */
package galmevio.pi.AllDialogBox;

public class CustomerlossDObj {
    String reason, reasonid, qty, remark;

    public CustomerlossDObj(String reason, String reasonid, String qty, String remark) {
        this.reason = reason;
        this.reasonid = reasonid;
        this.qty = qty;
        this.remark = remark;
    }

    public String getQty() {
        return qty;
    }

    public String getReasonid() {
        return reasonid;
    }
}
