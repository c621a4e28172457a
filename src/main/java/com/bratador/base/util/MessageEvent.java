/*
 * Carries an integer message code plus optional payloads (bytes, an int, a String, an object) for
 * EventBus posts, such as the sticky events JumpUtil sends after opening MainActivity. Only the
 * code, and optionally the int, can be set at construction. The other payloads start null, and
 * intdata starts at 0 unless given.
 */
package com.bratador.base.util;

public class MessageEvent {
    private int message;
    private byte[] data;
    private int intdata;
    private Object object;
    private String strdata = null;

    public MessageEvent(int message) {
        this.message = message;
    }

    public MessageEvent(int message, int intdata) {
        this.message = message;
        this.intdata = intdata;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getStrdata() {
        return strdata;
    }

    public void setStrdata(String strdata) {
        this.strdata = strdata;
    }

    public int getIntdata() {
        return intdata;
    }

    public void setIntdata(int intdata) {
        this.intdata = intdata;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
