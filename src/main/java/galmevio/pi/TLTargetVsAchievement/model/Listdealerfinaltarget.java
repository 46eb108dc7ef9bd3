/*
 * Pairs a category label with the ValueTlTarget holding its figures; the adapter reads both
 * through these getters when it binds a row.
 */
package galmevio.pi.TLTargetVsAchievement.model;

public class Listdealerfinaltarget {

    private String tcategory;
    private ValueTlTarget value;

    public String getTcategory() {
        return tcategory;
    }

    public ValueTlTarget getValue() {
        return value;
    }

    public void setTcategory(String tcategory) {
        this.tcategory = tcategory;
    }

    public void setValue(ValueTlTarget value) {
        this.value = value;
    }
}
