/*
 * Adds to UserMineBean the follow and fan counts and the follow and block flags of a viewed user.
 * All values are plain fields set through setters with no checks.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 社区之音中被查看用户的个人信息（粉丝、关注数，关注和拉黑状态）
 */
public class AccentMineBean extends UserMineBean {

    private int AttentionCount;
    private int FansCount;
    /**
     * The two attention flags are ints, while the two defriend flags are booleans.
     */
    private int IsAttention;
    private int IsBeAttention;
    private boolean IsBeDefriend;
    private boolean IsDefriend;

    public int getAttentionCount() {
        return AttentionCount;
    }

    public void setAttentionCount(int AttentionCount) {
        this.AttentionCount = AttentionCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int FansCount) {
        this.FansCount = FansCount;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int IsAttention) {
        this.IsAttention = IsAttention;
    }

    public int getIsBeAttention() {
        return IsBeAttention;
    }

    public void setIsBeAttention(int IsBeAttention) {
        this.IsBeAttention = IsBeAttention;
    }

    /**
     * The boolean getters are named differently: getIsBeDefriend here and isDefriend below.
     */
    public boolean getIsBeDefriend() {
        return IsBeDefriend;
    }

    public void setIsBeDefriend(boolean IsBeDefriend) {
        this.IsBeDefriend = IsBeDefriend;
    }

    public boolean isDefriend() {
        return IsDefriend;
    }

    public void setIsDefriend(boolean IsDefriend) {
        this.IsDefriend = IsDefriend;
    }
}
