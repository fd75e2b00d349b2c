/*
 * Stand-in for the app's backend: appeals and do-work requests with their feedback and evaluation,
 * the personal archive images, the work-guide applications ("我的帮办"), lawyers and legal or
 * counselling advice, and the party members' study records (month overview, daily detail,
 * answers, ranking). Study records ("learnLog") are written by AddReadIntegral and
 * SubmitLearnAnswer (HomeRoutes).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.StandInServer.add;

final class AffairsRoutes extends Api {

    private static final String[] GUIDE_STATUS = {"", "已提交", "已取消", "已办结"};

    static void register() {
        add("/Api/AppealInfo/SubmitAppealInfo", r -> {
            JSONObject u = me(r), type = find(r, "appealTypes", "ID", r.s("infoType"));
            if (u == null) return fail("请先登录");
            if (type == null) return fail("请选择诉求类型");
            if (r.s("title").isEmpty() || r.s("content").isEmpty()) return fail("请填写标题和诉求内容");
            JSONObject a = obj("ID", nid(r, "AP"), "AppUserID", u.getString("ID"), "InfoType", type.getString("ID"), "IsRealName", r.i("isRealName", 0),
                    "ImagesList", new JSONArray(), "FeedbackRecordList", new JSONArray(), "IsRead", 1, "IsEvaluate", 0, "T", System.currentTimeMillis());
            fields(r, a, "title", "content");
            rows(r, "appeals").add(a);
            return ok("诉求已提交", a.getString("ID"));
        });
        add("/Api/AppealInfo/GetAppealInfoList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : sorted(where(r, "appeals", x -> r.s("appUserID").equals(x.getString("AppUserID"))), newestFirst())) {
                JSONObject v = appeal(r, x);
                v.remove("FeedbackRecordList");
                a.add(v);
            }
            return counted(r, a);
        });
        add("/Api/AppealInfo/GetNotReadAppealInfoCount", r ->
                ok(where(r, "appeals", x -> r.s("appUserID").equals(x.getString("AppUserID")) && x.getIntValue("IsRead") == 0).size()));
        add("/Api/AppealInfo/GetAppealInfoByID", r -> {
            JSONObject x = find(r, "appeals", "ID", r.s("id"));
            if (x == null || !r.s("appUserID").equals(x.getString("AppUserID"))) return fail("诉求不存在");
            x.put("IsRead", 1);
            return ok(appeal(r, x));
        });
        add("/Api/AppealInfo/Evaluate", r -> {
            JSONObject x = find(r, "appeals", "ID", r.s("appealID"));
            if (x == null || !r.s("appUserID").equals(x.getString("AppUserID"))) return fail("诉求不存在");
            boolean known = false;
            for (Object o : x.getJSONArray("FeedbackRecordList")) known |= r.s("feedbackRecordID").equals(((JSONObject) o).getString("ID"));
            return evaluate(r, x, known);
        });

        add("/Api/DoWork/GetDoWorkByID", r -> {
            JSONObject w = find(r, "doWorks", "ID", r.s("id"));
            if (w == null || w.getBooleanValue("Deleted")) return fail("办事记录不存在");
            return ok(obj("ID", w.getString("ID"), "InfoTypeName", str(find(r, "doWorkTypes", "ID", str(w, "InfoType")), "Name"),
                    "CreateTime", full(t(w)), "StatusName", status(w, !str(w, "Reply").isEmpty()), "Content", str(w, "Content"),
                    "Reply", str(w, "Reply"), "FeedbackRecordID", str(w, "FeedbackRecordID"), "IsEvaluate", w.getIntValue("IsEvaluate")));
        });
        add("/Api/DoWork/Evaluate", r -> {
            JSONObject w = find(r, "doWorks", "ID", r.s("appealID"));
            if (w == null || w.getBooleanValue("Deleted") || !r.s("appUserID").equals(w.getString("AppUserID"))) return fail("办事记录不存在");
            return evaluate(r, w, !str(w, "FeedbackRecordID").isEmpty() && r.s("feedbackRecordID").equals(w.getString("FeedbackRecordID")));
        });
        add("/Api/DoWork/DeletedDoWorkByID", r -> {
            JSONObject w = find(r, "doWorks", "ID", r.s("doWorkID"));
            if (w == null || w.getBooleanValue("Deleted")) return fail("办事记录不存在");
            w.put("Deleted", true);
            return ok("删除成功", null);
        });

        add("/Api/DoWork/GetArchiveImage", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            JSONArray a = new JSONArray();
            for (JSONObject i : where(r, "archiveImages", i -> u.getString("ID").equals(i.getString("AppUserID"))))
                a.add(obj("ID", i.getString("ID"), "ImgPath", str(i, "ImgPath")));
            return ok(a);
        });
        add("/Api/DoWork/DeleteArchiveImage", r -> {
            JSONObject i = find(r, "archiveImages", "ID", r.s("id"));
            if (i == null || !r.s("appUserID").equals(i.getString("AppUserID"))) return fail("档案图片不存在");
            rows(r, "archiveImages").remove(i);
            return ok("删除成功", null);
        });

        add("/Api/WorkGuide/QueryWorkGuideInfo", r -> ok(obj("HasSubmit", active(r, r.s("id"), r.s("userID")) != null)));
        add("/Api/WorkGuide/SubmitWorkGuide", r -> {
            JSONObject u = user(r, r.s("userID")), g = find(r, "workGuides", "ID", r.s("id"));
            if (u == null) return fail("请先登录");
            if (g == null) return fail("事项不存在");
            if (active(r, g.getString("ID"), u.getString("ID")) != null) return fail("您已提交过该事项");
            JSONObject a = obj("ID", nid(r, "GA"), "WorkGuideID", g.getString("ID"), "UserID", u.getString("ID"), "Status", 1, "Remarks", "",
                    "Reply", "", "Evaluate", 0, "EvaluationContent", "", "Images", new JSONArray(), "T", System.currentTimeMillis());
            rows(r, "guideApplies").add(a);
            return ok("提交成功", obj("ID", a.getString("ID")));
        });
        add("/Api/WorkGuide/GetMyWorkGuideList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : sorted(where(r, "guideApplies", x -> r.s("userID").equals(x.getString("UserID")) && !x.getBooleanValue("Deleted")), newestFirst()))
                a.add(guide(r, x));
            return counted(r, a);
        });
        add("/Api/WorkGuide/GetMyWorkGuideInfoByID", r -> {
            JSONObject x = apply(r);
            return x == null ? fail("帮办不存在") : ok(guide(r, x));
        });
        add("/Api/WorkGuide/GetMyWorkGuideImageByID", r -> {
            JSONObject x = apply(r);
            return x == null || !r.s("userID").equals(x.getString("UserID")) ? fail("帮办不存在") : ok(x.getJSONArray("Images"));
        });
        add("/Api/System/DeletedImages", r -> {
            for (JSONObject x : rows(r, "guideApplies"))
                if (x.getJSONArray("Images").removeIf(o -> r.s("id").equals(((JSONObject) o).getString("ID")))) return ok("删除成功", null);
            return fail("图片不存在");
        });
        add("/Api/WorkGuide/SubmitRemarks", r -> {
            JSONObject x = apply(r);
            if (x == null || !r.s("userID").equals(x.getString("UserID"))) return fail("帮办不存在");
            if (r.s("remarks").isEmpty()) return fail("请输入回复内容");
            x.put("Remarks", r.s("remarks"));
            return ok("回复成功", null);
        });
        add("/Api/WorkGuide/EvaluateMyWorkGuideByID", r -> {
            JSONObject x = apply(r);
            if (x == null) return fail("帮办不存在");
            if (r.i("evaluate", 0) <= 0) return fail("请选择评分");
            x.put("Evaluate", r.i("evaluate", 0));
            x.put("EvaluationContent", r.s("evaluationContent"));
            return ok("评价成功", null);
        });
        add("/Api/WorkGuide/CancelMyWorkGuideByID", r -> {
            JSONObject x = apply(r);
            if (x == null) return fail("帮办不存在");
            if (x.getIntValue("Status") != 1) return fail("当前状态不能取消办理");
            x.put("Status", 2);
            return ok("已取消办理", null);
        });
        add("/Api/WorkGuide/GetPersonAppointmentList", r -> {
            JSONObject x = apply(r);
            if (x == null) return fail("帮办不存在");
            if (x.getIntValue("Status") != 2) return fail("只有已取消的帮办可以重新提交");
            if (active(r, x.getString("WorkGuideID"), x.getString("UserID")) != null) return fail("您已提交过该事项");
            x.put("Status", 1);
            x.put("T", System.currentTimeMillis());
            return ok("已重新提交", null);
        });
        add("/Api/WorkGuide/DeletedMyWorkGuideByID", r -> {
            JSONObject x = apply(r);
            if (x == null) return fail("帮办不存在");
            x.put("Deleted", true);
            return ok("删除成功", null);
        });

        add("/Api/LegalServices/GetLawyerInfo", r -> {
            JSONObject l = lawyer(r, r.s("deptID"));
            return l == null ? fail("暂无驻村律师") : ok(l);
        });
        add("/Api/LegalServices/GetLegalServicesInfo", r -> {
            JSONObject l = lawyer(r, r.s("deptID"));
            if (l == null) return fail("暂无驻村律师");
            JSONObject advice = null;
            for (JSONObject a : sorted(where(r, "legalAdvices", a -> a.getIntValue("IsPublic") == 1 && r.s("moduleType").equals(a.getString("ModuleType"))
                    && !reply(a).isEmpty()), newestFirst()))
                if (advice == null) advice = obj("ID", a.getString("ID"), "Question", str(a, "Content"), "Reply", reply(a));
            return ok(obj("WorkPlan", latest(r, "legalPlans", l), "WorkRecord", latest(r, "legalRecords", l), "LegalAdvice", advice));
        });
        add("/Api/LegalServices/GetLawyerPlanList", r -> works(r, "legalPlans"));
        add("/Api/LegalServices/GetLawyerRecordList", r -> works(r, "legalRecords"));
        add("/Api/LegalServices/GetLegalAdviceList", r -> {
            boolean pub = r.i("isPublic", 0) == 1;
            JSONArray a = new JSONArray();
            for (JSONObject x : sorted(where(r, "legalAdvices", x -> r.s("moduleType").equals(x.getString("ModuleType"))
                    && (pub ? x.getIntValue("IsPublic") == 1 : r.s("appUserID").equals(x.getString("AppUserID")))), newestFirst()))
                a.add(obj("ID", x.getString("ID"), "Content", str(x, "Content"), "LawyerName", str(find(r, "lawyers", "ID", str(x, "LawyerID")), "Name"),
                        "CreateTime", full(t(x)), "StatusName", reply(x).isEmpty() ? "待回复" : "已回复"));
            return counted(r, a);
        });
        add("/Api/LegalServices/GetLegalAdviceDetailForAppUser", r -> {
            JSONObject x = find(r, "legalAdvices", "ID", r.s("id"));
            if (x == null) return fail("咨询不存在");
            return ok(obj("ID", x.getString("ID"), "Content", str(x, "Content"), "CreateTime", full(t(x)), "lstMessage", x.getJSONArray("Messages"),
                    "Evaluation", x.getIntValue("Evaluation")));
        });
        add("/Api/LegalServices/SendMessage", r -> {
            JSONObject u = user(r, r.s("senderID"));
            if (u == null) return fail("请先登录");
            if (r.s("content").trim().isEmpty()) return fail("请输入内容");
            JSONObject x = find(r, "legalAdvices", "ID", r.s("id"));
            if (x == null && !r.s("id").isEmpty()) return fail("咨询不存在");
            if (x == null) {
                x = obj("ID", nid(r, "LA"), "AppUserID", u.getString("ID"), "LawyerID", str(lawyer(r, str(u, "DeptID")), "ID"),
                        "ModuleType", r.s("moduleType"), "Content", r.s("content"), "IsPublic", 0, "Messages", new JSONArray(), "T", System.currentTimeMillis());
                rows(r, "legalAdvices").add(x);
                return ok("咨询已提交", x.getString("ID"));
            }
            x.getJSONArray("Messages").add(obj("Sender", r.i("sender", 0), "MsgType", r.i("msgType", 0), "Content", r.s("content"),
                    "CreateTime", full(System.currentTimeMillis())));
            return ok("发送成功", x.getString("ID"));
        });
        add("/Api/LegalServices/EvaluateLegalAdvice", r -> {
            JSONObject x = find(r, "legalAdvices", "ID", r.s("id"));
            if (x == null || !r.s("appUserID").equals(x.getString("AppUserID"))) return fail("咨询不存在");
            x.put("Evaluation", r.i("evaluation", 0));
            return ok("评价成功", null);
        });

        add("/Api/PartyMember/GetMemberInfo", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            return ok(obj("Name", str(u, "Name"), "DeptName", deptName(r, str(u, "DeptID")), "IsMember", u.getBooleanValue("IsMember"),
                    "Integral", u.getIntValue("Integral")));
        });
        add("/Api/PartyMember/GetRankingList", r -> {
            String month = fmt(System.currentTimeMillis(), "yyyy-MM");
            JSONArray a = new JSONArray();
            for (JSONObject u : rows(r, "users")) {
                if (!u.getBooleanValue("IsMember")) continue;
                int n = u.getIntValue("Integral");
                if (r.i("type", 1) == 1) n = sum(learn(r, u.getString("ID"), month, x -> true)).getIntValue("Integral");
                a.add(obj("ID", u.getString("ID"), "Name", str(u, "Name"), "DeptName", deptName(r, str(u, "DeptID")), "Integral", n));
            }
            a.sort((x, y) -> ((JSONObject) y).getIntValue("Integral") - ((JSONObject) x).getIntValue("Integral"));
            return ok(a);
        });
        add("/Api/PartyMember/GetMemberLearnMonthCount", r -> {
            List<JSONObject> l = learn(r, r.s("appUserID"), r.s("dateTime"), x -> true);
            JSONObject s = sum(l);
            s.put("LearnDays", days(l).size());
            return ok(s);
        });
        add("/Api/PartyMember/GetMemberLearnMonthData", r -> {
            JSONArray a = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> d : days(learn(r, r.s("appUserID"), r.s("dateTime"), x -> true)).entrySet())
                a.add(top(sum(d.getValue()), "DateTime", d.getKey()));
            return ok(a);
        });
        add("/Api/PartyMember/GetMemberLearnDetail", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : learn(r, r.s("appUserID"), r.s("dateTime"), x -> "read".equals(x.getString("Kind"))))
                a.add(obj("ID", str(x, "InfoID"), "Title", str(find(r, "infos", "ID", str(x, "InfoID")), "Title")));
            return ok(a);
        });
        add("/Api/PartyMember/GetMemberLearnQuestionDetail", r -> answers(r, x -> true));
        add("/Api/PartyMember/GetAnswerQuestionList", r -> answers(r, x -> x.getBooleanValue("Right") == (r.i("isAnswerTrue", 1) == 1)));
    }

    /** AppealInfo view: InfoTypeName, StatusName, FeedbackRecordList {ID, DeptName, Content, DefCreateTimeStr}. */
    private static JSONObject appeal(Req r, JSONObject x) {
        JSONArray fb = new JSONArray();
        for (Object o : x.getJSONArray("FeedbackRecordList")) {
            JSONObject f = (JSONObject) o;
            fb.add(obj("ID", f.getString("ID"), "DeptName", deptName(r, str(f, "DeptID")), "Content", str(f, "Content"), "DefCreateTimeStr", minute(t(f))));
        }
        return obj("ID", x.getString("ID"), "Title", str(x, "Title"), "Content", str(x, "Content"), "InfoType", str(x, "InfoType"),
                "InfoTypeName", str(find(r, "appealTypes", "ID", str(x, "InfoType")), "Name"), "DefCreateTimeStr", minute(t(x)),
                "StatusName", status(x, !fb.isEmpty()), "IsRead", x.getIntValue("IsRead"), "IsEvaluate", x.getIntValue("IsEvaluate"),
                "IsRealName", x.getIntValue("IsRealName"), "ImagesList", x.getJSONArray("ImagesList"), "FeedbackRecordList", fb);
    }

    private static String status(JSONObject x, boolean replied) {
        return x.getIntValue("IsEvaluate") == 1 ? "已评价" : replied ? "已回复" : "待处理";
    }

    /** Evaluation of an appeal or do-work request once it has the named feedback. */
    private static JSONObject evaluate(Req r, JSONObject x, boolean knownFeedback) {
        if (!knownFeedback) return fail("暂无可评价的回复");
        if (x.getIntValue("IsEvaluate") == 1) return fail("您已评价过了");
        if (r.i("evaluate", 0) <= 0) return fail("请选择评价");
        x.put("IsEvaluate", 1);
        x.put("Evaluate", r.i("evaluate", 0));
        x.put("FeedBack", r.s("feedBack"));
        return ok("评价成功", null);
    }

    private static JSONObject apply(Req r) {
        JSONObject x = find(r, "guideApplies", "ID", r.s("id"));
        return x == null || x.getBooleanValue("Deleted") ? null : x;
    }

    /** The user's application for a work guide that is neither cancelled nor deleted. */
    private static JSONObject active(Req r, String guideID, String userID) {
        for (JSONObject x : rows(r, "guideApplies"))
            if (guideID.equals(x.getString("WorkGuideID")) && userID.equals(x.getString("UserID")) && !x.getBooleanValue("Deleted") && x.getIntValue("Status") != 2)
                return x;
        return null;
    }

    private static JSONObject guide(Req r, JSONObject x) {
        JSONObject g = find(r, "workGuides", "ID", str(x, "WorkGuideID"));
        return obj("ID", x.getString("ID"), "WorkGuideID", str(x, "WorkGuideID"), "Name", str(g, "Name"),
                "TypeName", str(find(r, "workTypes", "Code", str(g, "TypeCode")), "Name"), "CreateTime", full(t(x)),
                "Status", x.getIntValue("Status"), "StatusName", GUIDE_STATUS[x.getIntValue("Status")], "Remarks", str(x, "Remarks"),
                "Reply", str(x, "Reply"), "Evaluate", x.getIntValue("Evaluate"), "EvaluationContent", str(x, "EvaluationContent"));
    }

    /** The lawyer serving a department (or one of the departments above it). */
    private static JSONObject lawyer(Req r, String deptID) {
        for (JSONObject l : rows(r, "lawyers")) for (String d : strs(l, "DeptIDs")) if (inDept(r, d, deptID)) return l;
        return null;
    }

    private static JSONObject latest(Req r, String table, JSONObject lawyer) {
        List<JSONObject> l = sorted(where(r, table, w -> lawyer.getString("ID").equals(w.getString("LawyerID"))),
                (a, b) -> str(b, "PlanWorkTime").compareTo(str(a, "PlanWorkTime")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A lawyer's plans or records as {TotalRows, Data}, by currentPageIndex. */
    private static JSONObject works(Req r, String table) {
        List<JSONObject> l = sorted(where(r, table, w -> r.s("lawyerID").equals(w.getString("LawyerID"))),
                (a, b) -> str(b, "PlanWorkTime").compareTo(str(a, "PlanWorkTime")));
        return ok(obj("TotalRows", l.size(), "Data", page(l, r.i("currentPageIndex", 1), r.i("pageSize", 10))));
    }

    /** The latest answer (Sender 1) to an advice. */
    private static String reply(JSONObject x) {
        String s = "";
        for (Object o : x.getJSONArray("Messages")) if (((JSONObject) o).getIntValue("Sender") == 1) s = ((JSONObject) o).getString("Content");
        return s;
    }

    /** A user's study records whose day starts with period ("yyyy-MM" or "yyyy-MM-dd"), newest first. */
    private static List<JSONObject> learn(Req r, String userID, String period, Predicate<JSONObject> p) {
        return sorted(where(r, "learnLog", x -> userID.equals(x.getString("AppUserID")) && !period.isEmpty()
                && fmt(t(x), "yyyy-MM-dd").startsWith(period) && p.test(x)), newestFirst());
    }

    private static Map<String, List<JSONObject>> days(List<JSONObject> l) {
        Map<String, List<JSONObject>> m = new LinkedHashMap<>();
        for (JSONObject x : l) m.computeIfAbsent(fmt(t(x), "yyyy-MM-dd"), k -> new ArrayList<>()).add(x);
        return m;
    }

    private static JSONObject sum(List<JSONObject> l) {
        int read = 0, answer = 0, right = 0, integral = 0;
        for (JSONObject x : l) {
            if ("read".equals(x.getString("Kind"))) read++; else answer++;
            if (x.getBooleanValue("Right")) right++;
            integral += x.getIntValue("Integral");
        }
        return obj("ReadCount", read, "AnswerCount", answer, "TrueCount", right, "Integral", integral);
    }

    /** Answer records of a day (dateTime) or month (searchTime) as {Title, UserAnswer, TrueAnswer}. */
    private static JSONObject answers(Req r, Predicate<JSONObject> p) {
        String period = r.s("dateTime").isEmpty() ? r.s("searchTime") : r.s("dateTime");
        JSONArray a = new JSONArray();
        for (JSONObject x : learn(r, r.s("appUserID"), period, x -> "answer".equals(x.getString("Kind")) && p.test(x))) {
            JSONObject q = null;
            for (Object o : r.srv.db.getJSONObject("quiz").getJSONArray("Questions")) if (str(x, "QuestionID").equals(((JSONObject) o).getString("ID"))) q = (JSONObject) o;
            a.add(obj("ID", str(x, "QuestionID"), "Title", str(q, "Title"), "UserAnswer", option(q, str(x, "Answer")),
                    "TrueAnswer", option(q, str(q, "TrueAnswer"))));
        }
        return ok(a);
    }

    private static String option(JSONObject q, String id) {
        if (q != null) for (Object o : q.getJSONArray("LstQuestionOptions")) if (id.equals(((JSONObject) o).getString("ID"))) return ((JSONObject) o).getString("OptionContent");
        return id;
    }
}
