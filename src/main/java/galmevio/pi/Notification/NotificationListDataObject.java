/*
 * Holds one notification: date, title, description, serial number and the isView flag, all strings
 * stored as passed and returned by getters.
 */
package galmevio.pi.Notification;

public class NotificationListDataObject {
    String date, isView, srNo, description, title;

    /**
     * Five String parameters; the compiler does not catch swapped arguments, so keep this order.
     */
    public NotificationListDataObject(String date, String isView, String srNo, String description, String title) {
        this.date = date;
        this.isView = isView;
        this.srNo = srNo;
        this.description = description;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getIsView() {
        return isView;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getTitle() {
        return title;
    }
}
