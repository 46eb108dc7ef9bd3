/*
 * Holds one listed test's id, name and date as plain strings, each null until its setter runs. The
 * date is kept exactly as it was given.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter;

public class TestListModel {

    private String testId;
    private String testName;
    private String testDate;

    public String getTestDate() {
        return testDate;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
