package cn.com.torvivex.rlinfoplatform.adapter;

/**
 * “两学一做”文章列表，行样式与InfoPublicListAdapter相同
 */
public class PartyMemberAdapter extends InfoPublicListAdapter {
}
