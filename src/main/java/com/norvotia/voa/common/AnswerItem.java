/*
 * Wraps one Answer of a quiz question, deciding at creation whether it is the correct one by exact
 * string equality with correct (("cat", "cat") gives true) and starting it unchecked; the getters
 * and setter pass straight through.
 */
package com.norvotia.voa.common;

import com.app.module.domain.model.Answer;

/**
 * An answer of a quiz question (QuizActivity), kept as the live quiz's Answer: its text, whether
 * it is the correct one and whether the user checked it.
 */
public class AnswerItem {
    private final Answer answer;

    public AnswerItem(String answer, String correct) {
        this.answer = new Answer(answer, correct, false, answer.equals(correct));
    }

    public String getAnswer() {
        return answer.getTitle();
    }

    public boolean isChecked() {
        return answer.isChecked();
    }

    public void setChecked(boolean checked) {
        answer.setChecked(checked);
    }

    /** True for the correct answer. */
    public boolean compare() {
        return answer.getCompare();
    }
}
