/*
 * Holds one of the user's questions with its answer text and a unique id, as plain strings each
 * null until set.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

public class ListYourQuestion {

    private String question;
    private String answer;
    private String uniqueId;

    public String getQuestion() {
        return question;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
