/*
 * Holds one answer given to a test question, keyed by test id and question id, together with the
 * chosen answer and a selectedrightAns string. All are plain strings that stay null until set.
 */
package galmevio.pi.pielmodule.ui.assessmenttest;

public class AnswerModel {

    private String testId;
    private String questionId;
    private String answer;
    private String selectedrightAns;

    public String getAnswer() {
        return answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTestId() {
        return testId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSelectedrightAns(String selectedrightAns) {
        this.selectedrightAns = selectedrightAns;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}
