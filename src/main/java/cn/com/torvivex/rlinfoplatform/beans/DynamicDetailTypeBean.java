/*
 * Wraps one detail row for a multi-type adapter, which reads the public type field through
 * getItemType.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 动态详情列表的一行：type 1为评论（reply），type 2为点赞（dynamicLike）
 */
public class DynamicDetailTypeBean implements MultiItemEntity {
    /**
     * type stays 0 until set.
     */
    public int type;
    public CommentReplyBean reply;
    public DynamicInfoLikeBean dynamicLike;

    @Override
    public int getItemType() {
        return type;
    }
}
