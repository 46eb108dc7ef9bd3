/*
 * Holds one answer with the employee's id, name and user type; hAnswer is the only field with a
 * getter.
 */
package galmevio.pi.SupportCenterPakage.QuesWithAnswerPackage;

public class QuesAnsDataObject {
    String empId, hAnswer, empName, userType;

    public QuesAnsDataObject(String empId, String hAnswer, String empName, String userType) {
        this.empId = empId;
        this.hAnswer = hAnswer;
        this.empName = empName;
        this.userType = userType;
    }

    public String gethAnswer() {
        return hAnswer;
    }
}
