/*
 * Shows one group review from a GroupReviewBean passed in the intent under "bean": the member
 * name, a time string, the content text and its attachments. onCreate sets the layout, reads the
 * bean and fills the views through initViews.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupReviewBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组审核详情
 */
public class GroupReviewDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.iv_groupReview_headImg)
    ImageView mHeadImg;
    @BindView(R.id.tv_groupReview_mineName)
    TextView mMineName;
    @BindView(R.id.tv_groupReview_communityName)
    TextView mCommunityName;
    @BindView(R.id.tv_groupReview_remark)
    TextView mRemark;
    @BindView(R.id.ll_groupReview_attachmentList)
    LinearLayout mAttachmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_review_detail);

        Intent intent = getIntent();
        // The caller must supply the bean under "bean"; without it getParcelableExtra returns null
        // and the calls below throw.
        GroupReviewBean groupReview = intent.getParcelableExtra("bean");
        initViews(groupReview);
        LogUtils.logi("groupReview =" + groupReview.toString());
    }

    private void initViews(GroupReviewBean groupReview) {
        initToolbar("资料");

        mMineName.setText(groupReview.getMineName());
        mCommunityName.setText(groupReview.getDefCreateTimeStr());
        mRemark.setText(groupReview.getContent());

        List<GroupReviewBean.AttachmentsBean> attachments = groupReview.getAttachments();
        // A missing attachment list becomes empty, so the loop below runs zero times instead of
        // throwing.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }

        for (GroupReviewBean.AttachmentsBean bean:attachments) {

        }
    }
}
