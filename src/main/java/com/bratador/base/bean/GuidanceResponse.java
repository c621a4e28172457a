/*
 * Wraps one GuidanceBean under data on top of BaseComResponse, and GuidanceBean carries one
 * message plus a list of GuidanceList answer options. GuideMsgAdapter reads msgType, issue,
 * serialNumber and nickVal from GuidanceBean, and the Power adapters read selected and
 * numericValue from GuidanceList. All three classes implement Serializable, so the graph can go
 * through Java serialization as long as the answer list's own class is serializable too.
 */
package com.bratador.base.bean;

import java.io.Serializable;
import java.util.List;

public class GuidanceResponse extends BaseComResponse implements Serializable {
    private GuidanceBean data;

    public GuidanceBean getData() {
        return data;
    }

    public void setData(GuidanceBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GuidanceResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Every field is a String, including flags such as msgType and bindFlag, so checks compare
     * text, as msgType.equals("0") does in GuideMsgAdapter.
     */
    public static class GuidanceBean implements Serializable {
        private String bindFlag;
        private String msgType;
        private String nickVal;
        private String issue;
        private String dataType;
        private String choose;
        private String headPortrait;
        /**
         * Optional; when non-null, GuideMsgAdapter appends it to issue on left-side rows.
         */
        private String serialNumber;
        /**
         * Null until set; holds this message's options as GuidanceList items.
         */
        private List<GuidanceList> answer;

        public String getBindFlag() {
            return bindFlag;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getNickVal() {
            return nickVal;
        }

        public void setNickVal(String nickVal) {
            this.nickVal = nickVal;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public List<GuidanceList> getAnswer() {
            return answer;
        }

        public void setAnswer(List<GuidanceList> answer) {
            this.answer = answer;
        }

    }

    /**
     * Has to stay Serializable because GuidanceBean holds a list of it; without the interface,
     * serializing a GuidanceBean whose answer list has items would throw NotSerializableException.
     */
    public static class GuidanceList implements Serializable {
        /**
         * An int, not a boolean: the Power adapters treat 0 as unselected and any other value as
         * selected.
         */
        private int selected;

        private String type;
        private String numericValue;

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNumericValue() {
            return numericValue;
        }

        public void setNumericValue(String numericValue) {
            this.numericValue = numericValue;
        }

        @Override
        public String toString() {
            // selected is left out, so two options that differ only in selection print the same.
            return "GuidanceList{" +
                    "type='" + type + '\'' +
                    ", numericValue='" + numericValue + '\'' +
                    '}';
        }
    }
}
