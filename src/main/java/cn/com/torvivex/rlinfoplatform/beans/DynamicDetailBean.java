/*
 * Groups one post's detail with a list of comment replies and a row count.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 动态详情：动态本身及第一页评论
 */
public class DynamicDetailBean {

    private DynamicListBean Detail;
    private List<CommentReplyBean> Data;
    /**
     * TotalRows is stored apart from Data, so it can exceed Data.size(); with 25 rows and 10 in
     * Data, 15 remain beyond this list.
     */
    private int TotalRows;

    public DynamicListBean getDetail() {
        return Detail;
    }

    public void setDetail(DynamicListBean Detail) {
        this.Detail = Detail;
    }

    public List<CommentReplyBean> getData() {
        return Data;
    }

    public void setData(List<CommentReplyBean> Data) {
        this.Data = Data;
    }

    public int getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(int TotalRows) {
        this.TotalRows = TotalRows;
    }
}
