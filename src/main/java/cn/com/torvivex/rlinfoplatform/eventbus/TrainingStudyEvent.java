/*
 * Event with no setters that carries only an int code fixed at construction.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 培训学习模块EventBus传递的数据：1001学习答题已提交，1002重新加载学习题目
 */
public class TrainingStudyEvent {

    private int eventCode;

    public TrainingStudyEvent(int code) {
        this.eventCode = code;
    }

    public int getEventCode() {
        return eventCode;
    }
}
