/*
 * Holds one answer in a support thread, with the answering user's id, type and name, as plain
 * strings that stay null until set.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

public class ListSupportAnswerModel {

    private String empId;
    private String answer;
    private String userType;
    private String userName;

    public String getAnswer() {
        return answer;
    }

    public String getEmpId() {
        return empId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
