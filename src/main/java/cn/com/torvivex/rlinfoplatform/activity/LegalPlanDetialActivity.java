/*
 * Shows the detail of one legal-service work plan. After views and the "id" extra are injected,
 * init sets the toolbar, reads the screen density and sends a GET for that plan. onResponse parses
 * the body into a WorkPlanDetailBean, fills the title, release time, time, place and remarks
 * views, and appends one ImageView per listed image to mLayout. Each image is loaded with Picasso
 * and opens ImgDetailActivity on tap. onError only logs, so a failed request leaves the fields
 * with their layout text.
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
 * @Description: 法律服务——工作计划详情
 * @Package: cn.com.torvivex.rlinfoplatform.activity
 */

@EActivity(R.layout.activity_plan_detail)
public class LegalPlanDetialActivity extends BaseAppComActivity {

    /**
     * Views of activity_plan_detail, injected by id before init runs.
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
     * Plan id from the launching intent's "id" extra, sent as the query parameter.
     */
    @Extra("id")
    String mPlanID;

    /**
     * Screen density, used to turn the 20 dp image margin into pixels.
     */
    private float density;

    @AfterViews
    void init() {
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        setToolBarTitle("现场服务时间");
        // Read here so the value exists before any response adds images.
        density = RLIApplication.getMetrics().density;
        getPlanDetail();

    }

    private void getPlanDetail() {
        // For mPlanID "12" this gives "?id=12"; the value is inserted as is, without URL encoding.
        String params = String.format("?id=%s", mPlanID);
        String path = RequestApi.HOST_PORT.concat("/Api/LegalServices/GetWorkPlanDetailForAppUser").concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError =" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                // The body is taken as the plan object itself, not the IsSuccess/ReturnData
                // envelope read in LegalServiceActivity.
                WorkPlanDetailBean workPlanDetailBean = JSON.parseObject(response,WorkPlanDetailBean.class);
                mTitle.setText(workPlanDetailBean.getWorkContent());
                mReleaseTime.setText(workPlanDetailBean.getCreateTime());
                // The labels "时间：" and "地点：" are prepended to the raw values from the bean.
                mTime.setText("时间：" + workPlanDetailBean.getPlanWorkTime());
                mPlace.setText("地点：" + workPlanDetailBean.getWorkPlace());
                String remarks = workPlanDetailBean.getRemarks();
                // Empty or null remarks hide the view entirely so no blank block is left.
                if (TextUtils.isEmpty(remarks)) {
                    mContent.setVisibility(View.GONE);
                } else {
                    mContent.setText(remarks);
                }
                List<ImageBean> lstImage = workPlanDetailBean.getLstImage();
                // A null or empty image list adds nothing.
                if (lstImage != null && !lstImage.isEmpty()) {
                    for (ImageBean goodsImgBean : lstImage) {
                        ImageView imageView = new ImageView(LegalPlanDetialActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The top margin is density × 20 truncated to int: density 2.0 gives 40
                        // px, 1.5 gives 30 px.
                        layoutParams.setMargins(0, (int) (density * 20), 0, 0);
                        imageView.setLayoutParams(layoutParams);
                        // Held in a final local so the click listener below can capture the URL.
                        final String image = goodsImgBean.getImage();
                        // Tapping passes the URL to ImgDetailActivity under "ImgPath"; the
                        // listener is attached even when the URL is empty.
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = new Intent(LegalPlanDetialActivity.this, ImgDetailActivity.class);
                                intent.putExtra("ImgPath", image);
                                startActivity(intent);
                            }
                        });
                        // Picasso is called only for a non-empty URL; otherwise the view stays
                        // blank but is still added and clickable.
                        if (!TextUtils.isEmpty(image)) {
                            Picasso.with(LegalPlanDetialActivity.this).load(image).into(imageView);
                        }
                        // Images are appended after the existing children of mLayout, in list
                        // order.
                        mLayout.addView(imageView);
                    }
                }
            }
        });
    }
}
