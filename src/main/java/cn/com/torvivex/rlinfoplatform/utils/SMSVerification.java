/*
 * Drives the countdown on the SMS verification button. startTimer reads the resend interval from
 * SMSSDK, sets the label and schedules a task every second after a one-second delay. stopTimer
 * cancels the timer and task, resets the label and re-enables the button. The timer state lives in
 * the instance, so both must be called on the same one.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.widget.TextView;

import cn.jpush.sms.SMSSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取短信验证码按钮的倒计时效果
 */

public class SMSVerification {
    private int timess;
    private Timer timer;
    private TimerTask timerTask;

    private void startTimer(final TextView tv_verification) {//设置计时器
        // The interval from SMSSDK is in milliseconds and is stored as whole seconds, e.g. 60000
        // gives 60.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        tv_verification.setText("短信验证");
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        // Scheduling an already-scheduled task throws IllegalStateException, so each startTimer
        // has to be followed by stopTimer before the next one.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Both objects are nulled because a cancelled Timer cannot schedule again; this lets the next
     * startTimer create fresh ones.
     */
    private void stopTimer(TextView tv_verification) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        tv_verification.setText("重新发送");
        tv_verification.setClickable(true);
    }

}
