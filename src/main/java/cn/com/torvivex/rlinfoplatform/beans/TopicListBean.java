/*
 * Describes one topic entry: its name, view and post counts, image URL, a special flag and its ID.
 * It extends LitePalSupport so that LitePal can store it in the local database, and it implements
 * Parcelable so that it can be passed between Android components. The counts are kept as Strings
 * exactly as supplied, so no arithmetic is done on them here.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class TopicListBean extends LitePalSupport implements Parcelable {
    /**
     * 话题展示
     */
    private String ScanCount;
    private String DynamicCount;
    private String ImgUrl;
    private String TopicName;
    /**
     * This field is an int and not a String, so it stays 0 unless one of the setters or
     * constructors that accept it assigns a value.
     */
    private int IsSpecial;

    private String TopicID;

    public TopicListBean() {
    }

    /**
     * This shorter constructor leaves IsSpecial at 0 and TopicID at null. Anything later keyed on
     * TopicID needs the six-argument constructor or setTopicID.
     */
    public TopicListBean(String topicName, String scanCount, String dynamicCount, String imgUrl) {
        TopicName = topicName;
        ScanCount = scanCount;
        DynamicCount = dynamicCount;
        ImgUrl = imgUrl;
    }

    /**
     * Fills every field. The argument order, with the name first, differs from the order in which
     * the fields are declared.
     */
    public TopicListBean(String topicName, String scanCount, String dynamicCount, String imgUrl, int isSpecial, String topicID) {
        this.TopicName = topicName;
        this.ScanCount = scanCount;
        this.DynamicCount = dynamicCount;
        this.ImgUrl = imgUrl;
        this.IsSpecial = isSpecial;
        TopicID = topicID;
    }

    /**
     * Reads the same fields that writeToParcel writes, in the same order: name, scan count,
     * dynamic count, image URL, special flag, topic ID.
     */
    protected TopicListBean(Parcel in) {
        TopicName = in.readString();
        ScanCount = in.readString();
        DynamicCount = in.readString();
        ImgUrl = in.readString();
        IsSpecial = in.readInt();
        TopicID = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel by delegating to the protected Parcel
     * constructor.
     */
    public static final Creator<TopicListBean> CREATOR = new Creator<TopicListBean>() {
        @Override
        public TopicListBean createFromParcel(Parcel in) {
            return new TopicListBean(in);
        }

        @Override
        public TopicListBean[] newArray(int size) {
            return new TopicListBean[size];
        }
    };

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getScanCount() {
        return ScanCount;
    }

    public void setScanCount(String scanCount) {
        ScanCount = scanCount;
    }

    public String getDynamicCount() {
        return DynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        DynamicCount = dynamicCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getIsSpecial() {
        return IsSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        IsSpecial = isSpecial;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order name, scan count, dynamic count, image URL, special flag and
     * topic ID. The Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TopicName);
        dest.writeString(ScanCount);
        dest.writeString(DynamicCount);
        dest.writeString(ImgUrl);
        // The special flag is the only int in the sequence. Moving it would make the constructor
        // read a String's bytes as an int and shift every later field.
        dest.writeInt(IsSpecial);
        dest.writeString(TopicID);
    }

    @Override
    public String toString() {
        return "TopicListBean{" +
                "TopicName='" + TopicName + '\'' +
                ", ScanCount='" + ScanCount + '\'' +
                ", DynamicCount='" + DynamicCount + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", IsSpecial=" + IsSpecial +
                ", TopicID='" + TopicID + '\'' +
                '}';
    }
}
