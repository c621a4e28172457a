// Stand-in for the Udesk customer-service SDK (cn.udesk), not served by any registry: an extra button in the chat screen.
package cn.udesk.model;

public class FunctionMode {
    public final String name;
    public final int id;
    public final int mIconSrc;

    public FunctionMode(String name, int id, int mIconSrc) {
        this.name = name;
        this.id = id;
        this.mIconSrc = mIconSrc;
    }
}
