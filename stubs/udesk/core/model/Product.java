// Stand-in for the Udesk customer-service SDK (udesk.core), not served by any registry: the product card sent into a chat.
package udesk.core.model;

public class Product {
    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
