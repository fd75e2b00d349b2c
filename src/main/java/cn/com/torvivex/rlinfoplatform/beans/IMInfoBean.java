/*
 * Plain holder for one message: a list of session IDs, a message type string and the message text.
 * It also carries IsPushWhenTimeOut, ToPushTag, ProjectID and HWToken, which are set only through
 * setters. It has no logic, and the three-argument constructor fills only the first three fields,
 * leaving the rest null or false.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

public class IMInfoBean {
    /**
     * A list despite the singular name. The constructor and setter keep the caller's list object
     * rather than copying it, so later changes to that list show up here.
     */
    private List<String> SessionID;
    private String MessageType;
    private String Message;

    private boolean IsPushWhenTimeOut;
    private String ToPushTag;
    private String ProjectID;
    private String HWToken;

    public IMInfoBean() {
    }

    /**
     * Leaves IsPushWhenTimeOut false and ToPushTag, ProjectID and HWToken null until their setters
     * are called.
     */
    public IMInfoBean(List<String> sessionID, String messageType, String message) {
        SessionID = sessionID;
        MessageType = messageType;
        Message = message;
    }

    public List<String> getSessionID() {
        return SessionID;
    }

    public void setSessionID(List<String> sessionID) {
        SessionID = sessionID;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isPushWhenTimeOut() {
        return IsPushWhenTimeOut;
    }

    /**
     * Keeps the Is prefix while the matching getter is isPushWhenTimeOut.
     */
    public void setIsPushWhenTimeOut(boolean pushWhenTimeOut) {
        IsPushWhenTimeOut = pushWhenTimeOut;
    }

    public String getToPushTag() {
        return ToPushTag;
    }

    public void setToPushTag(String toPushTag) {
        ToPushTag = toPushTag;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getHWToken() {
        return HWToken;
    }

    public void setHWToken(String HWToken) {
        this.HWToken = HWToken;
    }
}
