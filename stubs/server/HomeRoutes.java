/*
 * Stand-in for the app's backend: home page and menus, notices, public information lists,
 * work guides, study (daily learning, quiz, read points), questionnaires, legal-service pages,
 * and the video list of the app's video service (/uc/services/rest?method=getNewList).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;

import static server.StandInServer.add;

/**
 * Binds each path to a lambda or helper through add in register(), and each handler builds its
 * reply from the request's server data. Handlers look up rows with rows, find and where, sort them
 * newest first and cut pages with page, then wrap the result with ok, fail or top. Several
 * handlers change the rows they read in place: a notice's IsNew flag, a chat's IsRead, a user's
 * HomeMenu, Subscribed, ReadInfos, Integral and QuizAnswers, and a questionnaire's SubmittedBy. A
 * later call therefore sees what an earlier one wrote. Handlers that write to the caller's user
 * row get it from me and return a fail reply when it is null.
 */
final class HomeRoutes extends Api {

    static void register() {
        add("/Api/V2/User/UserHomePage", HomeRoutes::homePage);
        add("/Api/AppMenu/GetMoreHomeMenu", r -> {
            List<JSONObject> home = homeMenu(r, me(r)), more = new ArrayList<>(rows(r, "menus"));
            more.removeAll(home);
            return ok(obj("AppHomeMenu", home, "AppMoreMenu", more));
        });
        add("/Api/AppMenu/SumbitAppHomeMenuSort", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            u.put("HomeMenu", r.list("sortStr"));
            return ok("保存成功", null);
        });

        add("/Api/Group/GetMyNotifyCount", r -> {
            String m = r.s("mineID");
            int[] n = new int[6];
            for (JSONObject x : rows(r, "notifies"))
                if (m.equals(x.getString("MineID")) && x.getIntValue("IsNew") == 1) n[Integer.parseInt(x.getString("Type"))]++;
            return ok(obj("CommentMeCount", n[0], "LikeMeCount", n[1], "DynamicInfoAtMeCount", n[3], "CommentAtMeCount", n[4],
                    "SystemNotifyCount", n[5], "OfflineDynamicCount", 0));
        });
        add("/Api/Group/GetMyNotifyList", r -> {
            List<JSONObject> l = sorted(where(r, "notifies", x -> r.s("mineID").equals(x.getString("MineID"))
                    && r.s("type").equals(x.getString("Type"))), newestFirst());
            JSONArray a = new JSONArray();
            for (JSONObject x : l) a.add(notice(r, x));
            return ok(paged(r, a));
        });
        add("/Api/Group/SetAllNotifyRead", r -> {
            for (JSONObject x : rows(r, "notifies"))
                if (r.s("mineID").equals(x.getString("MineID")) && r.s("type").equals(x.getString("Type"))) x.put("IsNew", 0);
            return ok("已全部标记为已读", null);
        });
        add("/Api/Group/IsReadMyNotify", r -> {
            if (!r.s("chatSearchMineID").isEmpty()) {
                for (JSONObject c : rows(r, "chats"))
                    if (r.s("chatSearchMineID").equals(c.getString("MineID")) && r.s("mineID").equals(c.getString("ReceiveMineID"))) c.put("IsRead", true);
            } else {
                JSONObject x = find(r, "notifies", "ID", r.s("id"));
                if (x != null) x.put("IsNew", 0);
            }
            return ok(null);
        });

        add("/Api/InfoPublic/GetInfoPublicList", r -> infoList(r, i -> str(i, "ProjectID").isEmpty()
                && (r.s("infoType").isEmpty() || r.s("infoType").equals(i.getString("InfoType")))
                && has(i.getString("Title"), r.s("searchContent"))
                && (str(i, "DeptID").isEmpty() || r.s("deptID").isEmpty() || r.s("deptID").equals(i.getString("DeptID")))));
        add("/Api/InfoPublic/GetAllProjectInfoList", r -> infoList(r, i -> r.s("id").equals(i.getString("ProjectID"))));
        add("/Api/PartyMember/GetPartyMemberList", r -> infoList(r, i -> r.s("infoType").equals(i.getString("InfoType"))));
        add("/Api/ToLearn/GetToLearnList", r -> infoList(r, i -> r.s("infoType").equals(i.getString("InfoType"))));
        add("/Api/InfoPublic/GetInfoPublicDynamicMenu", r -> {
            JSONObject u = me(r);
            JSONArray a = new JSONArray();
            for (JSONObject m : rows(r, "infoMenus")) {
                JSONObject v = (JSONObject) m.clone();
                if (u != null && u.getJSONArray("Subscribed") != null) v.put("IsSubscribe", strs(u, "Subscribed").contains(m.getString("ID")) ? 1 : 0);
                a.add(v);
            }
            return top(ok(null), "lstInfoDyamicMenu", a);
        });
        add("/Api/InfoPublic/DynamicMenuSubscribe", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            if (u.getJSONArray("Subscribed") == null)
                for (JSONObject m : rows(r, "infoMenus")) if (m.getIntValue("IsSubscribe") == 1) strs(u, "Subscribed").add(m.getString("ID"));
            List<String> s = strs(u, "Subscribed");
            s.remove(r.s("menuID"));
            if (r.i("isSubscribe", 0) == 1) s.add(r.s("menuID"));
            return ok("订阅设置成功", null);
        });
        add("/Api/ReadRecord/AddReadRecord", r -> {
            rows(r, "readRecords").add(obj("AppUserID", r.s("appUserID"), "DetailID", r.s("detailID"), "Module", r.s("module"), "T", System.currentTimeMillis()));
            return ok(null);
        });
        add("/Api/PartyMember/AddReadIntegral", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            List<String> read = strs(u, "ReadInfos");
            if (read.contains(r.s("infoID"))) return ok("今日已获得该篇积分", String.valueOf(u.getIntValue("Integral")));
            read.add(r.s("infoID"));
            u.put("Integral", u.getIntValue("Integral") + 1);
            rows(r, "learnLog").add(obj("AppUserID", u.getString("ID"), "Kind", "read", "InfoID", r.s("infoID"), "Integral", 1, "T", System.currentTimeMillis()));
            return ok("阅读积分+1", String.valueOf(u.getIntValue("Integral")));
        });

        add("/Api/DoWork/GetMatterType", r -> top(ok(null), "lstDoWorkType", rows(r, "workTypes")));
        add("/Api/DoWork/GetMatterTypeList", r -> {
            JSONObject type = find(r, "workTypes", "ID", r.s("workTypeID"));
            List<JSONObject> l = where(r, "workGuides", g -> (type == null || str(type, "Code").isEmpty() || type.getString("Code").equals(g.getString("TypeCode")))
                    && has(g.getString("Name"), r.s("searchContent"))
                    && (r.i("district", 1) == 1 || g.getIntValue("Level") != 1) && (r.i("town", 1) == 1 || g.getIntValue("Level") != 2)
                    && (r.i("village", 1) == 1 || g.getIntValue("Level") != 3));
            return top(ok(null), "TotalCount", l.size(), "lstMatterType", l);
        });

        add("/Api/PartyMember/GetMemberLearnQuestionList", r -> {
            JSONObject u = me(r), quiz = r.srv.db.getJSONObject("quiz");
            JSONObject answers = u == null ? null : u.getJSONObject("QuizAnswers");
            JSONArray qs = new JSONArray();
            for (Object o : quiz.getJSONArray("Questions")) {
                JSONObject q = (JSONObject) ((JSONObject) o).clone();
                q.put("UserAnswer", answers == null ? "" : str(answers, q.getString("ID")));
                if (answers == null) q.put("TrueAnswer", "");
                qs.add(q);
            }
            String now = fmt(System.currentTimeMillis(), "HH:mm");
            int status = now.compareTo(quiz.getString("EffectiveBeginTime")) < 0 ? 1 : now.compareTo(quiz.getString("EffectiveEndTime")) > 0 ? 3 : 2;
            return top(ok(null), "EffectiveBeginTime", quiz.getString("EffectiveBeginTime"), "EffectiveEndTime", quiz.getString("EffectiveEndTime"),
                    "HasSubmit", answers == null ? 0 : 1, "Status", status, "LstMemberLearnQuestionSubject", qs);
        });
        add("/Api/PartyMember/SubmitLearnAnswer", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            if (u.getJSONObject("QuizAnswers") != null) return fail("今天已经提交过答案了");
            JSONObject answer = r.p.get("answer") instanceof JSONObject ? (JSONObject) r.p.get("answer") : new JSONObject();
            int right = 0;
            for (Object o : r.srv.db.getJSONObject("quiz").getJSONArray("Questions")) {
                JSONObject q = (JSONObject) o;
                if (q.getString("TrueAnswer").equals(answer.getString(q.getString("ID")))) right++;
                rows(r, "learnLog").add(obj("AppUserID", u.getString("ID"), "Kind", "answer", "QuestionID", q.getString("ID"),
                        "Answer", str(answer, q.getString("ID")), "Right", q.getString("TrueAnswer").equals(answer.getString(q.getString("ID"))),
                        "T", System.currentTimeMillis()));
            }
            u.put("QuizAnswers", answer);
            return ok("提交成功，答对" + right + "题", null);
        });
        add("/Api/QuestionInfo/GetQuestionInfoByID", r -> {
            JSONObject q = find(r, "questionnaires", "ID", r.s("id")), u = me(r);
            if (q == null) return fail("问卷不存在");
            JSONObject out = ok(null);
            out.putAll(q);
            out.put("HasSubmit", u != null && strs(q, "SubmittedBy").contains(u.getString("ID")) ? 1 : 0);
            out.remove("SubmittedBy");
            return out;
        });
        add("/Api/QuestionInfo/SubmitAnswer", r -> {
            JSONObject q = find(r, "questionnaires", "ID", r.s("id")), u = me(r);
            if (q == null || u == null) return fail("问卷不存在");
            if (strs(q, "SubmittedBy").contains(u.getString("ID"))) return fail("您已提交过该问卷");
            strs(q, "SubmittedBy").add(u.getString("ID"));
            return ok("提交成功", null);
        });

        add("/Api/PeoplePrevention/QueryInfoTypeTab", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject t : where(r, "infoTypeTabs", t -> r.s("moduleType").equals(t.getString("ModuleType")))) a.add(t);
            if (r.b("isNeedAll")) a.add(0, obj("ID", "", "Code", "", "Name", "全部", "ModuleType", r.s("moduleType")));
            return ok(a);
        });
        add("/Api/LegalServices/GetWorkPlanDetailForAppUser", r -> legalDetail(r, "legalPlans"));
        add("/Api/LegalServices/GetWorkRecordDetailForAppUser", r -> legalDetail(r, "legalRecords"));

        add("/uc/services/rest", r -> {
            List<JSONObject> v = rows(r, "videos");
            return obj("error", "0", "total", v.size(), "data", page(v, r.i("pageNum", 1), r.i("numPerPage", 20)));
        });
    }

    private static JSONObject homePage(Req r) {
        JSONObject u = user(r, r.s("appUserID"));
        String viewer = u == null ? null : mid(u);
        JSONArray strip = new JSONArray();
        for (JSONObject i : page(sorted(where(r, "infos", i -> str(i, "ProjectID").isEmpty()
                && !"DailyLearn".equals(i.getString("InfoType")) && !"TwoLearn".equals(i.getString("InfoType"))
                && !"ToLearn".equals(i.getString("InfoType"))), (a, b) -> str(b, "PublishDate").compareTo(str(a, "PublishDate"))), 1, 5))
            strip.add(obj("ID", i.getString("ID"), "InfoType", str(i, "InfoType"), "PhoteUrl", str(i, "CoverPhotoUrl"),
                    "DataSource", str(i, "DataSource"), "PublishDate", str(i, "PublishDate"), "Title", str(i, "Title"),
                    "Description", str(i, "PreContent"), "Url", str(i, "URL")));
        JSONArray feed = new JSONArray();
        for (JSONObject d : page(sorted(where(r, "dynamics", d -> d.getBooleanValue("Final") && !d.getBooleanValue("Deleted")
                && d.getIntValue("Type") == 0), newestFirst()), 1, 10)) feed.add(dyn(r, d, viewer));
        return ok(obj("ScrollImageList", rows(r, "carousel"), "ScrollAppMenuList", homeMenu(r, u),
                "ScrollContentTitle", "通知公告", "ScrollContentList", strip, "SkipListTitle", "我想知道", "ContentList", feed));
    }

    /** The user's home menu (their saved order) or the seed's default. */
    private static List<JSONObject> homeMenu(Req r, JSONObject u) {
        List<String> codes = u != null && u.getJSONArray("HomeMenu") != null ? strs(u, "HomeMenu") : strs(r.srv.db, "defaultHomeMenu");
        List<JSONObject> out = new ArrayList<>();
        for (String c : codes) {
            JSONObject m = find(r, "menus", "Code", c);
            if (m != null) out.add(m);
        }
        return out;
    }

    /** Whole-body info list: TotalCount and InfoPublics, 10 a page by currentPageIndex. */
    private static JSONObject infoList(Req r, java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> l = sorted(where(r, "infos", p), (a, b) -> str(b, "PublishDate").compareTo(str(a, "PublishDate")));
        return top(ok(null), "TotalCount", l.size(), "InfoPublics", page(l, r.i("currentPageIndex", 1), 10));
    }

    /** VoiceNotifyBean. */
    private static JSONObject notice(Req r, JSONObject x) {
        JSONObject f = user(r, x.getString("FromMineID")), d = find(r, "dynamics", "ID", str(x, "DynamicInfoID"));
        List<String> images = d == null ? new ArrayList<String>() : strs(d, "Images");
        return obj("ID", x.getString("ID"), "MineName", str(f, "MineName"), "RealName", str(f, "Name"), "MineID", mid(f),
                "MineSex", f == null ? 0 : f.getIntValue("Sex"), "MineHeadImage", str(f, "HeadImage"), "DefCreateTimeStr", minute(t(x)),
                "DynamicInfoID", str(x, "DynamicInfoID"), "IsNewNotify", x.getIntValue("IsNew"), "FirstImage", images.isEmpty() ? "" : images.get(0),
                "Content", str(x, "Content"), "DynamicInfoContent", str(d, "Content"), "IsAtAll", d != null && d.getBooleanValue("IsAtAll"),
                "AtPerson", x.getJSONArray("AtPerson") == null ? new JSONArray() : x.getJSONArray("AtPerson"),
                "NotifyType", x.getIntValue("NotifyType"), "NotifyTypeID", str(x, "NotifyTypeID"));
    }

    /** WorkPlanDetailBean read from the whole body. */
    private static JSONObject legalDetail(Req r, String table) {
        JSONObject d = find(r, table, "ID", r.s("id"));
        if (d == null) return fail("记录不存在");
        JSONObject out = ok(null);
        out.putAll(d);
        return out;
    }
}
