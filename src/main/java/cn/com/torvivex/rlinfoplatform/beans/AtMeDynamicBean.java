/*
 * Public-field holder with no methods for an item's IDs, name, text, times, IsAtAll flag and
 * AtPerson list.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

public class AtMeDynamicBean {

    public String ID;
    public String MineName;
    public String Content;
    public boolean IsAtAll;
    public String DefCreateTime;
    public String DefCreateTimeStr;
    public String MineID;
    public List<AtPersonBean> AtPerson;

}
