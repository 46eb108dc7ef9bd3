/*
 * Holds one category row of figures as the strings received, with no parsing or checks, so null or
 * non-numeric text passes through. The fragment sums value and volume into its target totals and
 * valueSum and volumeSum into its achieved totals, and the adapter shows all five fields in one
 * list row.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch;

public class TargetAchDataObject {

    String value;
    String valueSum;
    String volume;
    String volumeSum;
    String category;

    /**
     * Argument order is value, valueSum, volume, volumeSum, category, so callers must pass the
     * JSON keys val, valSum, vol and volSum in that order.
     */
    public TargetAchDataObject(String value, String valueSum, String volume, String volumeSum, String category) {
        this.value = value;
        this.valueSum = valueSum;
        this.volume = volume;
        this.volumeSum = volumeSum;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public String getValueSum() {
        return valueSum;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeSum() {
        return volumeSum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueSum(String valueSum) {
        this.valueSum = valueSum;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeSum(String volumeSum) {
        this.volumeSum = volumeSum;
    }
}
