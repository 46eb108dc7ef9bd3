/*
 * Holds one open stock issue as ten plain String fields: the nine CloseStockIssueDataModel has,
 * plus issueId. OpStIssueRcycAdpt shows seven of them in row labels and passes issueId to
 * closeIssueDialog, which sends it to the server as the issueId parameter when the issue is
 * closed.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowStockIssue;

public class OpenStockIssueDataModel {
    /**
     * The fields are package-private, so code in this package can read or change them without the
     * getters and setters.
     */
    String closeDate, currStock, onDate, outStockDate, model, qtyRequired, category, issueDescription, issuestatus,issueId;

    /**
     * Takes ten Strings in field order, with issueId last; arguments in the wrong order still
     * compile, and a null issueId is sent unchanged in the close request.
     */
    public OpenStockIssueDataModel(String closeDate, String currStock, String onDate, String outStockDate, String model, String qtyRequired, String category, String issueDescription, String issuestatus, String issueId) {
        this.closeDate = closeDate;
        this.currStock = currStock;
        this.onDate = onDate;
        this.outStockDate = outStockDate;
        this.model = model;
        this.qtyRequired = qtyRequired;
        this.category = category;
        this.issueDescription = issueDescription;
        this.issuestatus = issuestatus;
        this.issueId = issueId;
    }

    public String getCategory() {
        return category;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getCurrStock() {
        return currStock;
    }

    public String getIssueDescription() {
        return issueDescription;
    }

    /**
     * issueId is the value the close request uses to name the issue; the adapter's rows do not
     * display it.
     */
    public String getIssueId() {
        return issueId;
    }

    public String getIssuestatus() {
        return issuestatus;
    }

    public String getModel() {
        return model;
    }

    public String getOnDate() {
        return onDate;
    }

    public String getOutStockDate() {
        return outStockDate;
    }

    public String getQtyRequired() {
        return qtyRequired;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCurrStock(String currStock) {
        this.currStock = currStock;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssuestatus(String issuestatus) {
        this.issuestatus = issuestatus;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public void setOutStockDate(String outStockDate) {
        this.outStockDate = outStockDate;
    }

    public void setQtyRequired(String qtyRequired) {
        this.qtyRequired = qtyRequired;
    }
}
