/*
 * Shows the detail of one legal-service work record using the same layout and bean as the work
 * plan screen. Only the endpoint and the toolbar title differ from that screen. init sets the
 * toolbar, stores the screen density and requests the record named by the "id" extra. The response
 * fills the text views, hides empty remarks, and adds one tappable ImageView per image to mLayout,
 * loaded by Picasso and opening ImgDetailActivity. A request error is only logged, leaving the
 * layout's own text in place.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.ImageBean;
import cn.com.torvivex.rlinfoplatform.beans.WorkPlanDetailBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppComActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 法律服务记录详情
 * @Package: cn.com.torvivex.rlinfoplatform.activity
 */

@EActivity(R.layout.activity_plan_detail)
public class LegalRecordDetialActivity extends BaseAppComActivity {

    /**
     * Views looked up by id in activity_plan_detail, the layout the plan detail screen also uses.
     */
    @ViewById(R.id.tv_planDetail_title)
    TextView mTitle;
    @ViewById(R.id.tv_planDetail_time)
    TextView mTime;
    @ViewById(R.id.tv_planDetail_place)
    TextView mPlace;
    @ViewById(R.id.tv_planDetail_content)
    TextView mContent;
    @ViewById(R.id.ll_planDetail_layout)
    LinearLayout mLayout;
    @ViewById(R.id.tv_planDetail_releaseTime)
    TextView mReleaseTime;

    /**
     * Record id taken from the intent's "id" extra; the field name is shared with the plan screen.
     */
    @Extra("id")
    String mPlanID;

    /**
     * Pixels per dp, read once in init and used for image margins.
     */
    private float density;

    @AfterViews
    void init() {
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        setToolBarTitle("法律服务记录");
        // Set before the request is sent, so it is ready when onResponse builds image views.
        density = RLIApplication.getMetrics().density;
        getPlanDetail();

    }

    private void getPlanDetail() {
        // For mPlanID "7" the query becomes "?id=7"; the id is inserted without encoding.
        String params = String.format("?id=%s", mPlanID);
        String path = RequestApi.HOST_PORT.concat("/Api/LegalServices/GetWorkRecordDetailForAppUser").concat(params);
        LogUtils.logi("path =" + path);
        // Only one request is made per init, so images are not added twice.
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError =" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                // The record is read into WorkPlanDetailBean; the body must be that object
                // directly, with no success envelope around it.
                WorkPlanDetailBean workPlanDetailBean = JSON.parseObject(response,WorkPlanDetailBean.class);
                mTitle.setText(workPlanDetailBean.getWorkContent());
                // Creation time is shown without a label, while the time and place lines get fixed
                // prefixes.
                mReleaseTime.setText(workPlanDetailBean.getCreateTime());
                mTime.setText("时间：" + workPlanDetailBean.getPlanWorkTime());
                mPlace.setText("地点：" + workPlanDetailBean.getWorkPlace());
                String remarks = workPlanDetailBean.getRemarks();
                // Null or empty remarks make the content view GONE so it takes no space.
                if (TextUtils.isEmpty(remarks)) {
                    mContent.setVisibility(View.GONE);
                } else {
                    mContent.setText(remarks);
                }
                List<ImageBean> lstImage = workPlanDetailBean.getLstImage();
                // Without images this whole block is skipped and mLayout keeps only its layout
                // children.
                if (lstImage != null && !lstImage.isEmpty()) {
                    for (ImageBean goodsImgBean : lstImage) {
                        ImageView imageView = new ImageView(LegalRecordDetialActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Density 3.0 gives a 60 px top margin; the int cast drops any fraction.
                        layoutParams.setMargins(0, (int) (density * 20), 0, 0);
                        imageView.setLayoutParams(layoutParams);
                        // Captured by the click listener so each view opens its own image.
                        final String image = goodsImgBean.getImage();
                        // The tap sends this URL under "ImgPath" to ImgDetailActivity, even when
                        // it is empty.
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = new Intent(LegalRecordDetialActivity.this, ImgDetailActivity.class);
                                intent.putExtra("ImgPath", image);
                                startActivity(intent);
                            }
                        });
                        // An empty URL is not given to Picasso; the empty view is still added
                        // below.
                        if (!TextUtils.isEmpty(goodsImgBean.getImage())) {
                            Picasso.with(LegalRecordDetialActivity.this).load(goodsImgBean.getImage()).into(imageView);
                        }
                        // Views are added in the order of the server's list.
                        mLayout.addView(imageView);
                    }
                }
            }
        });
    }

}
