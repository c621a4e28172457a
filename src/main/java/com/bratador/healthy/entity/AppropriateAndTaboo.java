package com.bratador.healthy.entity;

/**
 * One item of the day's "suitable / to avoid" list: its name and 0 for suitable, 1 for to avoid.
 */
public class AppropriateAndTaboo {
    private final String name;
    private final int type;

    public AppropriateAndTaboo(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
