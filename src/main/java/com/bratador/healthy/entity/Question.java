/*
 * Holds a question's title and type string; the title is fixed by the constructor, while setType
 * can replace the type by mapping an int code to text.
 */
package com.bratador.healthy.entity;

public class Question {
    public Question(String title, String type) {
        this.title = title;
        this.type = type;

    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String type;

    /**
     * 0 gives "0", 1 gives "1" and any other value gives "2"; the constructor, by contrast, stores
     * its type string unchecked.
     */
    public void setType(int type) {
        switch (type) {
            case 0:
                this.type = "0";
                break;
            case 1:
                this.type = "1";
                break;
            default:
                this.type = "2";
               break;
        }

    }

    public String getType() {
        return type;
    }

    /**
     * Reads no field and changes none; true returns "not click" and false returns "is click".
     */
    public String setStatus(boolean status) {
        if (status) {
            return "not click";
        } else {
            return "is click";
        }
    }
}
