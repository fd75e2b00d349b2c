/*
 * Keeps one problem raised during a visit and its reply as Strings, together with an ID; Reply
 * stays null until set, so a reply not yet given reads as null.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 走访中反映的问题及答复
 */
public class ComplainantProblemBean {

    private String ID;
    private String Problem;
    private String Reply;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String Problem) {
        this.Problem = Problem;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String Reply) {
        this.Reply = Reply;
    }
}
