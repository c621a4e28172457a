// Stand-in for the Udesk customer-service SDK (cn.udesk), not served by any registry: settings for one chat session.
package cn.udesk.config;

import java.util.List;
import java.util.Map;

import cn.udesk.callback.IFunctionItemClickCallBack;
import cn.udesk.model.FunctionMode;
import udesk.core.model.Product;

public class UdeskConfig {
    public String groupId;
    public String agentId;
    public boolean showCustomerHead;
    public String customerUrl;
    public Product product;
    public List<FunctionMode> extreFunctions;
    public IFunctionItemClickCallBack functionItemClickCallBack;
    public Map<String, String> defaultUserInfo;

    public static class Builder {
        private final UdeskConfig config = new UdeskConfig();

        public Builder setGroupId(String groupId, boolean force) {
            config.groupId = groupId;
            return this;
        }

        public Builder setAgentId(String agentId, boolean force) {
            config.agentId = agentId;
            return this;
        }

        public Builder isShowCustomerHead(boolean show) {
            config.showCustomerHead = show;
            return this;
        }

        public Builder setCustomerUrl(String url) {
            config.customerUrl = url;
            return this;
        }

        public Builder setProduct(Product product) {
            config.product = product;
            return this;
        }

        public Builder setExtreFunctions(List<FunctionMode> functions, IFunctionItemClickCallBack callBack) {
            config.extreFunctions = functions;
            config.functionItemClickCallBack = callBack;
            return this;
        }

        public Builder setDefaultUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
