package cn.com.torvivex.rlinfoplatform.adapter;

/**
 * “我要学习”列表，行样式与InfoPublicListAdapter相同
 */
public class WantToLearnAdapter extends InfoPublicListAdapter {
}
