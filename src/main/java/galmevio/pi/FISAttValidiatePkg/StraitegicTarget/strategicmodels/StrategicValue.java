/*
 * Holds focus and premium figures as text, both null until set, plus a category field;
 * StretegicRecyclerAdapter shows focus and premium in a row's second and third text views.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.strategicmodels;

public class StrategicValue {
    private String focus = null;
    private String premium = null;
    String tcategory;

    public String getFocus() {
        return focus;
    }

    public String getPremium() {
        return premium;
    }

    public String getTcategory() {
        return tcategory;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setTcategory(String tcategory) {
        this.tcategory = tcategory;
    }
}
