/*
 * Holds a list result of matters: TotalRows plus a list of DataBean rows, each combining owner
 * (Mine*), group and matter fields. The samples above show extra keys such as ToPersonCount and
 * Status that have no field here, so those values are not kept. Each row also carries a local
 * isSelect flag that appears in neither sample.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

public class MatterListBean {

    /**
     * TotalRows : 7
     * Data : [{"MineSex":0,"MatterID":"ef365eab-de8b-4add-95ff-1774aaf77431","MatterName":"tyk","Status":0,"GroupID":"0","GroupName":""}]
     * ToPersonCount : 0
     * ToGroupCount : 0
     * ToAllMemberCount : 0
     */

    /**
     * TotalRows : 4
     * Data : [{"MineID":"","MineName":"","MineSex":0,"MineHeadImage":"","MineRealName":"","GroupID":"09a49fdc-31d1-11e8-99f0-fa163e98a250","GroupName":"群组信息二十三个","IsPublic":1,"MatterID":"d7357072-6eae-4ef5-bfb3-680b01faf582","MatterName":"待办1","Status":0,"SortTime":"2018/04/25 09:53:25"}]
     * Status : 0
     * ToPersonCount : 0
     * ToGroupCount : 0
     * ToAllMemberCount : 0
     */

    private int TotalRows;
    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<DataBean> Data;


    public int getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(int TotalRows) {
        this.TotalRows = TotalRows;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One matter row; in the first sample GroupID is "0" with an empty GroupName, while the second
     * carries a real group ID and name.
     */
    public static class DataBean {
        private String MineID;
        private String MineName;
        private int MineSex;
        private String MineHeadImage;
        private String MineRealName;
        private String GroupID;
        private String GroupName;
        /**
         * Int flag, 1 in the second sample; no meaning is assigned to its values here.
         */
        private int IsPublic;
        private String MatterID;
        private String MatterName;
        private int Status;
        /**
         * Kept as a string, never converted to a date here.
         */
        private String SortTime;
        /**
         * Local selection flag, false by default, read through isSelect and written through
         * setSelect.
         */
        private boolean isSelect;
        public String getMineID() {
            return MineID;
        }

        public void setMineID(String mineID) {
            MineID = mineID;
        }

        public String getMineName() {
            return MineName;
        }

        public void setMineName(String mineName) {
            MineName = mineName;
        }

        public int getMineSex() {
            return MineSex;
        }

        public void setMineSex(int mineSex) {
            MineSex = mineSex;
        }

        public String getMineHeadImage() {
            return MineHeadImage;
        }

        public void setMineHeadImage(String mineHeadImage) {
            MineHeadImage = mineHeadImage;
        }

        public String getMineRealName() {
            return MineRealName;
        }

        public void setMineRealName(String mineRealName) {
            MineRealName = mineRealName;
        }


        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String groupID) {
            GroupID = groupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String groupName) {
            GroupName = groupName;
        }

        public int getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(int isPublic) {
            IsPublic = isPublic;
        }

        public String getMatterID() {
            return MatterID;
        }

        public void setMatterID(String matterID) {
            MatterID = matterID;
        }

        public String getMatterName() {
            return MatterName;
        }

        public void setMatterName(String matterName) {
            MatterName = matterName;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getSortTime() {
            return SortTime;
        }

        public void setSortTime(String sortTime) {
            SortTime = sortTime;
        }

        @Override
        public String toString() {
            // Prints only MatterID and MatterName, so the owner, group and status fields are
            // absent from the output.
            return "DataBean{" +
                    "MatterID='" + MatterID + '\'' +
                    ", MatterName='" + MatterName + '\'' +
                    '}';
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }


    }
}
