/*
 * An immutable tag pair: the constructor fixes TagName and IsTopic, and only getters exist, so
 * neither value changes afterwards.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 创建群时一起创建的标签
 */
public class CreateTabBean {

    private String TagName;
    private boolean IsTopic;

    public CreateTabBean(String tagName, boolean isTopic) {
        TagName = tagName;
        IsTopic = isTopic;
    }

    public String getTagName() {
        return TagName;
    }

    public boolean getIsTopic() {
        return IsTopic;
    }
}
