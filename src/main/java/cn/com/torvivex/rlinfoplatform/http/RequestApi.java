/*
 * Holds the client's server endpoints as static string fields: a few base settings, and many
 * relative request paths, each usually paired with a query-string template whose name ends in
 * _PARAMS. The base settings are non-final and form global mutable state that every reader sees:
 * HOST_PORT, RABBITMQ_HOST, PROJECT_ID, IS_BIGSCREEN and MODULE_URL. Templates use
 * java.util.Formatter specifiers (%s, %d, %b) and begin with '?' so they can follow a path
 * directly. The two exceptions begin with '&' because they extend a query that has already
 * started. The class builds no requests; it only supplies the pieces. Callers must pass format
 * arguments in the exact order and types each template lists.
 */
package cn.com.torvivex.rlinfoplatform.http;

/**
 * 接口地址
 */

public class RequestApi {

    //大屏幕切换
    public static boolean IS_BIGSCREEN = false;

    //服务器地址
    public static String HOST_PORT = "http://203.0.113.10:6321";

    //消息红点服务器地址
    public static String RABBITMQ_HOST = "203.0.113.10";

    //项目名称
    public static String PROJECT_ID = "qlt";

    /**
     * 版本号
     */
    public static final int MENU_VERSION = 5;

    /**
     * web前台版本参数及地址
     */
    public static final String WEB_VERSION = "&version=3";
    /**
     * Non-final and set separately from HOST_PORT, so changing the server host does not move this
     * base. It ends with a slash, so a page name appended to it needs no separator of its own.
     */
    public static String MODULE_URL = "http://www.platform.example:8911/admin/WebView/";
    /**
     * Evaluated once during class initialization; static initializers run in textual order, so
     * HOST_PORT is already set by then. A later assignment to HOST_PORT leaves this value
     * unchanged, and with the default host it reads HOST_PORT followed by "/Vue". Moving this line
     * above HOST_PORT's declaration would fail to compile as an illegal forward reference.
     */
    public static String WEB_HOST_PORT = HOST_PORT + "/Vue";

    /**
     * 服务器检查版本更新接口
     */
    public static final String CHECK_VERSION = "/Api/System/CheckVersion";
    /**
     * Example: String.format(CHECK_VERSION_PARAMS, 12, "app") gives
     * "?versionCode=12&applicationCode=app", which is appended to CHECK_VERSION. The first
     * argument must be integral, or %d throws IllegalFormatConversionException. Passing too few
     * arguments throws MissingFormatArgumentException.
     */
    public static final String CHECK_VERSION_PARAMS = "?versionCode=%d&applicationCode=%s";

    /**
     * 用户信息添加接口
     */
    public static final String USER_ADD_INFO = "/Api/User/AddInfo";
    /**
     * Takes seven arguments in the listed order, and only sex is a %d slot. Any argument passed to
     * a %s slot is rendered with String.valueOf, so a null age becomes the literal text "null".
     */
    public static final String USER_ADD_INFO_PARAMS = "?appUserID=%s&appLoginID=%s&sex=%d&age=%s&nation=%s&birthplace=%s&address=%s";

    /**
     * The versioned path sits beside USER_ADD_INFO, and no template in this class is paired with
     * it.
     */
    public static final String USER_ADD_INFO_V2 = "/Api/V2/User/AddInfo";

    /**
     * 获取用户信息
     */
    public static final String USER_INGO = "/Api/User/GetUserInfo";

    /**
     * 用户修改密码
     */
    public static final String CHANGE_PASSWORD = "/Api/User/ChangePassword";
    /**
     * Takes three string slots, in the order user id, current password, new password; swapping the
     * last two arguments still formats without error.
     */
    public static final String CHANGE_PASSWORD_PARAMS = "?appUserID=%s&password=%s&newPassword=%s";

    /**
     * Written with lowercase "/api/v2/user", unlike the mixed-case prefix of CHANGE_PASSWORD; keep
     * the string exactly as written when comparing or concatenating.
     */
    public static final String CHANGE_PASSWORD_V2 = "/api/v2/user/ChangePassword";

    /**
     * 绿色通道接口
     */
    public static final String GREEN_CHANNEL = "/Api/GreenChannel/GetInfoList";
    /**
     * Not final, so any code can reassign this template, and every later format call sees the new
     * text. The page index is %d: passing 1 yields "&currentPageIndex=1".
     */
    public static String GREEN_CHANNEL_PARAMS = "?appUserID=%s&deptID=%s&currentPageIndex=%d";

    /**
     * 用户注册
     */
    public static final String REGISTER = "/Api/V2/User/Register";
    /**
     * Takes eight %s slots; the last one, images, is also a plain string slot, so any list must
     * already be flattened to text.
     */
    public static final String REGISTER_PARAMS = "?appUserID=%s&IDNum=%s&appUserName=%s&appLoginID=%s&appPW=%s&deptID=%s&telphone=%s&images=%s";

    /**
     * 信息公开查询列表接口
     */
    public static final String INFO_PUBLIC_LIST = "/Api/InfoPublic/GetInfoPublicList";
    /**
     * Pairs with INFO_PUBLIC_LIST for filtering by type. The next template shares the same path
     * but replaces the last key with searchContent, and both take four arguments.
     */
    public static String INFO_PUBLIC_LIST_PARAMS = "?appUserID=%s&deptID=%s&currentPageIndex=%d&infoType=%s";
    /**
     * Uses the same argument order as the template above, so the only change when switching
     * between filtering and searching is which template is passed to the formatter.
     */
    public static String INFO_PUBLIC_LIST_PARAMS2 = "?appUserID=%s&deptID=%s&currentPageIndex=%d&searchContent=%s";
    /**
     * 查看信息公开详情接口
     */
    public static final String INFO_PUBLIC = "/Api/InfoPublic/GetInfoPublicByID";
    /**
     * Here isRead is %s, so any object is accepted (true renders "true"). QUESTION_INFO_PARAMS and
     * APPEAL_INFO_PARAMS use %d and would reject a Boolean.
     */
    public static String INFO_PUBLIC_PARAMS = "?id=%s&appUserID=%s&isRead=%s";

    /**
     * 信息公开 查询项目列表接口
     */
    public static final String PROJECT_INFO_LIST = "/Api/InfoPublic/GetAllProjectInfoList";
    /**
     * Takes the id first and the page index (%d) second.
     */
    public static String PROJECT_INFO_LIST_PARAMS = "?id=%s&currentPageIndex=%d";

    /**
     * 信息公开 动态菜单接口
     */
    public static String GET_INFOPUBLIC_DYNAMICMENU = "/Api/InfoPublic/GetInfoPublicDynamicMenu";
    /**
     * isTab is %d and needs an integral argument.
     */
    public static String GET_INFOPUBLIC_DYNAMICMENU_PARAMS = "?deptID=%s&appUserID=%s&isTab=%d";

    public static String DYNAMIC_MENU_SUBSCRIBE = "/Api/InfoPublic/DynamicMenuSubscribe";
    /**
     * Takes three slots; isSubscribe is %d, and the menu id comes between the user id and that
     * flag.
     */
    public static String DYNAMIC_MENU_SUBSCRIBE_PARAMS = "?appUserID=%s&menuID=%s&isSubscribe=%d";

    /**
     * 咨询答疑提交接口
     */
    public static final String QUESTION_INFO_SUBMIT = "/Api/QuestionInfo/SubmitAnswer";
    /**
     * Takes three string slots: user id, question id, answer text.
     */
    public static String QUESTION_INFO_SUBMIT_PARAMS = "?appUserID=%s&id=%s&answer=%s";

    /**
     * 咨询答疑查询列表接口
     */
    public static final String QUESTION_INFO_LIST = "/Api/QuestionInfo/GetQuestionInfoList";
    /**
     * Page index is the second argument here, not the third as in INFO_PUBLIC_LIST_PARAMS.
     */
    public static String QUESTION_INFO_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d&questionType=%s";

    /**
     * 投票征询查询列表接口
     */
    public static String VOTE_NOTICE_LIST = "/Api/QuestionInfo/GetVoteNoticeList";
    /**
     * Has the same shape as PARTY_MEMBER_PARAMS and MY_HOME_PARAMS: user id, page %d, type %s.
     */
    public static String VOTE_NOTICE_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d&infoType=%s";

    /**
     * 咨询答疑查看信息接口
     */
    public static final String QUESTION_INFO = "/Api/QuestionInfo/GetQuestionInfoByID";
    /**
     * isRead is %d, so passing a Boolean throws IllegalFormatConversionException, while passing 1
     * renders "isRead=1". The user id comes before the record id, the reverse of
     * VOTE_NOTICE_INFO_PARAMS.
     */
    public static String QUESTION_INFO_PARAMS = "?appUserID=%s&id=%s&isRead=%d";

    /**
     * 投票征询查看信息接口
     */
    public static String VOTE_NOTICE_INFO = "/Api/QuestionInfo/GetVoteNoticeByID";
    /**
     * Puts the id first and types isRead as %s, unlike QUESTION_INFO_PARAMS.
     */
    public static String VOTE_NOTICE_INFO_PARAMS = "?id=%s&appUserID=%s&isRead=%s";

    /**
     * 诉求申诉查询未读信息数
     */
    public static final String UNREAD_APPEAL = "/Api/AppealInfo/GetNotReadAppealInfoCount";
    /**
     * Sits under the appeal heading but lives under the DoWork prefix. Neither count path has a
     * paired template.
     */
    public static final String UNREAD_DOWORK = "/Api/DoWork/GetNotReadDoWorkInfoCount";
    /**
     * 诉求申诉查询列表接口
     */
    public static final String APPEAL_INFO_LIST = "/Api/AppealInfo/GetAppealInfoList";
    /**
     * Takes two slots: user id and page index (%d).
     */
    public static String APPEAL_INFO_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d";

    /**
     * 诉求申诉提交接口
     */
    public static final String APPEAL_INFO_SUBMIT = "/Api/AppealInfo/SubmitAppealInfo";
    /**
     * Takes six slots; isRealName is the only %d, and the fifth argument must therefore be
     * integral.
     */
    public static String APPEAL_INFO_SUBMIT_PARAMS = "?appUserID=%s&title=%s&content=%s&infoType=%s&isRealName=%d&images=%s";

    /**
     * Evaluation path for appeals. Its template follows on the next line.
     */
    public static final String APPEAL_EVALUATE = "/Api/AppealInfo/Evaluate";
    /**
     * Takes six slots with appealID before feedbackRecordID; evaluate is %d.
     */
    public static String APPEAL_EVALUATE_PARAMS = "?appUserID=%s&appealID=%s&feedbackRecordID=%s&feedBack=%s&evaluate=%d&images=%s";

    /**
     * 诉求申诉查看信息接口
     */
    public static final String APPEAL_INFO = "/Api/AppealInfo/GetAppealInfoByID";
    /**
     * Uses the same id, user and %d isRead layout as DOWORK_INFO_PARAMS.
     */
    public static final String APPEAL_INFO_PARAMS = "?id=%s&appUserID=%s&isRead=%d";

    /**
     * 诉求申诉类型查看接口
     */
    public static final String APPEAL_TYPE = "/Api/AppealInfo/GetAppealType";

    /**
     * 服务办事查看信息接口
     */
    public static final String DOWORK_INFO = "/Api/DoWork/GetDoWorkByID";
    /**
     * Identical in text to APPEAL_INFO_PARAMS but kept separate, so editing one does not alter the
     * other.
     */
    public static final String DOWORK_INFO_PARAMS = "?id=%s&appUserID=%s&isRead=%d";

    /**
     * 服务办事查询列表接口
     */
    public static final String DO_WORK_LIST = "/Api/DoWork/GetDoWorkList";
    /**
     * Takes user id and page index (%d).
     */
    public static String DO_WORK_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d";

    /**
     * 服务办事提交接口
     */
    public static final String DOWORK_SUBMIT = "/Api/DoWork/SubmitDoWork";
    /**
     * Takes four string slots, ending with images.
     */
    public static String DOWORK_SUBMIT_PARAMS = "?appUserID=%s&content=%s&infoType=%s&images=%s";

    /**
     * 服务办事评价接口
     */
    public static final String DOWORK_EVALUATE = "/Api/DoWork/Evaluate";
    /**
     * Takes five slots with feedbackRecordID before appealID, the reverse of
     * APPEAL_EVALUATE_PARAMS; evaluate is %d and comes last.
     */
    public static final String DOWORK_EVALUATE_PARAMS = "?appUserID=%s&feedbackRecordID=%s&appealID=%s&feedBack=%s&evaluate=%d";
    /**
     * 服务办事类型查看接口
     */
    public static final String DOWORK_TYPE = "/Api/DoWork/GetDoWorkType";

    /**
     * 服务办事删除接口
     */
    public static final String DELETE_DOWORK_INFO = "/Api/DoWork/DeletedDoWorkByID";
    /**
     * Takes a single slot, keyed doWorkID rather than id.
     */
    public static final String DELETE_DOWORK_INFO_PARAMS = "?doWorkID=%s";

    /**
     * 党员风采信息接口
     */
    public static final String PARTY_MEMBER = "/Api/PartyMember/GetPartyMemberList";
    /**
     * Takes user id, page %d and type %s.
     */
    public static String PARTY_MEMBER_PARAMS = "?appUserID=%s&currentPageIndex=%d&infoType=%s";

    /**
     * 党员报告接口参数
     */
    public static final String GET_MEMBER_REPORT_PARAMS = "?appUserID=%s&beginDate=%s&endDate=%s";

    /**
     * 学习动态接口
     */
    public static final String GET_MEMBER_INDEX = "/Api/PartyMember/GetMemberIndex";

    /**
     * 学习概览 概览统计
     */
    public static final String OVERVIEW_PANDECT = "/Api/PartyMember/GetMemberLearnMonthCount";
    /**
     * Takes the same two slots as the other learn-overview templates, and the date is passed as
     * text.
     */
    public static final String OVERVIEW_PANDECT_PARAMS = "?appUserID=%s&dateTime=%s";

    /**
     * 学习概览接口
     */
    public static final String LEARN_OVERVIEW = "/Api/PartyMember/GetMemberLearnMonthData";

    /**
     * 每日概览详情接口
     */
    public static final String LEARN_OVERVIEW_DETAIL = "/Api/PartyMember/GetMemberLearnDetail";
    /**
     * Identical in text to LEARN_OVERVIEW_PARAMS and OVERVIEW_PANDECT_PARAMS; separate constants
     * let one change without the others.
     */
    public static final String LEARN_OVERVIEW_DETAIL_PARAMS = "?appUserID=%s&dateTime=%s";

    /**
     * 学习概览详情接口
     */
    public static final String STUDY_OVERVIEW_DETAIL = "/Api/PartyMember/GetMemberLearnQuestionDetail";
    /**
     * Again user id then dateTime as strings; the order matters because the first %s always fills
     * appUserID.
     */
    public static final String STUDY_OVERVIEW_DETAIL_PARAMS = "?appUserID=%s&dateTime=%s";

    /**
     * 学习概览接口
     */
    public static final String LEARN_OVERVIEW_PARAMS = "?appUserID=%s&dateTime=%s";

    /**
     * 答题记录接口
     */
    public static final String GET_ANSWER_QUESTION = "/Api/PartyMember/GetAnswerQuestionList";
    /**
     * isAnswerTrue is %d; searchTime is a string slot.
     */
    public static final String GET_ANSWER_QUESTION_PARAMS = "?appUserID=%s&isAnswerTrue=%d&searchTime=%s";

    /**
     * 我的家庭接口
     */
    public static final String MY_HOME_LIST = "/Api/MyHome/GetMyHomeList";
    /**
     * Not final; takes user id, page %d and type %s.
     */
    public static String MY_HOME_PARAMS = "?appUserID=%s&currentPageIndex=%d&infoType=%s";

    /**
     * 待学习接口
     */
    public static final String TO_LEARN_LIST = "/Api/ToLearn/GetToLearnList";
    /**
     * Same shape as MY_HOME_PARAMS and also non-final.
     */
    public static String TO_LEARN_PARAMS = "?appUserID=%s&currentPageIndex=%d&infoType=%s";

    /**
     * 用户登录
     */
    public static final String TFP_USER_LOGIN = "/Api/User/TFPUserLogin";

    /**
     * Versioned login path with no paired template in this class.
     */
    public static final String USER_LOGIN = "/Api/V2/User/Login";

    /**
     * Lives under the User prefix next to TFP_USER_LOGIN and has no template.
     */
    public static final String TFP_REGISTER = "/Api/User/SetVillageAndPolitical";

    /**
     * 党员活动列表
     */
    public static final String COMMUNITY_ACTIVITY_LIST = "/Api/CommunityActivity/CommunityActivityList";
    /**
     * Takes user id then page %d; the same text appears in MY_COMMUNITY_ACTIVITY_LIST_PARAMS.
     */
    public static String COMMUNITY_ACTIVITY_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d";
    /**
     * 我的组织活动
     */
    public static final String MY_COMMUNITY_ACTIVITY_LIST = "/Api/CommunityActivity/MyCommunityActivityList";
    /**
     * A separate non-final copy of the template above, so reassigning one leaves the other intact.
     */
    public static String MY_COMMUNITY_ACTIVITY_LIST_PARAMS = "?appUserID=%s&currentPageIndex=%d";
    /**
     * 党员活动详情
     */
    public static final String COMMUNITY_ACTIVITY_DETAIL = "/Api/CommunityActivity/ActivityDetail";
    /**
     * Takes user id then activity id, both %s.
     */
    public static String COMMUNITY_ACTIVITY_DETAIL_PARAMS = "?appUserID=%s&activityID=%s";
    /**
     * 报名活动
     */
    public static final String ACTIVITY_REGISTRATION = "/Api/CommunityActivity/ActivityRegistration";
    /**
     * Has the same keys and order as COMMUNITY_ACTIVITY_DETAIL_PARAMS.
     */
    public static String ACTIVITY_REGISTRATION_PARAMS = "?appUserID=%s&activityID=%s";
    /**
     * 取消报名活动
     */
    public static final String CANCEL_REGISTRATION = "/Api/CommunityActivity/CancelRegistration";
    /**
     * Cancellation is keyed by registration id only, not by user or activity.
     */
    public static String CANCEL_REGISTRATION_PARAMS = "?registrationID=%s";
    /**
     * 党员活动首页列表
     */
    public static final String COMMUNITY_HOME_CONTENT_LIST = "/Api/CommunityActivity/CommunityHomeContentList";

    /**
     * Sign-in path with no paired template.
     */
    public static final String ORG_ACTIVITY_SIGN = "/Api/CommunityActivity/OrgActivitySign";

    /**
     * Its template is declared separately on the following line.
     */
    public static final String INTERVIEW_LIST = "/Api/MemberContract/GetInterviewInfoList";

    /**
     * Takes three slots; isMember and the page index are both %d, so the last two arguments must
     * be integral.
     */
    public static final String INTERVIEW_LIST_PARAMS = "?householderAppUserID=%s&isMember=%d&currentPageIndex=%d";

    /**
     * Uses an all-capitals "/API/" prefix, unlike most paths here.
     */
    public static final String HOUSE_HOLDER_LIST = "/API/MemberContract/GetHouseholder";

    /**
     * Takes member id then page index (%d).
     */
    public static final String HOUSE_HOLDER_LIST_PARAMS = "?memberAppUserID=%s&currentPageIndex=%d";

    /**
     * 更新在线时间
     */
    public static final String UPDATE_ONLINE_TIME = "/Api/Group/UpdateOnlineTime";

    /**
     * 设置群组配置
     */
    public static final String OPERATE_GROUP = "/Api/Group/OperateGroup";

    /**
     * 申请加入组织
     */
    public static final String SEND_FRIEND_REQUEST = "/Api/Group/SendFriendRequest";

    /**
     * 回复申请加入组织
     */
    public static final String OPERATE_FRIEND_REQUEST = "/Api/Group/OperateFriendRequest";

    /**
     * 获取工作组所有数据
     */
    public static final String GET_WORK_GROUP_DYNAMIC_INFO_LIST = "/Api/Group/GetWorkGroupDynamicInfoList";

    /**
     * 解散组织
     */
    public static final String DISSOLVE_GROUP = "/Api/Group/DissolveGroup";

    /**
     * 根据环境获取组织列表
     */
    public static final String GET_GROUP_LIST_ENTRANCE = "/Api/Group/GetGroupListEntrance";

    /**
     * 组织列表及个人信息
     */
    public static final String ACCENT_GET_GROUP = "/Api/Group/GetGroupList";
    /**
     * Takes a single group id.
     */
    public static final String ACCENT_GET_GROUP_PARAMS = "?groupID=%s";
    /**
     * The path ends in "New" while its template keeps the plain ACCENT_GET_MINE prefix name.
     */
    public static final String ACCENT_GET_MINE = "/Api/Group/GetMineNew";
    /**
     * Takes three string slots: own id, the other id, then group id.
     */
    public static final String ACCENT_GET_MINE_PARAMS = "?mineID=%s&otherMineID=%s&groupID=%s";
    /**
     * Update path with no template.
     */
    public static final String ACCENT_UPDATE_MINE = "/Api/Group/UpdateMine";

    /**
     * Uses the capital "/API/" prefix, like HOUSE_HOLDER_LIST.
     */
    public static final String FAMILY_DATA = "/API/MemberContract/GetFamilyMember";

    /**
     * Takes only the householder id.
     */
    public static final String FAMILY_DATA_PARAMS = "?householderAppUserID=%s";

    /**
     * Uses the mixed-case "/Api/" prefix, unlike the neighbouring MemberContract paths.
     */
    public static final String GET_FAMILY_LIST = "/Api/MemberContract/GetHouseholderInfoWithFamilyMember";

    /**
     * Its detail template follows.
     */
    public static final String INTERVIEW_INFO_DETAIL = "/API/MemberContract/GetInterviewInfoDetail";

    /**
     * Keyed by interview id.
     */
    public static final String INTERVIEW_INFO_DETAIL_PARAMS = "?interviewID=%s";

    /**
     * 角标红点接口
     */
    public static final String GET_MY_NOTIFY_STATISTICS = "/Api/Group/GetMyNotifyCount";
    /**
     * Takes only the mine id.
     */
    public static final String GET_MY_NOTIFY_STATISTICS_PARAMS = "?mineID=%s";

    /**
     * 获取消息记录
     */
    public static final String MY_NOTIFY_DETAIL = "/Api/Group/GetMyNotifyList";
    /**
     * Group templates use pageIndex rather than currentPageIndex. Takes three slots with the page
     * %d last.
     */
    public static final String MY_NOTIFY_DETAIL_PARAMS = "?mineID=%s&type=%s&pageIndex=%d";

    /**
     * 设置全部消息已读
     */
    public static final String SET_ALL_NOTIFY_READ = "/Api/Group/SetAllNotifyRead";
    /**
     * Takes mine id and type; no paging.
     */
    public static final String SET_ALL_NOTIFY_READ_PARAMS = "?mineID=%s&type=%s";

    /**
     * 获取我关注的组织
     */
    public static final String GET_MY_GROUP = "/Api/Group/GetMyGroup";
    /**
     * isWithOutTypeThree is %b, which renders null as "false", a Boolean as its value, and any
     * other non-null object as "true", so the string "false" prints "true". pageSize=100 is fixed
     * text, not an argument.
     */
    public static final String GET_MY_GROUP_PARAMS = "?mineID=%s&pageIndex=%d&isWithOutTypeThree=%b&pageSize=100";

    /**
     * 关注组织或取消关注组织
     */
    public static final String OPERATE_GROUP_MEMBER = "/Api/Group/OperateGroupMember";

    /**
     * 获取群组基本信息
     */
    public static final String GET_DYNAMIC_INFO_TAB = "/Api/Group/GetDynamicInfoTab";
    /**
     * Takes only the group id.
     */
    public static final String GET_DYNAMIC_INFO_TAB_PARAMS = "?groupID=%s";

    /**
     * 获取动态服务
     */
    public static final String GET_DYNAMIC_INFO = "/Api/Group/GetDynamicInfoList";

    /**
     * 动态详情
     */
    public static final String GET_DYNAMIC_DETAIL = "/Api/Group/GetDynamicInfoDetail";
    /**
     * Takes four slots; pageIndex is %d and onlyRootComment is %b, so pass a Boolean to get an
     * exact true or false.
     */
    public static final String GET_DYNAMIC_DETAIL_PARAMS = "?dynamicInfoID=%s&mineID=%s&pageIndex=%d&onlyRootComment=%b";

    /**
     * 发布动态及上传动态图片
     */
    public static final String ADD_DYNAMIC_INFO = "/Api/Group/AddDynamicInfo";
    /**
     * Image upload for dynamics, declared apart from ADD_DYNAMIC_INFO; neither has a template.
     */
    public static final String ADD_DYNAMIC_IMAGE = "/Api/Group/AddDynamicImage";

    /**
     * 删除动态
     */
    public static final String DELETE_DYNAMICINFO = "/Api/Group/DeleteDynamicInfo";
    /**
     * Takes mine id first, then dynamic id.
     */
    public static final String DELETE_DYNAMICINFO_PARAMS = "?mineID=%s&dynamicInfoID=%s";

    /**
     * 动态阅读记录
     */
    public static final String ADD_READ_RECORD = "/Api/Group/AddDynamicInfoReadRecord";
    /**
     * Declared under the read-record heading and has no template.
     */
    public static final String READ_OFFLINE_DYNAMIC_INFO = "/Api/Group/ReadOfflineDynamicInfo";

    /**
     * 关注或取消关注
     */
    public static final String DYNAMIC_ATTENTION = "/Api/Group/Attention";
    /**
     * Takes the caller's mine id then the target's id.
     */
    public static final String DYNAMIC_ATTENTION_PARAMS = "?mineID=%s&beAttentionID=%s";

    /**
     * 获取动态服务标签
     */
    public static final String GET_TAG_LIST = "/Api/Group/GetTagList";
    /**
     * Takes three string slots: group, mine, type.
     */
    public static final String GET_TAG_LIST_PARAMS = "?groupID=%s&mineID=%s&type=%s";

    /**
     * 我发布的帖子
     */
    public static final String GET_SELF_DYNAMIC_INFO = "/Api/Group/GetSelfDynamicInfoList";

    /**
     * 与我相关
     */
    public static final String GET_AT_ME_DYNAMIC_INFO_LIST = "/Api/Group/GetAtMeDynamicInfoList";

    /**
     * 给动态点赞或取消点赞
     */
    public static final String DYNAMIC_INFO_LIKE = "/Api/Group/Like";
    /**
     * Takes three slots; the group id comes last.
     */
    public static final String DYNAMIC_INFO_LIKE_PARAMS = "?mineID=%s&dynamicInfoID=%s&groupID=%s";

    /**
     * 获取点赞列表
     */
    public static final String GET_DYNAMIC_INFO_LIKE = "/Api/Group/GetDynamicInfoLike";
    /**
     * Takes the dynamic id and page %d.
     */
    public static final String GET_DYNAMIC_INFO_LIKE_PARAMS = "?dynamicInfoID=%s&pageIndex=%d";

    /**
     * 添加评论和回复
     */
    public static final String COMMENT_OR_REPLY = "/Api/Group/CommentOrReply";
    /**
     * Takes only the dynamic and comment ids; no user id slot.
     */
    public static final String COMMENT_OR_REPLY_PARAMS = "?dynamicInfoID=%s&commentID=%s";

    /**
     * 删除评论
     */
    public static final String COMMENT_DELETE = "/Api/Group/DeleteComment";

    /**
     * 评论和回复详情
     */
    public static final String COMMENT_REPLY_DETAIL = "/Api/Group/GetChildrenComment";
    /**
     * Takes the comment id and page %d; the same text as GET_CHILD_COMMENT_PARAMS.
     */
    public static final String COMMENT_REPLY_DETAIL_PARAMS = "?commentID=%s&pageIndex=%d";

    /**
     * 动态服务二维码扫码签到
     */
    public static final String APP_USER_CHECK_IN = "/Api/V2/Attendance/AppUserCheckIn";

    /**
     * 获取签到情况一览
     */
    public static final String GET_ATTENDANCE_LIST = "/Api/V2/Attendance/GetAttendanceList";

    /**
     * 获取某天签到详情
     */
    public static final String GET_ATTENDANCE_DAY_DETAIL = "/Api/V2/Attendance/GetAttendanceDayDetail";

    /**
     * 授权登录
     */
    public static final String MOBILE_AUTHORIZE_LOGIN = "/api/Verify/v1/Authenticate/MobileAuthorizeLogin";

    /**
     * 添加推送别名
     */
    public static final String ADD_ALIAS = "/Api/System/AddAppUserPushAlias";
    /**
     * Takes only the user id.
     */
    public static final String ADD_ALIAS_PARAMS = "?appUserID=%s";

    /**
     * Mixes "/Api/" with a lowercase "v1" segment.
     */
    public static final String ADD_VERIFICATION_INFO = "/Api/Verify/v1/UserDeviceInfo/AddVerificationInfo";

    /**
     * Matter status update with no template.
     */
    public static final String UPDATE_MATTER_STATUS = "/Api/Group/UpdateMatterStatus";

    /**
     * Path with no template, beside UPDATE_MATTER_STATUS.
     */
    public static final String OPERATE_MATTER = "/Api/Group/OperateMatter";

    /**
     * 前端点击坐标转坐标点
     */
    public static final String GET_GEO_POINT = "/Api/GeoSearch/GetGeoPoint";

    /**
     * Member lookup under the Group prefix; its template follows.
     */
    public static final String GET_GROUP_MEMBER = "/Api/Group/GetGroupMember";
    /**
     * Takes five slots: page is %d and isWithoutSelf is %b, so a non-Boolean object there renders
     * "true".
     */
    public static final String GET_GROUP_MEMBER_PARAMS = "?groupID=%s&mineID=%s&key=%s&pageIndex=%d&isWithoutSelf=%b";
    /**
     * Member lookup with no template.
     */
    public static final String GET_MATTER_MEMBER = "/Api/Group/GetMatterMember";
    public static final String GET_WORK_GROUP_MEMBER = "/Api/Group/GetWorkGroupMember";
    /**
     * Attention members; no template.
     */
    public static final String GET_ATTENTION_MEMBER = "/Api/Group/GetAttentionMember";
    /**
     * Permission setter with no template.
     */
    public static final String SET_PUSH_PERMISSION = "/Api/Group/SetPushAndPromptPermission";
    /**
     * No template is declared for this path.
     */
    public static final String SET_ATTENTION_PERMISSION = "/Api/Group/SetAttentionPermission";

    /**
     * Counts path with no template.
     */
    public static final String GET_HOME_PAGE_NUMBER = "/Api/Group/GetHomePageNumber";

    /**
     * Unversioned upload; UPLOAD_ATTACHMENT_V2 below differs only by the "/v2" segment.
     */
    public static final String UPLOAD_ATTACHMENT = "/Api/Group/UploadAttachment";

    /**
     * 附件上传V2
     */
    public static final String UPLOAD_ATTACHMENT_V2 = "/Api/v2/Group/UploadAttachment";

    /**
     * Download has only this unversioned path.
     */
    public static final String DOWNLOAD_ATTACHMENT = "/Api/Group/DownloadAttachment";

    /**
     * 删除附件
     */
    public static final String DELETE_ATTACHMENT = "/Api/Group/DeleteAttachment";

    /**
     * 上传图片
     */
    public static final String UPLOAD_IMAGES = "/Api/System/UploadImages";
    /**
     * Takes four string slots; the images value is formatted as text.
     */
    public static final String UPLOAD_IMAGES_PARAMS = "?dataKey=%s&attachName=%s&attachType=%s&images=%s";

    /**
     * 退出组织
     */
    public static final String LEAVE_GROUP = "/Api/Group/LeaveGroup";

    /**
     * 创建工作组
     */
    public static final String CREATE_WORK_GROUP = "/Api/Group/CreateWorkGroup";

    /**
     * Group status path with no template.
     */
    public static final String UPDATE_MATTER_GROUP_STATUS = "/Api/Group/UpdateMatterGroupStatus";
    /**
     * Complaint submission with no template.
     */
    public static final String ADD_COMPLAIN = "/Api/Group/AddComplain";
    /**
     * Its template follows.
     */
    public static final String GET_COMPLAIN_TYPE = "/Api/Group/GetComplainType";
    /**
     * infoType is %d here, while most other infoType slots are %s.
     */
    public static final String GET_COMPLAIN_TYPE_PARAMS = "?infoType=%d&projectID=%s";

    /**
     * Differs from DISSOLVE_GROUP only in the "WorkGroup" name.
     */
    public static final String DISSOLVE_WORK_GROUP = "/Api/Group/DissolveWorkGroup";

    /**
     * 修改用户电话
     */
    public static final String UPDATE_USER_TELEPHONE = "/api/User/UpdateUserTelephone";

    /**
     * 活动标签获取
     */
    public static final String GET_MATTER_TYPE = "/Api/DoWork/GetMatterType";

    /**
     * PartyMember lookup with no template.
     */
    public static final String GET_MEMBER_INFO = "/Api/PartyMember/GetMemberInfo";

    /**
     * Uses a lowercase "/v2" segment like UPLOAD_ATTACHMENT_V2.
     */
    public static final String CREATE_MATTER_GROUP_REVIEW = "/Api/v2/Group/CreateMatterGroupReview";
    /**
     * Review list; no template.
     */
    public static final String GET_MATTER_GROUP_REVIEW_LIST = "/Api/v2/Group/GetMatterGroupReviewList";

    /**
     * 服务搜索
     */
    public static final String GET_MATTER_LIST = "/Api/Group/GetMatterList";
    /**
     * Detail path declared under the search heading, without a template.
     */
    public static final String GET_MATTER_DETAIL = "/Api/Group/GetMatterDetail";
    /**
     * Its template follows.
     */
    public static final String GET_GROUP_TOPIC_LIST = "/Api/Group/GetGroupTopicList";
    /**
     * Takes key, page %d, project id.
     */
    public static final String GET_GROUP_TOPIC_LIST_PARAMS = "?key=%s&pageIndex=%d&projectID=%s";

    /**
     * Its template follows.
     */
    public static final String GET_CHAT_SESSION = "/Api/Group/GetChatSession";
    /**
     * Identical to GET_CHAT_CONTENT_PARAMS; both take mine id and page %d.
     */
    public static final String GET_CHAT_SESSION_PARAMS = "?mineID=%s&pageIndex=%d";
    /**
     * Its template follows.
     */
    public static final String GET_CHAT_CONTENT = "/Api/Group/GetChatContent";
    /**
     * A separate copy of the session template.
     */
    public static final String GET_CHAT_CONTENT_PARAMS = "?mineID=%s&pageIndex=%d";
    /**
     * Send path with no template.
     */
    public static final String SEND_MESSAGE = "/Api/Group/SendMessage";

    /**
     * Its template follows.
     */
    public static final String SET_HELP_STATE = "/Api/HelpInfo/SetHelpInfoStatus";
    /**
     * status is %d.
     */
    public static final String SET_HELP_STATE_PARAMS = "?helpInfoID=%s&status=%d";
    /**
     * Its template follows.
     */
    public static final String DELETE_HELP_INFO = "/Api/HelpInfo/DeleteHelpInfo";
    /**
     * Takes a single id.
     */
    public static final String DELETE_HELP_INFO_PARAMS = "?helpInfoID=%s";
    /**
     * Its template follows.
     */
    public static final String DELETE_HELP_IMG = "/Api/HelpInfo/DeleteImages";
    /**
     * Takes two slots; the key ImagesID is capitalized.
     */
    public static final String DELETE_HELP_IMG_PARAMS = "?helpInfoID=%s&ImagesID=%s";
    /**
     * Its template follows.
     */
    public static final String CREATE_HELP = "/Api/HelpInfo/CreateHelpInfo";
    /**
     * Takes ten string slots, ending with the category id.
     */
    public static final String CREATE_HELP_PARAMS = "?appUserID=%s&helpInfoID=%s&beginDate=%s&endDate=%s&title=%s&describe=%s&contacts=%s&tel=%s&address=%s&helpInfoCategoryID=%s";
    /**
     * Its template follows.
     */
    public static final String HELP_UPLOAD_IMGS = "/Api/HelpInfo/UploadImages";
    /**
     * Takes three slots; IsCoverPhoto is %s, so a Boolean renders "true" or "false".
     */
    public static final String HELP_UPLOAD_IMGS_PARAMS = "?helpInfoID=%s&IsCoverPhoto=%s&images=%s";

    /**
     * Category path with no template.
     */
    public static final String GOODS_CATEGORY = "/Api/GoodsInfo/GoodsCategory";
    /**
     * Its template follows.
     */
    public static final String CREATE_GOODS = "/Api/GoodsInfo/CreateGoods";
    /**
     * Takes fifteen string slots, counted: appUserID, goodsInfoID, name, beginDate, endDate,
     * title, describe, price, unit, contacts, tel, address, goodsCategoryID, isSpecialGoods,
     * images.
     */
    public static final String CREATE_GOODS_PARAMS = "?appUserID=%s&goodsInfoID=%s&name=%s&beginDate=%s&endDate=%s&title=%s&describe=%s&price=%s&unit=%s&contacts=%s&tel=%s&address=%s&goodsCategoryID=%s&isSpecialGoods=%s&images=%s";

    /**
     * Its template follows.
     */
    public static final String UPLOAD_OTHER_IMG = "/Api/GoodsInfo/UploadGoodsPhoto";
    /**
     * Keys start with capitals (GoodsInfoID, IsCoverPhoto), unlike DELETE_GOODS_IMG_PARAMS's
     * goodsInfoID.
     */
    public static final String UPLOAD_OTHER_IMG_PARAMS = "?GoodsInfoID=%s&IsCoverPhoto=%s&images=%s";
    /**
     * Its template follows.
     */
    public static final String DELETE_GOODS_IMG = "/Api/GoodsInfo/DeletedGoodsPhoto";
    /**
     * Takes goods id then image id.
     */
    public static final String DELETE_GOODS_IMG_PARAMS = "?goodsInfoID=%s&ImagesID=%s";
    /**
     * Its template follows.
     */
    public static final String DELETE_GOODS_INFO = "/Api/GoodsInfo/DeletedGoodsInfo";
    /**
     * Takes a single id.
     */
    public static final String DELETE_GOODS_INFO_PARAMS = "?goodsInfoID=%s";
    /**
     * Its template follows.
     */
    public static final String CHANGE_GOODS_STATUS = "/Api/GoodsInfo/SetGoodsStatus";
    /**
     * status is %d.
     */
    public static final String CHANGE_GOODS_STATUS_PARAMS = "?goodsInfoID=%s&status=%d";

    /**
     * 获取商品列表
     */
    public static final String GET_GOODS_LIST = "/Api/V2/GoodsInfo/ShowGoods";
    /**
     * Takes five slots; only the page index is %d.
     */
    public static final String GET_GOODS_LIST_PARAMS = "?goodsCategoryID=%s&name=%s&deptID=%s&appUserID=%s&currentPageIndex=%d";

    /**
     * 个人发布的商品
     */
    public static final String GET_MY_GOODS = "/Api/V2/GoodsInfo/GetMyGoods";
    /**
     * status and page are both %d.
     */
    public static final String GET_MY_GOODS_PARAMS = "?appUserID=%s&status=%d&currentPageIndex=%d";

    /**
     * 获取服务商品的详情
     */
    public static final String GOODS_DETAIL = "/Api/v2/GoodsInfo/GoodsDetailAndComment";
    /**
     * Mixes "/Api/" with lowercase "/v2"; pageIndex is %d.
     */
    public static final String GOODS_DETAIL_PARAMS = "?appUserID=%s&goodsInfoID=%s&pageIndex=%d";

    /**
     * Its template follows.
     */
    public static final String GOODS_READ_RECORD = "/Api/GoodsInfo/AddGoodsReadRecord";
    /**
     * Takes user id then goods id.
     */
    public static final String GOODS_READ_RECORD_PARAMS = "?appUserID=%s&goodsInfoID=%s";

    /**
     * 服务点评
     */
    public static final String COMMOM_COMMENT_OR_REPLY = "/Api/V2/CommonInfoCommentRecord/CommentOrReply";

    /**
     * 获取我的服务列表
     */
    public static final String GET_MY_HELP = "/Api/HelpInfo/GetMyHelpInfo";
    /**
     * Takes the same user, status %d and page %d layout as GET_MY_GOODS_PARAMS.
     */
    public static final String GET_MY_HELP_PARAMS = "?appUserID=%s&status=%d&currentPageIndex=%d";

    /**
     * Its template follows.
     */
    public static final String HELP_DETAIL = "/Api/HelpInfo/HelpInfoDetail";
    /**
     * Takes a single id.
     */
    public static final String HELP_DETAIL_PARAMS = "?helpInfoID=%s";

    /**
     * 帮办下的服务列表获取
     */
    public static final String HELP_INFO_LIST = "/Api/HelpInfo/HelpInfoList";
    /**
     * Takes three slots, with the page %d last.
     */
    public static final String HELP_INFO_LIST_PARAMS = "?helpType=%s&content=%s&currentPageIndex=%d";

    /**
     * 获取所有服务标签
     */
    public static final String HELP_CATEGORY = "/Api/HelpInfo/HelpInfoCategory";

    /**
     * Uses the "/API/" prefix; its template follows.
     */
    public static final String SUBMIT_INTERVIEW_INFO = "/API/MemberInterview/SetInterviewInfo";
    /**
     * Takes seven string slots, starting with the interview id.
     */
    public static final String SUBMIT_INTERVIEW_INFO_PARAMS = "?interviewID=%s&householderAppUserID=%s&memberAppUserID=%s&interviewTime=%s&complainantPeople=%s&receptionPeople=%s&remarks=%s";

    /**
     * Finish path with no template.
     */
    public static final String INTERVIEW_FINISH = "/API/MemberInterview/InterviewFinish";

    /**
     * Its template follows.
     */
    public static final String SUBMIT_INTERVIEW_PROBLEM = "/API/MemberInterview/SetInterviewProblem";
    /**
     * Takes four slots: problem, interview, problem text, reply.
     */
    public static final String SUBMIT_INTERVIEW_PROBLEM_PARAMS = "?problemID=%s&interviewID=%s&problem=%s&reply=%s";

    /**
     * Its template follows.
     */
    public static final String INTERVIEW_EVALUATION = "/API/MemberInterview/SetInterviewEvaluation";
    /**
     * evaluation is %d.
     */
    public static final String INTERVIEW_EVALUATION_PARAMS = "?interviewID=%s&evaluation=%d";

    /**
     * Delete path with no template.
     */
    public static final String INTERVIEW_PROBLEM_DEL = "/API/MemberInterview/InterviewProblemDel";

    /**
     * Uses "/Api/" for the same MemberInterview group that the lines above write as "/API/".
     */
    public static final String ADD_INTERVIEW_INFO = "/Api/MemberInterview/AddOrModifyInterviewInfo";

    /**
     * 添加阅读记录
     */
    public static final String ALL_READ_RECORD = "/Api/ReadRecord/AddReadRecord";
    /**
     * Takes three string slots; module is a string slot.
     */
    public static final String ALL_READ_RECORD_PARAMS = "?appUserID=%s&detailID=%s&module=%s";

    /**
     * 学习内容所有读完加积分
     */
    public static final String ALL_READ_INTEGRAL = "/Api/PartyMember/AddReadIntegral";
    /**
     * The info id comes before the user id here.
     */
    public static final String ALL_READ_INTEGRAL_PARAMS = "?infoID=%s&appUserID=%s";

    /**
     * 提交答题
     */
    public static final String SUBMIT_LEARN_ANSWER = "/Api/PartyMember/SubmitLearnAnswer";
    /**
     * Takes the user id then the answer text.
     */
    public static final String SUBMIT_LEARN_ANSWER_PARAMS = "?appUserID=%s&answer=%s";

    /**
     * 学习排名
     */
    public static final String GET_RANKING_LIST = "/Api/PartyMember/GetRankingList";
    /**
     * Takes a single type slot.
     */
    public static final String GET_RANKING_LIST_PARAMS = "?type=%s";

    /**
     * 学习详情中的答题活动
     */
    public static final String LEARN_ANSWER_LIST = "/Api/PartyMember/GetMemberLearnQuestionList";
    /**
     * Takes only the user id.
     */
    public static final String LEARN_ANSWER_LIST_PARAMS = "?appUserID=%s";

    /**
     * 我的诉求-我的关注
     */
    public static final String GET_FRIEND_OR_DEFRIEND_LIST = "/Api/Group/GetFriendOrDefriendList";

    /**
     * 取消对组织的关注
     */
    public static final String DEFRIEND_USER = "/Api/Group/Defriend";

    /**
     * 获取工作指引列表
     */
    public static final String GET_WORK_GUIDE_LIST = "/Api/DoWork/GetMatterTypeList";
    /**
     * Takes six slots; district, town and village are each %d and must be integral.
     */
    public static final String GET_WORK_GUIDE_LIST_PARAMS = "?deptID=%s&workTypeID=%s&searchContent=%s&district=%d&town=%d&village=%d";

    /**
     * 获取我的工作指引详情
     */
    public static final String MY_WORK_GUIDE_INFO = "/Api/WorkGuide/GetMyWorkGuideInfoByID";

    /**
     * Takes a single id.
     */
    public static final String MY_WORK_GUIDE_INFO_PARAMS = "?id=%s";

    /**
     * 评价工作指引
     */
    public static final String EVALUATE_WORK_GUIDE = "/Api/WorkGuide/EvaluateMyWorkGuideByID";
    /**
     * evaluate is %s here, so numbers and text are both accepted.
     */
    public static final String EVALUATE_WORK_GUIDE_PARAMS = "?id=%s&evaluate=%s&evaluationContent=%s";

    /**
     * 取消我的工作指引
     */
    public static final String CANCEL_WORK_GUIDE = "/Api/WorkGuide/CancelMyWorkGuideByID";

    /**
     * Takes a single id, with the same text as DELETE_WORK_GUIDE_PARAMS.
     */
    public static final String CANCEL_WORK_GUIDE_PARAMS = "?id=%s";

    /**
     * 删除我的工作指引
     */
    public static final String DELETE_WORK_GUIDE = "/Api/WorkGuide/DeletedMyWorkGuideByID";

    /**
     * Also takes only the id.
     */
    public static final String DELETE_WORK_GUIDE_PARAMS = "?id=%s";

    /**
     * 工作指引图片查询及删除
     */
    public static final String QUERY_WORK_GUIDE_IMG = "/Api/WorkGuide/GetMyWorkGuideImageByID";

    /**
     * Takes id then userID.
     */
    public static final String QUERY_WORK_GUIDE_IMG_PARAMS = "?id=%s&userID=%s";

    /**
     * Lives under the System prefix rather than WorkGuide.
     */
    public static final String DELETE_WORK_GUIDE_IMG = "/Api/System/DeletedImages";

    /**
     * Takes a single id.
     */
    public static final String DELETE_WORK_GUIDE_IMG_PARAMS = "?id=%s";

    /**
     * 提交工作指引
     */
    public static final String SUBMIT_WORK_GUIDE = "/Api/WorkGuide/SubmitWorkGuide";

    /**
     * userID comes before id, the reverse of QUERY_WORK_GUIDE_IMG_PARAMS.
     */
    public static final String SUBMIT_WORK_GUIDE_PARAMS = "?userID=%s&id=%s";

    /**
     * 创建标签
     */
    public static final String CREATE_TAG = "/Api/Group/CreateTag";
    /**
     * Takes four string slots.
     */
    public static final String CREATE_TAG_PARAMS = "?groupMineID=%s&groupID=%s&groupType=%s&tagName=%s";

    /**
     * The last segment starts lowercase.
     */
    public static final String DISPLAY_TAG = "/Api/Group/displayTag";
    /**
     * Takes a single tag id.
     */
    public static final String DISPLAY_TAG_PARAMS = "?tagID=%s";

    /**
     * 获取组织标签
     */
    public static final String GET_GROUP_TAG = "/Api/Group/GetGroupTag";
    /**
     * Takes group id then mine id.
     */
    public static final String GET_GROUP_TAG_PARAMS = "?groupID=%s&mineID=%s";

    /**
     * 子组织获取
     */
    public static final String GET_CHILD_GROUPL_LIST = "/Api/Group/GetChildGrouplList";

    /**
     * 回复工作指引
     */
    public static final String SUBMIT_REMARKS = "/Api/WorkGuide/SubmitRemarks";

    /**
     * 轮播图片接口
     */
    public static final String GET_CAROUSEL_IMAGE = "/Api/HomePage/CarouselImage";
    /**
     * Takes only the dept id.
     */
    public static final String GET_CAROUSEL_IMAGE_PARAMS = "?deptID=%s";

    /**
     * 获取组织列表
     */
    public static final String COMMUNITY_LIST = "/Api/Department/GetCommunityInfoByDeptID";

    /**
     * 获取部门列表
     */
    public static final String DEPART_LIST = "/Api/Department/GetDepartList";
    /**
     * Tree variant of DEPART_LIST; no template.
     */
    public static final String DEPART_TREE_LIST = "/Api/Department/GetDepartTreeList";

    /**
     * 获取活动报名成员
     */
    public static final String GET_APP_USER_REGISTRATION_MEMBER = "/api/CommunityActivity/GetAppUserRegistrationMember";

    /**
     * Lowercase "/api/" prefix, like the line above it.
     */
    public static final String GET_REGISTRATION_MESSAGE = "/api/CommunityActivity/GetRegistrationMessage";

    /**
     * Its template follows.
     */
    public static final String QUERY_INFO_TYPE_TAB = "/Api/PeoplePrevention/QueryInfoTypeTab";
    /**
     * Non-final; isNeedAll is %b.
     */
    public static String QUERY_INFO_TYPE_TAB_PARAMS = "?moduleType=%s&isNeedAll=%b";

    /**
     * 删除个人档案
     */
    public static final String DELETE_ARCHIVE = "/Api/DoWork/DeleteArchiveImage";

    /**
     * Read path under DoWork with no template.
     */
    public static final String GET_ARCHIVE_IMAGE = "/Api/DoWork/GetArchiveImage";

    /**
     * 获取我的帮办信息
     */
    public static final String MY_WORK_GUIDE_LIST = "/Api/WorkGuide/GetMyWorkGuideList";

    /**
     * Takes user id then page %d.
     */
    public static final String MY_WORK_GUIDE_LIST_PARAMS = "?userID=%s&currentPageIndex=%d";

    /**
     * 设置消息已读
     */
    public static final String IS_READ_MY_NOTIFY = "/Api/Group/IsReadMyNotify";

    /**
     * Takes mine id then notify id.
     */
    public static final String IS_READ_MY_NOTIFY_PARAMS = "?mineID=%s&id=%s";

    /**
     * 查询工作指引信息
     */
    public static final String QUERY_WORK_GUIDE_INFO = "/Api/WorkGuide/QueryWorkGuideInfo";

    /**
     * Takes id then userID.
     */
    public static final String QUERY_WORK_GUIDE_INFO_PARAMS = "?id=%s&userID=%s";

    /**
     * 获取个人预约列表
     */
    public static final String SUBMIT_WORK_GUIDE_AGAIN = "/Api/WorkGuide/GetPersonAppointmentList";

    /**
     * Takes a single id.
     */
    public static final String SUBMIT_WORK_GUIDE_AGAIN_PARAMS = "?id=%s";

    /**
     * 律师工作记录列表
     */
    public static final String GET_LAWYERRECORD_LIST = "/Api/LegalServices/GetLawyerRecordList";
    /**
     * Takes two slots: page %d first, then lawyer id. pageSize=10 and isAppUser=1 are fixed text.
     */
    public static final String GET_LAWYERRECORD_LIST_PARAMS = "?currentPageIndex=%d&pageSize=10&lawyerID=%s&isAppUser=1";

    /**
     * 律师工作计划列表
     */
    public static final String GET_LAWYERPLAN_LIST = "/Api/LegalServices/GetLawyerPlanList";
    /**
     * Takes the same page and lawyer slots with fixed pageSize=10, but no isAppUser key.
     */
    public static final String GET_LAWYERPLAN_LIST_PARAMS = "?currentPageIndex=%d&pageSize=10&lawyerID=%s";

    public static final String GET_PLAN_DETAIL = "/Api/LegalServices/GetWorkPlanDetailForAppUser";
    /**
     * Takes a single id.
     */
    public static final String GET_PLAN_DETAIL_PARAMS = "?id=%s";

    public static final String GET_RECORD_DETAIL = "/Api/LegalServices/GetWorkRecordDetailForAppUser";
    /**
     * Takes a single id.
     */
    public static final String GET_RECORD_DETAIL_PARAMS = "?id=%s";

    /**
     * 律师信息
     */
    public static final String GET_LAWYER_INFO = "/Api/LegalServices/GetLawyerInfo";
    /**
     * Takes only the dept id.
     */
    public static final String GET_LAWYER_INFO_PARAMS = "?deptID=%s";

    public static final String GET_LEGALSERVICES_INFO = "/Api/LegalServices/GetLegalServicesInfo";
    /**
     * Takes dept id then module type.
     */
    public static final String GET_LEGALSERVICES_INFO_PARAMS = "?deptID=%s&moduleType=%s";

    public static final String GET_LEGAL_ADVICE_LIST = "/Api/LegalServices/GetLegalAdviceList";
    /**
     * Takes four slots around the fixed pageSize=10: page %d, user %s, isPublic %d, moduleType %s.
     */
    public static final String GET_LEGAL_ADVICE_LIST_PARAMS = "?currentPageIndex=%d&pageSize=10&appUserID=%s&isPublic=%d&moduleType=%s";

    public static final String GET_LEGAL_ADVICE_DETAIL = "/Api/LegalServices/GetLegalAdviceDetailForAppUser";
    /**
     * Takes a single id.
     */
    public static final String GET_LEGAL_ADVICE_DETAIL_PARAMS = "?id=%s";

    /**
     * 法律咨询评价
     */
    public static final String LEGAL_EVALUATE = "/Api/LegalServices/EvaluateLegalAdvice";
    /**
     * evaluation is %d.
     */
    public static final String LEGAL_EVALUATE_PARAMS = "?id=%s&appUserID=%s&evaluation=%d";

    /**
     * 法律服务发送消息
     */
    public static final String LEGAL_SERVICE_SENDMESSAGE = "/Api/LegalServices/SendMessage";
    /**
     * Takes four slots; sender=0 is fixed text, and msgType is %d.
     */
    public static final String LEGAL_SERVICE_SENDMESSAGE_PARAMS = "?id=%s&senderID=%s&sender=0&msgType=%d&content=%s";

    /**
     * 获取子评论
     */
    public static final String GET_CHILD_COMMENT = "/Api/V2/CommonInfoCommentRecord/GetChildComment";

    /**
     * Same text as COMMENT_REPLY_DETAIL_PARAMS.
     */
    public static final String GET_CHILD_COMMENT_PARAMS = "?commentID=%s&pageIndex=%d";

    /**
     * 获取点赞列表
     */
    public static final String GET_LIKE_LIST = "/Api/V2/CommonInfoLikeRecord/GetLikeList";

    /**
     * Takes the info id then page %d.
     */
    public static final String GET_LIKE_LIST_PARAMS = "?infoID=%s&pageIndex=%d";

    /**
     * 点赞
     */
    public static final String WHETHER_LIKE = "/Api/V2/CommonInfoLikeRecord/WhetherLike";

    /**
     * likeType is %d.
     */
    public static final String WHETHER_LIKE_PARAMS = "?appUserID=%s&infoID=%s&likeType=%d";

    /**
     * 收藏
     */
    public static final String WHETER_COLLECT = "/Api/V2/CommonInfoCollectionRecord/WheterCollect";

    /**
     * infoType is %d here.
     */
    public static final String WHETER_COLLECT_PARAMS = "?appUserID=%s&infoID=%s&infoType=%d";

    /**
     * 设置用户办公地址
     */
    public static final String SET_APP_USER_SOHO_ADDRESS = "/Api/V2/Attendance/SetAppUserSohoAddress";

    /**
     * 获取全部首页菜单
     */
    public static final String GET_MORE_HOME_MENU = "/Api/AppMenu/GetMoreHomeMenu";

    /**
     * 保存修改后的首页菜单
     */
    public static final String SUMBIT_APP_HOME_MENU_SORT = "/Api/AppMenu/SumbitAppHomeMenuSort";

    /**
     * 获取用户主页信息
     */
    public static final String GET_USER_HOME_PAGE = "/Api/V2/User/UserHomePage";

    /**
     * Takes three slots; version is %d, so pass an int such as MENU_VERSION rather than its text.
     */
    public static final String GET_USER_HOME_PAGE_PARAMS = "?appUserID=%s&deptID=%s&version=%d";

    /**
     * 获取华为token上传到服务端
     */
    public static final String UPLOAD_HUAWEI_TOKEN = "/Api/Group/UploadHuaweiToken";

    /**
     * 获取联系人列表
     */
    public static final String GET_CONTACT_LIST = "/Api/v2/User/GetContactList";

    /**
     * 获取可添加的组织成员
     */
    public static final String GET_CAN_ADD_GROUP_MEMBER = "/Api/Group/GetCanAddGroupMember";

    /**
     * 获取插件模块
     */
    public static final String GET_PLUGIN_MODULE = "/Api/Homework/PluginModule/GetPluginModule";

    /**
     * 获取党员报告
     */
    public static final String GET_MEMBER_REPORT = "/Api/PartyMember/GetMemberReport";

    /**
     * 获取收成类型
     */
    public static final String GET_HARVEST_TYPE = "/Api/Harvest/GetHarvestType";

    /**
     * Takes only the user id.
     */
    public static final String GET_HARVEST_TYPE_PARAMS = "?appUserID=%s";

    /**
     * 获取收成明细列表
     */
    public static final String GET_HARVEST_LIST = "/Api/Harvest/GetHarvestDetailList";

    /**
     * yearTime is a string slot.
     */
    public static final String GET_HARVEST_LIST_PARAMS = "?appUserID=%s&yearTime=%s";

    /**
     * 提交收成明细
     */
    public static final String SUBMIT_HARVEST = "/Api/Harvest/SubmitHarvestDetail";

    /**
     * Takes seven string slots, with the record id first.
     */
    public static final String SUBMIT_HARVEST_PARAMS = "?id=%s&appUserID=%s&yearTime=%s&harvestTypeID=%s&varieties=%s&production=%s&unit=%s";

    /**
     * 删除收成明细
     */
    public static final String DELETE_HARVEST = "/Api/Harvest/DeleteHarvestDetail";

    /**
     * A complete address with its own '?', so it is used as is, not appended to HOST_PORT.
     */
    public static final String GET_POLYV_LIST = "http://v.polyv.net/uc/services/rest?method=getNewList";
    /**
     * Begins with '&' because GET_POLYV_LIST already opened the query. Example: formatting with
     * "t", 2, "20" appends "&readtoken=t&pageNum=2&numPerPage=20". Non-final.
     */
    public static String GET_POLYV_LIST_PARAMS = "&readtoken=%s&pageNum=%d&numPerPage=%s";

    /**
     * 发送短信验证码
     */
    public static final String SEND_SMS_MESSAGE = "/api/system/SendSmsMessage";

    /**
     * 校验短信验证码
     */
    public static final String VERIFY_SMS_MESSAGE_CODE = "/api/system/VerifySmsMessageCode";

}
