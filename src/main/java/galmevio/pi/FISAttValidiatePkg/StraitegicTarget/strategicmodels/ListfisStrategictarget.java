/*
 * Pairs a category name with its StrategicValue; StretegicRecyclerAdapter shows the name and reads
 * focus and premium from the value, so the value must be set before binding.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.strategicmodels;

public class ListfisStrategictarget {
    private String tcategory;
    private StrategicValue value;

    public String getTcategory() {
        return tcategory;
    }

    public StrategicValue getValue() {
        return value;
    }

    public void setTcategory(String tcategory) {
        this.tcategory = tcategory;
    }

    public void setValue(StrategicValue value) {
        this.value = value;
    }
}
