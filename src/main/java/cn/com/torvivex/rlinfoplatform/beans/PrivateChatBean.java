/*
 * Carries one private chat message: its content, two time strings and the other party. The nested
 * Receiver holds that party's public fields, including an unread count.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 私聊消息（IM推送内容）
 */
public class PrivateChatBean {

    private ChatContentBean ChatContent;
    private String CreateTimeStr;
    private String DefCreateTimeStr;
    /**
     * Field and nested type share the name Receiver; in this declaration the name resolves to the
     * nested type.
     */
    private Receiver Receiver;

    public ChatContentBean getChatContent() {
        return ChatContent;
    }

    public void setChatContent(ChatContentBean chatContent) {
        ChatContent = chatContent;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public String getDefCreateTimeStr() {
        return DefCreateTimeStr;
    }

    public void setDefCreateTimeStr(String defCreateTimeStr) {
        DefCreateTimeStr = defCreateTimeStr;
    }

    public Receiver getReceiver() {
        return Receiver;
    }

    public void setReceiver(Receiver receiver) {
        Receiver = receiver;
    }

    /**
     * 会话对方的信息及未读数
     */
    public static class Receiver {
        public String MineID;
        public String Name;
        public String RealName;
        public String HeadImage;
        public int Sex;
        /**
         * int, so it is 0 when the count was never set.
         */
        public int NotifyCount;
    }
}
