/*
 * Mutable holder for one matter's details and its attachment list, with a getter and setter for
 * each field. Every key of the sample JSON above has a field of the same name here, plus MineID,
 * which the sample lacks. Times such as EndTime, ArchiveTime and DefCreateTime are kept as raw
 * strings and never parsed, so an empty string in the data stays empty here. Attachments are held
 * in the nested AttachmentBean type, one per list entry.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

public class MatterDetailBean {

//{"Attachment":[{"ID":"0bc5165e-c9a1-45b7-b44f-f42b66eeed46",
// "Name":"截图20180403151520.jpg","Type":1,"Extension":".jpg","URI":"/Attachment/2018/04/22/0bc5165e-c9a1-45b7-b44f-f42b66eeed46.jpg"}],
// "ID":"bca20ff6-c476-4567-bd0e-900eae61ae17","Name":"666","Status":0,"Remark":"哈哈哈哈","EndTime":"","ArchiveTime":"","MineName":"哈哈哈",
// "MineHeadImage":"/Attachment/201710/UserHead/20171009182411681HeadImage.jpg","MineSex":1,"DefCreateTime":"2018/04/22 16:24:22","ExtraData":"222",
// "IsPublic":0,"MineRealName":""}



    private String ID;
    private String Name;
    /**
     * Int status code, 0 in the sample; this class gives its values no meaning.
     */
    private int Status;
    private String MineID;
    private String MineName;
    private int MineSex;
    private String MineHeadImage;
    private String Remark;
    /**
     * EndTime and ArchiveTime are empty strings in the sample, so callers must expect an empty
     * value as well as null.
     */
    private String EndTime;
    private String ArchiveTime;
    /**
     * Creation time as text in the sample's year/month/day hour:minute:second shape; no Date
     * conversion happens here.
     */
    private String DefCreateTime;
    private String MineRealName;
    private String ExtraData;

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String mineID) {
        MineID = mineID;
    }

    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String extraData) {
        ExtraData = extraData;
    }

    /**
     * Int flag declared between the accessors rather than with the other fields; it is 0 in the
     * sample and also 0 when never set.
     */
    private int IsPublic;
    public int getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(int isPublic) {
        IsPublic = isPublic;
    }


    /**
     * Stays null until setAttachment is called, so callers must check for null before iterating.
     */
    private List<AttachmentBean> Attachment;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getArchiveTime() {
        return ArchiveTime;
    }

    public void setArchiveTime(String archiveTime) {
        this.ArchiveTime = archiveTime;
    }

    public String getMineName() {
        return MineName;
    }

    public void setMineName(String MineName) {
        this.MineName = MineName;
    }

    public String getMineHeadImage() {
        return MineHeadImage;
    }

    public void setMineHeadImage(String mineHeadImage) {
        this.MineHeadImage = mineHeadImage;
    }

    public String getDefCreateTime() {
        return DefCreateTime;
    }

    public void setDefCreateTime(String DefCreateTime) {
        this.DefCreateTime = DefCreateTime;
    }

    public String getMineRealName() {
        return MineRealName;
    }

    public void setMineRealName(String mineRealName) {
        MineRealName = mineRealName;
    }

    public int getMineSex() {
        return MineSex;
    }

    public void setMineSex(int mineSex) {
        MineSex = mineSex;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this bean.
     */
    public List<AttachmentBean> getAttachment() {
        return Attachment;
    }

    public void setAttachment(List<AttachmentBean> Attachment) {
        this.Attachment = Attachment;
    }

    /**
     * One attachment entry; besides the keys in its sample it carries ShowType and MineID, which
     * stay 0 and null when not set.
     */
    public static class AttachmentBean {
        /**
         * ID : 0bc5165e-c9a1-45b7-b44f-f42b66eeed46
         * Name : 截图20180403151520.jpg
         * Type : 1
         * Extension : .jpg
         * URI : /Attachment/2018/04/22/0bc5165e-c9a1-45b7-b44f-f42b66eeed46.jpg
         */

        private String ID;
        private String Name;
        private int Type;
        /**
         * Extension is stored separately from Name and URI, with its leading dot as in the sample.
         */
        private String Extension;
        /**
         * In the sample this is a path starting with a slash, not an absolute URL.
         */
        private String URI;
        private int ShowType;
        private String MineID;

        public String getMineID() {
            return MineID;
        }

        public void setMineID(String mineID) {
            MineID = mineID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String Extension) {
            this.Extension = Extension;
        }

        public String getURI() {
            return URI;
        }

        public void setURI(String URI) {
            this.URI = URI;
        }


        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int showType) {
            ShowType = showType;
        }
    }
}
