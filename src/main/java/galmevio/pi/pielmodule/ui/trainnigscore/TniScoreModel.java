/*
 * Holds one TNI score row: a test date, a question total and a total score. Each is a string that
 * is set and returned as it is, with no arithmetic between them.
 */
package galmevio.pi.pielmodule.ui.trainnigscore;

public class TniScoreModel {

    private String testDate;
    private String queTotal;
    private String totalscore;

    public String getQueTotal() {
        return queTotal;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setQueTotal(String queTotal) {
        this.queTotal = queTotal;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }
}
