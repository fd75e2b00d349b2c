/*
 * Binds goods rows for three list modes held in mType and updates single rows in place after like,
 * collect, comment or status changes. Each update method finds the item by ID with a linear scan,
 * changes the bean, and notifies that row offset by the header count. Clicks on the counters and
 * the more icons are registered as child clicks for the owning screen to handle.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GoodsListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 商品列表：type 0 商品市场，1 我的商品（已发布），2 我的商品（审核中）
 */
public class GoodsListAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {

    /**
     * 0 hides the status text; 1 shows the first more icon and 2 shows the second; with 0 both are
     * hidden.
     */
    private int mType;

    public GoodsListAdapter(@LayoutRes int layoutResId, int type) {
        super(layoutResId);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean item) {
        String status;
        // Codes 3, 4 and -1 have their own labels; any other code, such as 0 or 2, shows "审核中".
        switch (item.getStatus()) {
            case 3:
                status = "正在出售";
                break;
            case 4:
                status = "已下架";
                break;
            case -1:
                status = "已过期";
                break;
            default:
                status = "审核中";
                break;
        }
        helper.setText(R.id.tv_goodsList_title, item.getTitle())
                .setText(R.id.tv_goodsList_status, mType == 0 ? "" : status)
                .setText(R.id.tv_goodsList_likeCount, " " + item.getLikeCount())
                .setText(R.id.tv_goodsList_collectionCount, " " + item.getCollectionCount())
                .setText(R.id.tv_goodsList_commentCount, "评论 " + (item.getCommentCount() == null ? "0" : item.getCommentCount()))
                .addOnClickListener(R.id.tv_goodsList_likeCount)
                .addOnClickListener(R.id.tv_goodsList_collectionCount)
                .addOnClickListener(R.id.tv_goodsList_commentCount)
                .addOnClickListener(R.id.iv_goodsList_more)
                .addOnClickListener(R.id.iv_goodsList_more2);
        // 已发布的商品可下架/上架、删除；审核中的商品只能删除
        helper.getView(R.id.iv_goodsList_more).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_goodsList_more2).setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
        ((TextView) helper.getView(R.id.tv_goodsList_likeCount)).setCompoundDrawablesWithIntrinsicBounds(
                item.getIsLike() == 1 ? R.mipmap.like_icon_red : R.mipmap.like_icon_gray, 0, 0, 0);
        ((TextView) helper.getView(R.id.tv_goodsList_collectionCount)).setCompoundDrawablesWithIntrinsicBounds(
                item.getIsCollection() == 1 ? R.mipmap.collection_blue : R.mipmap.collection_white, 0, 0, 0);
    }

    /**
     * Linear search by ID that returns -1 when the ID is absent; each update method then does
     * nothing.
     */
    private int indexOf(String goodsID) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getID().equals(goodsID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 评论成功后更新评论数
     */
    public void setCommentCount(String goodsID, String count) {
        int pos = indexOf(goodsID);
        if (pos >= 0) {
            mData.get(pos).setCommentCount(count);
            // The data index is shifted by the header count because adapter positions include
            // header views; index 2 with one header notifies position 3.
            notifyItemChanged(pos + getHeaderLayoutCount());
        }
    }

    /**
     * 点赞/取消点赞
     */
    public void setGoodsLike(String goodsID) {
        int pos = indexOf(goodsID);
        if (pos >= 0) {
            GoodsListBean bean = mData.get(pos);
            // The old flag sets the direction before it is flipped: a count of 5 with isLike 1
            // becomes 4 with isLike 0. Only local data changes here.
            bean.setLikeCount(bean.getLikeCount() + (bean.getIsLike() == 1 ? -1 : 1));
            bean.setIsLike(bean.getIsLike() == 1 ? 0 : 1);
            notifyItemChanged(pos + getHeaderLayoutCount());
        }
    }

    /**
     * 收藏/取消收藏
     */
    public void setGoodsCollect(String goodsID) {
        int pos = indexOf(goodsID);
        if (pos >= 0) {
            GoodsListBean bean = mData.get(pos);
            // Same toggle for collections: a count of 0 with isCollection 0 becomes 1 with
            // isCollection 1.
            bean.setCollectionCount(bean.getCollectionCount() + (bean.getIsCollection() == 1 ? -1 : 1));
            bean.setIsCollection(bean.getIsCollection() == 1 ? 0 : 1);
            notifyItemChanged(pos + getHeaderLayoutCount());
        }
    }

    /**
     * 修改商品状态（3 正在出售，4 已下架）
     */
    public void setGoodsStatus(String goodsID, int status) {
        int pos = indexOf(goodsID);
        if (pos >= 0) {
            // The status is stored as given, and convert maps it to a label when the row is
            // redrawn.
            mData.get(pos).setStatus(status);
            notifyItemChanged(pos + getHeaderLayoutCount());
        }
    }
}
