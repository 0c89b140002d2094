/*
 * Holds one riddle's question and answer text, set once in the constructor and read through the
 * two getters.
 */
package calnolia.com;

public class RiddlesArray {

    private String strQuestion, strAnswer;

    public RiddlesArray(String strQuestion, String strAnswer) {
        this.strQuestion = strQuestion;
        this.strAnswer = strAnswer;
    }

    public String getQuestion() {
        return strQuestion;
    }

    public String getAnswer() {
        return strAnswer;
    }
}
