/*
 * Holds a title string and adds two helpers that map a flag or a number to a fixed string.
 */
package com.bratador.mine.entity;

public class MineChoose {
    private String title;

    public MineChoose(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * True gives "not click" and false gives "is click"; despite the name, nothing is stored.
     */
    public String setStatus(boolean state) {
        if (state) {
            return "not click";
        } else {
            return "is click";
        }
    }

    /**
     * Types 1 to 3 return their own digit; any other value, including 0 or negatives, returns "4".
     */
    public String setType(int type) {
        switch (type) {
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            default:
                return "4";
        }
    }
}
