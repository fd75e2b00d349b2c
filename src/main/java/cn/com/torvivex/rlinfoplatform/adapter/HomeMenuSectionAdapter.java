/*
 * Lays out the home-screen menu as one draggable list in which header rows and menu items share
 * mData: one header at index 0, then the first group's items, then a second header, then the
 * second group's items. Each item shows "-" when its index is below mOhterMenuPos and "+"
 * otherwise. Callers read the second header's index with getOhterMenuPos and pass it to
 * setOhterMenuPos or moveItemToPos, which keep mOhterMenuPos in step with the data and redraw
 * every row.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.AppMenuBean;
import cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 修改首页菜单：“我的应用”“其他应用”两个分组，编辑时可拖动排序，
 * 我的应用显示“-”移到其他应用，其他应用显示“+”移到我的应用末尾
 */
public class HomeMenuSectionAdapter extends BaseItemDraggableAdapter<HomeMenuSection, BaseViewHolder> {

    /**
     * View type returned for header rows, so they inflate the section-head layout instead of the
     * item layout.
     */
    private static final int SECTION_HEADER_VIEW = 0x444;
    private int mSectionHeadResId;
    /**
     * Index of the second header in mData. It starts at 0, so every item shows "+" until
     * setOhterMenuPos or moveItemToPos runs.
     */
    private int mOhterMenuPos;
    private boolean isShowOperationIcon = false;

    public HomeMenuSectionAdapter(int layoutResId, int sectionHeadResId, List<HomeMenuSection> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Any non-header row gets type 0, which the base adapter creates from layoutResId.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    //分组头占满一行，且不参与拖动
    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuSection item) {
        if (item.isHeader) {
            helper.setText(R.id.tv_menuSection_title, item.header);
            return;
        }
        AppMenuBean menuBean = item.t;
        // The sign comes from the item's first index in mData, so it is only right once
        // mOhterMenuPos matches the current order of mData.
        helper.setText(R.id.tv_menu_name, menuBean.Name)
                .setText(R.id.tv_menu_operation, mData.indexOf(item) < mOhterMenuPos ? "-" : "+")
                .addOnClickListener(R.id.ll_menu_layout)
                .addOnClickListener(R.id.tv_menu_operation);
        helper.getView(R.id.tv_menu_operation).setVisibility(isShowOperationIcon ? View.VISIBLE : View.GONE);
        // No image load is started when ImageUrl is null or empty.
        if (!TextUtils.isEmpty(menuBean.ImageUrl)) {
            ImgLoaderUtils.loadImg(mContext, menuBean.ImageUrl, (ImageView) helper.getView(R.id.iv_menu_icon));
        }
    }

    /**
     * “其他应用”分组头在数据中的索引
     */
    public int getOhterMenuPos() {
        // The search starts at 1 to skip the first header. With [H, a, b, H2, c] it returns 3;
        // with no second header, as in [H, a, b], it returns the size, 3.
        for (int i = 1; i < mData.size(); i++) {
            if (mData.get(i).isHeader) {
                return i;
            }
        }
        return mData.size();
    }

    public void setOhterMenuPos(int ohterMenuPos) {
        mOhterMenuPos = ohterMenuPos;
        notifyDataSetChanged();
    }

    /**
     * 把position处的菜单移到另一分组：我的应用的移到其他应用的第一个，其他应用的移到我的应用的最后，
     * 两种情况都插入到移除后分组头原来的索引处
     */
    public void moveItemToPos(int ohterMenuPos, HomeMenuSection item, int position) {
        // Trace with [H, a, b, H2, c] and ohterMenuPos 3: moving a (1) gives [H, b, H2, a, c] and
        // mOhterMenuPos 2; moving c (4) gives [H, a, b, c, H2] and mOhterMenuPos 4. Both cases
        // need the header's current index and the item found at position.
        mData.remove(position);
        mData.add(ohterMenuPos, item);
        mOhterMenuPos = position < ohterMenuPos ? ohterMenuPos - 1 : ohterMenuPos + 1;
        notifyDataSetChanged();
    }

    public void setShowOperationIcon(boolean showOperationIcon) {
        isShowOperationIcon = showOperationIcon;
        notifyDataSetChanged();
    }
}
