/*
 * Holds one test question: its identifiers, question text, four option texts, the expected and
 * user answers, and timer settings. All are plain strings, null until set and returned unchanged.
 */
package galmevio.pi.pielmodule.ui.assessmenttest;

public class MonthlyTestModelNew {

    private String testId;
    private String questionId;
    private String question;
    /**
     * There are exactly four option fields, so a question with fewer choices leaves the unused
     * ones null.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * answer, rightAns and userAns are independent strings; nothing here compares them or decides
     * whether a reply is right.
     */
    private String answer;
    private String rightAns;
    private String userAns;
    /**
     * duration and timerActivate are kept as text and have no getters here; nothing in this class
     * parses them into numbers or flags.
     */
    private String duration;
    private String timerActivate;

    public String getAnswer() {
        return answer;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRightAns() {
        return rightAns;
    }

    public String getTestId() {
        return testId;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRightAns(String rightAns) {
        this.rightAns = rightAns;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTimerActivate(String timerActivate) {
        this.timerActivate = timerActivate;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }
}
