package com.bratador.healthy.bean;

import java.util.List;

/**
 * The consultation questions, in groups by name.
 */
public class QuestionBean {

    private List<QuestionBeans> questions;

    public List<QuestionBeans> getQuestions() {
        return questions;
    }

    public static class QuestionBeans {
        private String name;
        private List<ReserveQuestionBean> reserveQuestion;

        public String getName() {
            return name;
        }

        public List<ReserveQuestionBean> getReserveQuestion() {
            return reserveQuestion;
        }

        public static class ReserveQuestionBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
