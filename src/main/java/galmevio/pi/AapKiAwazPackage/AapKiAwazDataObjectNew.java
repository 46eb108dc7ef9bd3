/*
 * Keeps the five strings passed to the constructor. The adapter reads four of them through
 * getters. akaId has no getter, so only code in this package can read it.
 */
package galmevio.pi.AapKiAwazPackage;

/**
 * One row of the "listAKA" response. The getters are for AapKiAwazRecyclerViewAdapter.
 */
public class AapKiAwazDataObjectNew {
    String date, fileUrl, description, akaId, classification;

    public AapKiAwazDataObjectNew(String date, String fileUrl, String description, String akaId, String classification) {
        this.date = date;
        this.fileUrl = fileUrl;
        this.description = description;
        this.akaId = akaId;
        this.classification = classification;
    }

    public String getClassification() {
        return classification;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
