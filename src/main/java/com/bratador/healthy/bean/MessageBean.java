package com.bratador.healthy.bean;

import java.util.List;

/**
 * One page of messages, in the server's order; a page of fewer than 10 is the last.
 */
public class MessageBean {
    private List<MessageInfoBean> messageInfo;

    public List<MessageInfoBean> getMessageInfo() {
        return messageInfo;
    }

    public static class MessageInfoBean {
        private int msgId;
        /** 2 is a message with an icon of its own (ico). */
        private int msgType;
        private String title;
        private String content;
        /** A short form of content; empty when the content is shown whole. */
        private String digest;
        /** A native jump target that JumpUtil opens, e.g. "sungo://article?id=3"; empty for none. */
        private String page;
        private String ico;
        private String time;

        public int getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDigest() {
            return digest;
        }

        public String getPage() {
            return page;
        }

        public String getIco() {
            return ico;
        }

        public String getTime() {
            return time;
        }
    }
}
