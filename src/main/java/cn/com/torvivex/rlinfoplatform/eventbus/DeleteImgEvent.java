/*
 * Event with no setters, holding the index of the removed image.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 图片预览页删除了第position张图片
 */
public class DeleteImgEvent {

    private int position;

    public DeleteImgEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
