package cn.com.torvivex.rlinfoplatform.fragment;

/** 首页第二个标签（社群），即 CommunityVoiceFragment。 */
public class ChatListPageFragment extends CommunityVoiceFragment {}
