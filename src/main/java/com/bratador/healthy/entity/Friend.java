/*
 * Holds a friend's name, long id, type string and int sungoId, all set by the constructor. name
 * has no setter. setType maps an int code onto the type string.
 */
package com.bratador.healthy.entity;

public class Friend {
    /**
     * Stores the type string exactly as given, whereas setType can only produce "0", "1" or "2";
     * the id parameter goes into friendId.
     */
    public Friend(String name, long id, String type,int sungoId) {

        this.name = name;
        this.friendId = id;
        this.type = type;
        this.sungoId = sungoId;
    }

    private String name;
    private long friendId;
    private int sungoId;

    public int getSungoId() {
        return sungoId;
    }

    public void setSungoId(int sungoId) {
        this.sungoId = sungoId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    private String type;

    /**
     * 0 maps to "0" and 1 maps to "1"; any other int, such as -1 or 5, becomes "2".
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
     * Changes no field; it only returns "not click" for true and "is click" for false.
     */
    public String setStatus(boolean status) {
        if (status) {
            return "not click";
        } else {
            return "is click";
        }
    }
}
