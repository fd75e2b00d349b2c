/*
 * Shows the participants passed in by the caller as a five-column grid of avatars with names and
 * status labels. onCreate reads the list from the launching intent's "bean" extra, hands it to a
 * BaseQuickAdapter subclass, and installs that adapter and a grid layout manager on the bound
 * RecyclerView. The adapter's convert fills each cell: it picks the avatar from the member's head
 * image, sex and status, and then sets or hides the status overlay.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.RegistrationMemberBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Describe: 报名成员列表
 */

public class RegistrationMemberListActivity extends BaseAppCompatActivity {

    @BindView(R.id.rv_member_list)
    RecyclerView recyclerView;
    private RegistrationMemberAdapter mMemberAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_member);
        initToolbar("参与人");
        Intent intent = getIntent();
        // The caller must put the list in the intent as a parcelable ArrayList under the "bean"
        // key; if the extra is absent this yields null, which is passed straight to setNewData.
        ArrayList<RegistrationMemberBean> dataList = intent.getParcelableArrayListExtra("bean");
        mMemberAdapter = new RegistrationMemberAdapter(R.layout.item_event_member);
        mMemberAdapter.setNewData(dataList);
        recyclerView.setAdapter(mMemberAdapter);
        // Five columns per row; for example, 12 members fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    private class RegistrationMemberAdapter extends BaseQuickAdapter<RegistrationMemberBean, BaseViewHolder> {

        public RegistrationMemberAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegistrationMemberBean item) {
            helper.setText(R.id.tv_editChildGroup_name, item.getName());
            CircleImageView headImg = helper.getView(R.id.iv_editChildGroup_img);
            // Status is a string code whose meanings are listed above the switch below.
            String st = item.getStatus();
            String headImag = item.getHeadImage();
            // A non-empty head image wins, and only when there is none do the sex and status
            // fallbacks apply.
            if (!TextUtils.isEmpty(headImag)) {
                ImgLoaderUtils.loadImg(mContext, headImag, headImg);
            } else {
                // A sex value of 1 selects the default woman icon, and any other value selects the
                // man icon.
                if (1 == item.getSex()) {
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconWoman(), headImg);
                } else {
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconMan(), headImg);
                }
                // Status "99" marks the add-member cell. With no head image, the add icon is
                // loaded after the default icon and replaces it in the same view.
                if ("99".equals(st)) {
                    ImgLoaderUtils.loadImg(mContext, R.mipmap.edit_group_add, headImg);
                }
            }
            // Cells are recycled, so the overlay's visibility is set on every path: it is shown
            // for any non-null status, then hidden again for "99" or null. A status outside 1, 3,
            // 4, 5 and 99 keeps the overlay visible with its text unchanged.
            if (st != null) {
                helper.setVisible(R.id.tv_editChildGroup_shade, true);
                // 状态(1已报名,3已暂停,4未参与,5已参与,99添加成员
                switch (st) {
                    case "1":
                        helper.setText(R.id.tv_editChildGroup_shade, "已报名");
                        break;
                    case "3":
                        helper.setText(R.id.tv_editChildGroup_shade, "已暂停");
                        break;
                    case "4":
                        helper.setText(R.id.tv_editChildGroup_shade, "未参与");
                        break;
                    case "5":
                        helper.setText(R.id.tv_editChildGroup_shade, "已参与");
                        break;
                    case "99":
                        helper.setVisible(R.id.tv_editChildGroup_shade, false);
                        break;
                }
            } else {
                helper.setVisible(R.id.tv_editChildGroup_shade, false);
            }
        }
    }
}
