// Stand-in for the Udesk customer-service SDK (cn.udesk), not served by any registry: the chat screen's state, handed to button callbacks.
package cn.udesk.aac;

public class UdeskViewMode {
}
