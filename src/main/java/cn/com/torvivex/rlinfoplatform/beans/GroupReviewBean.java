/*
 * Holds one entry with its author, two time strings, text and a list of attachments, and carries
 * it between Android components as a Parcelable. The nested AttachmentsBean is itself Parcelable,
 * which lets writeToParcel put the whole attachment list into the same parcel. The Parcel
 * constructor reads the fields back in write order and rebuilds the list using AttachmentsBean's
 * class loader.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupReviewBean implements Parcelable {

    private String ID;
    private String MineID;
    private String MineName;
    private String DefCreateTime;
    private String DefCreateTimeStr;
    private String Content;
    private List<AttachmentsBean> Attachments;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String MineID) {
        this.MineID = MineID;
    }

    public String getMineName() {
        return MineName;
    }

    public void setMineName(String MineName) {
        this.MineName = MineName;
    }

    public String getDefCreateTime() {
        return DefCreateTime;
    }

    public void setDefCreateTime(String DefCreateTime) {
        this.DefCreateTime = DefCreateTime;
    }

    public String getDefCreateTimeStr() {
        return DefCreateTimeStr;
    }

    public void setDefCreateTimeStr(String DefCreateTimeStr) {
        this.DefCreateTimeStr = DefCreateTimeStr;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public List<AttachmentsBean> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<AttachmentsBean> Attachments) {
        this.Attachments = Attachments;
    }

    @Override
    public int describeContents() {
        // Zero, because neither class writes file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.MineID);
        dest.writeString(this.MineName);
        dest.writeString(this.DefCreateTime);
        dest.writeString(this.DefCreateTimeStr);
        dest.writeString(this.Content);
        // writeList writes each element with writeValue, which for a Parcelable stores its class
        // name before its fields. That is why the reader needs a class loader able to find
        // AttachmentsBean.
        dest.writeList(this.Attachments);
    }

    public GroupReviewBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one must be mirrored in the
     * other.
     */
    protected GroupReviewBean(Parcel in) {
        this.ID = in.readString();
        this.MineID = in.readString();
        this.MineName = in.readString();
        this.DefCreateTime = in.readString();
        this.DefCreateTimeStr = in.readString();
        this.Content = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is needed first. A list
        // written as null comes back as this empty list rather than null.
        this.Attachments = new ArrayList<AttachmentsBean>();
        // The class loader is what lets the parcel resolve the stored class name to
        // AttachmentsBean and find its CREATOR.
        in.readList(this.Attachments, AttachmentsBean.class.getClassLoader());
    }

    /**
     * Found by name when a GroupReviewBean is read from a parcel; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<GroupReviewBean> CREATOR = new Parcelable.Creator<GroupReviewBean>() {
        @Override
        public GroupReviewBean createFromParcel(Parcel source) {
            return new GroupReviewBean(source);
        }

        @Override
        public GroupReviewBean[] newArray(int size) {
            return new GroupReviewBean[size];
        }
    };

    @Override
    public String toString() {
        // Includes Attachments, whose list toString calls AttachmentsBean.toString on each
        // element, so one call prints every attachment's fields as well.
        return "GroupReviewBean{" +
                "ID='" + ID + '\'' +
                ", MineID='" + MineID + '\'' +
                ", MineName='" + MineName + '\'' +
                ", DefCreateTime='" + DefCreateTime + '\'' +
                ", DefCreateTimeStr='" + DefCreateTimeStr + '\'' +
                ", Content='" + Content + '\'' +
                ", Attachments=" + Attachments +
                '}';
    }

    /**
     * Static nested class, so attachments can be created and parcelled without an enclosing
     * GroupReviewBean.
     */
    public static class AttachmentsBean implements Parcelable {

        private String Name;
        private int Size;
        private String ID;
        private int ShowType;
        private int Type;
        private String URI;
        private String Extension;
        private String MineID;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int ShowType) {
            this.ShowType = ShowType;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getURI() {
            return URI;
        }

        public void setURI(String URI) {
            this.URI = URI;
        }

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String Extension) {
            this.Extension = Extension;
        }

        public String getMineID() {
            return MineID;
        }

        public void setMineID(String MineID) {
            this.MineID = MineID;
        }

        @Override
        public String toString() {
            return "AttachmentsBean{" +
                    "Name='" + Name + '\'' +
                    ", Size=" + Size +
                    ", ID='" + ID + '\'' +
                    ", ShowType=" + ShowType +
                    ", Type=" + Type +
                    ", URI='" + URI + '\'' +
                    ", Extension='" + Extension + '\'' +
                    ", MineID='" + MineID + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eight values in a fixed order, two of them ints (Size after Name, ShowType and Type
            // after ID); the Parcel constructor below must read the same sequence.
            dest.writeString(this.Name);
            dest.writeInt(this.Size);
            dest.writeString(this.ID);
            dest.writeInt(this.ShowType);
            dest.writeInt(this.Type);
            dest.writeString(this.URI);
            dest.writeString(this.Extension);
            dest.writeString(this.MineID);
        }

        public AttachmentsBean() {
        }

        /**
         * Mirrors writeToParcel read for read; reading an int where a String was written would
         * misalign every later field.
         */
        protected AttachmentsBean(Parcel in) {
            this.Name = in.readString();
            this.Size = in.readInt();
            this.ID = in.readString();
            this.ShowType = in.readInt();
            this.Type = in.readInt();
            this.URI = in.readString();
            this.Extension = in.readString();
            this.MineID = in.readString();
        }

        /**
         * Looked up by name through the class loader when GroupReviewBean's readList rebuilds each
         * attachment.
         */
        public static final Parcelable.Creator<AttachmentsBean> CREATOR = new Parcelable.Creator<AttachmentsBean>() {
            @Override
            public AttachmentsBean createFromParcel(Parcel source) {
                return new AttachmentsBean(source);
            }

            @Override
            public AttachmentsBean[] newArray(int size) {
                return new AttachmentsBean[size];
            }
        };
    }
}
