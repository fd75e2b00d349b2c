/*
 * Event with no setters, carrying a code and two untyped arguments. The one-argument constructor
 * leaves both arguments null, and receivers must cast them to the expected types.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 考勤模块EventBus传递的数据：1001选择了考勤地点（arg1地址，arg2坐标），1002考勤记录变化需刷新
 */
public class AttendanceEvent {

    private int eventCode;
    private Object arg1;
    private Object arg2;

    public AttendanceEvent(int code) {
        this.eventCode = code;
    }

    public AttendanceEvent(int code, Object arg1, Object arg2) {
        this.eventCode = code;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }
}
