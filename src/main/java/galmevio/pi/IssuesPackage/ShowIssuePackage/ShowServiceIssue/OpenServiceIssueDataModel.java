/*
 * Holds one service issue as eleven strings set once in the constructor, with getters for seven of
 * them.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue;

public class OpenServiceIssueDataModel {
    /**
     * closeDate, mobileNo, invoiceDate and customerName have no getter, so only code in this
     * package can read them.
     */
    String closeDate, issueid, mobileNo, description, modelNumber, invoiceNo, issueDate, invoiceDate, customerName, productCategory, issueStatus;

    /**
     * Values are stored as given with no checks; a null argument makes the matching getter return
     * null.
     */
    public OpenServiceIssueDataModel(String closeDate, String issueid, String mobileNo, String description, String modelNumber, String invoiceNo, String issueDate, String invoiceDate, String customerName, String productCategory, String issueStatus) {
        this.closeDate = closeDate;
        this.issueid = issueid;
        this.mobileNo = mobileNo;
        this.description = description;
        this.modelNumber = modelNumber;
        this.invoiceNo = invoiceNo;
        this.issueDate = issueDate;
        this.invoiceDate = invoiceDate;
        this.customerName = customerName;
        this.productCategory = productCategory;
        this.issueStatus = issueStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getIssueid() {
        return issueid;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getProductCategory() {
        return productCategory;
    }
}
