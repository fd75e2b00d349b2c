/*
 * Holds a mentioned user's ID and where the mention sits in the text, as a start Location and a
 * Length.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 动态、评论内容中@的人（用户ID及在文字中的位置和长度）
 */
public class AtPersonBean {

    private String ID;
    private int Location;
    /**
     * The span ends at Location + Length. For example, Location 3 with Length 5 ends before 8.
     */
    private int Length;

    /**
     * Creates an empty instance to be filled in through the setters.
     */
    public AtPersonBean() {
    }

    public AtPersonBean(String ID, int location, int length) {
        this.ID = ID;
        Location = location;
        Length = length;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getLocation() {
        return Location;
    }

    public void setLocation(int Location) {
        this.Location = Location;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int Length) {
        this.Length = Length;
    }
}
