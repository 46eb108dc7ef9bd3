/*
 * Holds one category's target figures as text: target, achievement, achievement percentage,
 * average billing and the number of stores billed. Nothing is computed here; achPer is stored as
 * given, not derived from ach and tgt.
 */
package galmevio.pi.DisplayTrendPcs;

public class TargetJSoDataObject {
    String tgt, ach, category, avgBilling, achPer, noOfStoresBilled;

    public TargetJSoDataObject(String tgt, String ach, String category, String avgBilling, String achPer, String noOfStoresBilled) {
        this.tgt = tgt;
        this.ach = ach;
        this.category = category;
        this.avgBilling = avgBilling;
        this.achPer = achPer;
        this.noOfStoresBilled = noOfStoresBilled;
    }

    public String getAch() {
        return ach;
    }

    public String getAchPer() {
        return achPer;
    }

    public String getAvgBilling() {
        return avgBilling;
    }

    public String getCategory() {
        return category;
    }

    public String getNoOfStoresBilled() {
        return noOfStoresBilled;
    }

    public String getTgt() {
        return tgt;
    }
}
