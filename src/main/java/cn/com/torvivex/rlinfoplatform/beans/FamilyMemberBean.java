/*
 * Describes one household member by four Strings, name, sex, birthday and relation; nothing here
 * parses the birthday or maps the relation.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 家庭成员
 */
public class FamilyMemberBean {

    private String Name;
    private String Sex;
    /**
     * Birthday is text, so age or date comparisons must parse it first, in whatever format the
     * value carries.
     */
    private String Birthday;
    private String Relation;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation;
    }
}
