/*
 * Binds community activity rows: title, address, labelled deadline and start time, an
 * activity-status label with icon, and a registration area that shows either a status image or the
 * sign-up button. Taps on the sign-up button are reported through the library's child-click
 * listener. The button becomes visible only when the registration status is 4 and the activity
 * status is also 4, so the two codes together decide whether signing up is offered.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.CommunityActivityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EventListAdapter extends BaseQuickAdapter<CommunityActivityBean, BaseViewHolder> {

    /**
     * Scratch holder for the status icon; it is reassigned on each bind that matches a status and
     * carries no meaning between rows.
     */
    private Drawable drawableLeft;

    public EventListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommunityActivityBean item) {
        String registrationDeadline = item.getRegistrationDeadline();
        String beginTime = item.getBeginTime();
        // A null deadline or start time shows just the label rather than the word null.
        helper.setText(R.id.tv_eventList_Title, item.getTitle())
                .setText(R.id.tv_eventList_deadline, ("报名截止：")+(registrationDeadline==null?"":registrationDeadline))
                .setText(R.id.tv_eventList_beginTime, ("活动开始：")+(beginTime==null?"":beginTime))
                .setText(R.id.tv_eventList_address, item.getAddress())
                .addOnClickListener(R.id.tv_eventList_registration);


        TextView activityStatus = helper.getView(R.id.tv_eventList_activityStatus);
        // Codes 2 to 6 each set a label and a left icon; any other code leaves the text and icon
        // the reused view already had.
        int ActivityStatus = item.getActivityStatus();//2已满员3已截止4报名中5已暂停6已结束

        //没有状态1
        switch (ActivityStatus) {
            case 2://2已满员
                activityStatus.setText("已满员");
                drawableLeft = mContext.getResources().getDrawable(R.mipmap.activity_status2);;
                activityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 3://3已截止
                activityStatus.setText("已截止");
                drawableLeft = mContext.getResources().getDrawable(R.mipmap.activity_status3);
                activityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 4://4报名中
                activityStatus.setText("报名中");
                drawableLeft = mContext.getResources().getDrawable(R.mipmap.community_underway);
                activityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 5://5已暂停
                activityStatus.setText("已暂停");
                drawableLeft = mContext.getResources().getDrawable(R.mipmap.activity_status5);
                activityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 6://6已结束
                activityStatus.setText("已结束");
                drawableLeft = mContext.getResources().getDrawable(R.mipmap.activity_status6);
                activityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
        }



        // Codes 1, 2 and 3 hide the sign-up button and show a status image (registration_status1,
        // 5 and 4 respectively). Code 4 hides the image and shows the button only while the
        // activity is open for sign-up (activity status 4). Other codes leave both views
        // unchanged.
        int RegistrationStatus = item.getRegistrationStatus();
        switch (RegistrationStatus) {
            case 1:
                helper.setVisible(R.id.tv_eventList_registration, false)
                        .setVisible(R.id.iv_eventList_registrationStatus, true)
                        .setImageResource(R.id.iv_eventList_registrationStatus, R.mipmap.registration_status1);
                break;

            case 2:
                helper.setVisible(R.id.tv_eventList_registration, false)
                        .setVisible(R.id.iv_eventList_registrationStatus, true)
                        .setImageResource(R.id.iv_eventList_registrationStatus, R.mipmap.registration_status5);
                break;

            case 3:
                helper.setVisible(R.id.tv_eventList_registration, false)
                        .setVisible(R.id.iv_eventList_registrationStatus, true)
                        .setImageResource(R.id.iv_eventList_registrationStatus, R.mipmap.registration_status4);
                break;
            case 4://只有活动报名中才显示报名按钮
                if(ActivityStatus == 4){
                    helper.setVisible(R.id.tv_eventList_registration, true)
                            .setVisible(R.id.iv_eventList_registrationStatus, false);
                }else{//其他状态不能报名
                    helper.setVisible(R.id.tv_eventList_registration, false)
                            .setVisible(R.id.iv_eventList_registrationStatus, false);
                }
                break;


        }
    }
}
