/*
 * Treats a closed service issue as the open-issue model unchanged, adding no fields or behaviour
 * of its own.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue;

/** A closed service issue: the same fields as an open one. */
public class CloseServiceIssueDataModel extends OpenServiceIssueDataModel {

    /**
     * Passes all eleven arguments to the parent constructor in the same order.
     */
    public CloseServiceIssueDataModel(String closeDate, String issueid, String mobileNo, String description, String modelNumber, String invoiceNo, String issueDate, String invoiceDate, String customerName, String productCategory, String issueStatus) {
        super(closeDate, issueid, mobileNo, description, modelNumber, invoiceNo, issueDate, invoiceDate, customerName, productCategory, issueStatus);
    }
}
