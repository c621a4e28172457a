package com.bratador.mine.bean;

/**
 * A reason for cancelling the account: number identifies it, type 1 marks the chosen one.
 */
public class ReasonModel {
    private String content;
    private int type;
    private int number;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getNumber() { return number; }

    public void setNumber(int number) { this.number = number; }
}
