package com.bratador.healthy.entity;

import java.util.List;

/**
 * A question group: its name and its questions.
 */
public class QuestionTittle {
    private String title;
    private List<Question> questions;

    public QuestionTittle(String title, List<Question> questions) {
        this.title = title;
        this.questions = questions;
    }

    public String getTitle() {
        return title;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
