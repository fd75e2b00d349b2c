/*
 * Makes either a header row from a title or an item row wrapping one AppMenuBean, for a sectioned
 * list.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 修改首页菜单页面的分组头（“我的应用”“其他应用”）或菜单项
 */
public class HomeMenuSection extends SectionEntity<AppMenuBean> {

    public HomeMenuSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeMenuSection(AppMenuBean t) {
        super(t);
    }
}
