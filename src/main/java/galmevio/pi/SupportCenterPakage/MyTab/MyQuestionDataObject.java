/*
 * Holds a question, its answer and a unique id as strings; only the question and the id have
 * getters.
 */
package galmevio.pi.SupportCenterPakage.MyTab;

public class MyQuestionDataObject {
    String question, answer, uniqueId;

    public MyQuestionDataObject(String question, String answer, String uniqueId) {
        this.question = question;
        this.answer = answer;
        this.uniqueId = uniqueId;
    }

    public String getQuestion() {
        return question;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
