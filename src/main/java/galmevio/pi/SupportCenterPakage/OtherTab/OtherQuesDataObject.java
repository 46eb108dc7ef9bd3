/*
 * Holds one support-center question row: who asked it (employee id, name and branch), the question
 * text, the answer and approval values, and a unique id. The constructor takes its seven strings
 * in an order that differs from the field list. Callers pass empId first, then answer, approval,
 * question, name and branch, with the unique id last. Each field has a plain getter and setter,
 * and nothing is checked or converted.
 */
package galmevio.pi.SupportCenterPakage.OtherTab;

public class OtherQuesDataObject {
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * as well as through the accessors.
     */
    String hAnswer,hApproved,empName,question,empId,uniqueId,branchName;

    public OtherQuesDataObject(String empId,String hAnswer, String hApproved, String question,String empName,String branchName,String uniqueId) {
        this.empId = empId;
        this.hAnswer = hAnswer;
        this.hApproved = hApproved;
        this.question = question;
        this.empName = empName;
        this.branchName = branchName;
        this.uniqueId = uniqueId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getQuestion() {
        return question;
    }


    public String getUniqueId() {
        return uniqueId;
    }

    public String gethAnswer() {
        return hAnswer;
    }

    public String gethApproved() {
        return hApproved;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void sethAnswer(String hAnswer) {
        this.hAnswer = hAnswer;
    }

    public void sethApproved(String hApproved) {
        this.hApproved = hApproved;
    }

}
