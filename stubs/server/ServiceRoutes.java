/*
 * Stand-in for the app's backend: community events and registrations, attendance (check-in,
 * home-office address), goods (audit status 99 after each edit, images, likes, comments) and
 * mutual-help posts, appeal and do-work types, and the household visits of party members
 * (households, family detail, visit records with problems and evaluation).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.util.Collections;
import java.util.List;

import static server.StandInServer.add;

final class ServiceRoutes extends Api {

    static void register() {
        add("/Api/CommunityActivity/CommunityActivityList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject e : rows(r, "events")) a.add(event(r, e, r.s("appUserID"), false));
            return top(ok(page(a, r.i("currentPageIndex", 1), 10)), "TotalCount", a.size());
        });
        add("/Api/CommunityActivity/ActivityDetail", r -> {
            JSONObject e = find(r, "events", "ActivityID", r.s("activityID"));
            return e == null ? fail("活动不存在") : ok(event(r, e, r.s("appUserID"), true));
        });
        add("/api/CommunityActivity/GetRegistrationMessage", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : regs(r, r.s("activityID"), r.s("appUserID"))) a.add(reg(g));
            return ok(a);
        });
        add("/Api/CommunityActivity/ActivityRegistration", r -> {
            JSONObject e = find(r, "events", "ActivityID", r.s("activityID"));
            if (e == null) return fail("活动不存在");
            if (status(r, e) != 4) return fail("当前活动不在报名时间内");
            List<JSONObject> members = r.objs("registrationMember");
            int fresh = 0;
            for (JSONObject m : members) if (ci(m, "RegistrationID").isEmpty()) fresh++;
            int limit = e.getIntValue("LimitCount");
            if (limit > 0 && regs(r, e.getString("ActivityID"), null).size() + fresh > limit) return fail("报名人数已满");
            for (JSONObject m : members) {
                JSONObject g = find(r, "registrations", "RegistrationID", ci(m, "RegistrationID"));
                if (g == null) rows(r, "registrations").add(g = obj("RegistrationID", nid(r, "RG"), "ActivityID", e.getString("ActivityID"),
                        "AppUserID", r.s("appUserID"), "Status", "1"));
                for (String k : new String[]{"Name", "TelePhone", "Contact", "ContactTel", "IdentityID", "Sex", "Age", "Dignity", "Remarks", "HeadImage"})
                    g.put(k, ci(m, k));
            }
            return ok("报名成功", null);
        });
        add("/Api/CommunityActivity/CancelRegistration", r -> {
            List<String> ids = r.list("registrationID");
            if (ids.isEmpty()) return fail("请选择要取消的报名");
            rows(r, "registrations").removeIf(g -> ids.contains(g.getString("RegistrationID")));
            return ok("已取消报名", null);
        });
        add("/Api/CommunityActivity/OrgActivitySign", r -> {
            int n = 0;
            for (JSONObject g : rows(r, "registrations")) if (r.list("registrationID").contains(g.getString("RegistrationID"))) { g.put("Status", "5"); n++; }
            return n == 0 ? fail("请选择签到人员") : ok("签到成功", null);
        });

        add("/Api/CommunityActivity/MyCommunityActivityList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject e : rows(r, "events"))
                if (!regs(r, e.getString("ActivityID"), r.s("appUserID")).isEmpty()) a.add(event(r, e, r.s("appUserID"), false));
            return top(ok(page(a, r.i("currentPageIndex", 1), 10)), "TotalCount", a.size());
        });
        add("/Api/CommunityActivity/CommunityHomeContentList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject e : rows(r, "events"))
                if (status(r, e) < 5) a.add(obj("Title", str(e, "Title"), "BeginTime", str(e, "BeginTime"), "AttachURL", str(e, "AttachURL")));
            return ok(obj("ActivityScrollList", a));
        });

        add("/Api/GeoSearch/GetGeoPoint", r -> ok(rows(r, "geoPoints")));
        add("/Api/V2/Attendance/AppUserCheckIn", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            String id = nid(r, "CK");
            String q = r.base + "/Vue/#/Questionnaire?checkInID=" + id;
            rows(r, "checkIns").add(obj("ID", id, "AppUserID", u.getString("ID"), "OfficeType", r.i("officeType", 1), "Address", r.s("address"),
                    "Longitude", r.s("longitude"), "Latitude", r.s("latitude"), "Questionnaire", q, "IsFill", 0, "T", System.currentTimeMillis()));
            return ok("打卡成功", obj("ID", id, "Questionnaire", q));
        });
        add("/Api/V2/Attendance/GetAttendanceDayDetail", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            String today = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
            JSONArray a = new JSONArray();
            for (JSONObject c : checkIns(r, u)) if (fmt(t(c), "yyyy-MM-dd").equals(today)) a.add(checkIn(c));
            return ok(obj("HeadImage", str(u, "HeadImage"), "SohoAddress", str(u, "SohoAddress"), "AttendanceTime", a));
        });
        add("/Api/V2/Attendance/GetAttendanceList", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            JSONArray a = new JSONArray();
            for (JSONObject c : checkIns(r, u)) a.add(checkIn(c));
            return ok(paged(r, a));
        });
        add("/Api/V2/Attendance/SetAppUserSohoAddress", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            if (r.s("address").isEmpty()) return fail("请选择居家办公地址");
            u.put("SohoAddress", r.s("address"));
            u.put("SohoPoint", r.s("longitude") + "," + r.s("latitude"));
            return ok("居家办公地址已提交", null);
        });
        add("/Api/V2/Attendance/DeleteSohoAddress", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            u.put("SohoAddress", "");
            return ok("已删除居家办公地址", null);
        });
        add("/Api/V2/Attendance/DeleteCheckInRecord", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            String today = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
            rows(r, "checkIns").removeIf(c -> u.getString("ID").equals(c.getString("AppUserID")) && fmt(t(c), "yyyy-MM-dd").equals(today)
                    && (r.s("id").isEmpty() || r.s("id").equals(c.getString("ID"))));
            return ok("已删除打卡记录", null);
        });

        add("/Api/V2/GoodsInfo/GetMyGoods", r -> {
            int status = r.i("status", 3);
            JSONArray a = new JSONArray();
            for (JSONObject g : sorted(where(r, "goods", g -> r.s("appUserID").equals(g.getString("AppUserID")) && !g.getBooleanValue("Deleted")
                    && (g.getIntValue("Status") == status || (status == 3 && g.getIntValue("Status") == 4))), newestFirst()))
                a.add(goods(r, g, r.s("appUserID")));
            return top(ok(null), "TotalCount", a.size(), "GoodsList", page(a, r.i("currentPageIndex", 1), 10));
        });
        add("/Api/V2/GoodsInfo/ShowGoods", r -> {
            JSONObject cat = category(rows(r, "goodsCategories"), r.s("goodsCategoryID"));
            JSONArray a = new JSONArray();
            for (JSONObject g : sorted(where(r, "goods", g -> !g.getBooleanValue("Deleted") && g.getIntValue("Status") == 3
                    && (r.s("goodsCategoryID").isEmpty() || (cat != null && category(Collections.singletonList(cat), str(g, "GoodsCategoryID")) != null))
                    && (has(str(g, "Title"), r.s("name")) || has(str(g, "Name"), r.s("name")))
                    && (r.s("deptID").isEmpty() || inDept(r, r.s("deptID"), str(user(r, str(g, "AppUserID")), "DeptID")))), newestFirst()))
                a.add(goods(r, g, r.s("appUserID")));
            return top(ok(null), "TotalCount", a.size(), "GoodsList", page(a, r.i("currentPageIndex", 1), 10));
        });
        add("/Api/v2/GoodsInfo/GoodsDetailAndComment", r -> {
            JSONObject g = find(r, "goods", "ID", r.s("goodsInfoID"));
            if (g == null || g.getBooleanValue("Deleted")) return fail("商品不存在");
            List<JSONObject> roots = sorted(where(r, "commonComments", c -> g.getString("ID").equals(c.getString("DynamicInfoID"))
                    && str(c, "ParentID").isEmpty()), newestFirst());
            JSONArray a = new JSONArray();
            for (JSONObject c : page(roots, r.i("pageIndex", 1), 10)) a.add(comment(r, c, "commonComments"));
            return ok(top(goods(r, g, r.s("appUserID")), "CommentTotalCount", roots.size(), "CommentList", a));
        });
        add("/Api/V2/CommonInfoLikeRecord/GetLikeList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject l : where(r, "commonLikes", l -> r.s("infoID").equals(l.getString("BeMineID")))) {
                JSONObject u = user(r, l.getString("MineID"));
                if (u != null) a.add(mine(r, u, null));
            }
            return ok(page(a, r.i("pageIndex", 1), 10));
        });
        add("/Api/GoodsInfo/AddGoodsReadRecord", r -> {
            if (find(r, "goods", "ID", r.s("goodsInfoID")) == null) return fail("商品不存在");
            rows(r, "readRecords").add(obj("AppUserID", r.s("appUserID"), "DetailID", r.s("goodsInfoID"), "Module", "Goods", "T", System.currentTimeMillis()));
            return ok(null);
        });
        add("/Api/GoodsInfo/CreateGoods", r -> {
            JSONObject u = me(r), g = find(r, "goods", "ID", r.s("goodsInfoID"));
            if (u == null) return fail("请先登录");
            if (r.s("title").isEmpty()) return fail("请输入商品标题");
            if (category(rows(r, "goodsCategories"), r.s("goodsCategoryID")) == null) return fail("请选择商品分类");
            if (g == null) rows(r, "goods").add(g = obj("ID", nid(r, "GD"), "AppUserID", u.getString("ID"), "CoverPhoto", "",
                    "ImagesList", new JSONArray(), "T", System.currentTimeMillis()));
            else if (g.getBooleanValue("Deleted") || !u.getString("ID").equals(g.getString("AppUserID"))) return fail("只能编辑自己的商品");
            fields(r, g, "title", "name", "price", "unit", "beginDate", "endDate", "contacts", "tel", "address", "describe", "goodsCategoryID");
            g.put("IsSpecialGoods", r.i("isSpecialGoods", 0));
            g.put("Status", 99);
            return ok(r.s("goodsInfoID").isEmpty() ? "发布成功，请等待审核" : "修改成功，请等待审核", g.getString("ID"));
        });
        add("/Api/GoodsInfo/UploadGoodsPhoto", r -> {
            JSONObject g = find(r, "goods", "ID", r.s("GoodsInfoID"));
            if (g == null || g.getBooleanValue("Deleted")) return fail("商品不存在");
            JSONObject img = addImage(r, g, "ImagesList", "Image", r.b("IsCoverPhoto"));
            if (r.b("IsCoverPhoto")) g.put("CoverPhoto", img.getString("Image"));
            return ok("上传成功", img.getString("ID"));
        });
        add("/Api/GoodsInfo/DeletedGoodsPhoto", r -> removeImage(find(r, "goods", "ID", r.s("goodsInfoID")), "ImagesList", r.s("ImagesID")));
        add("/Api/GoodsInfo/SetGoodsStatus", r -> {
            JSONObject g = find(r, "goods", "ID", r.s("goodsInfoID"));
            if (g == null || g.getBooleanValue("Deleted")) return fail("商品不存在");
            g.put("Status", r.i("status", 3));
            return ok(r.i("status", 3) == 4 ? "商品已下架" : "商品已上架", null);
        });
        add("/Api/GoodsInfo/DeletedGoodsInfo", r -> {
            JSONObject g = find(r, "goods", "ID", r.s("goodsInfoID"));
            if (g == null || g.getBooleanValue("Deleted")) return fail("商品不存在");
            g.put("Deleted", true);
            return ok("删除成功", null);
        });
        add("/Api/GoodsInfo/GoodsCategory", r -> top(ok(null), "List", rows(r, "goodsCategories")));
        add("/Api/HelpInfo/HelpInfoCategory", r -> top(ok(null), "CategoryInfoList", rows(r, "helpCategories")));
        add("/Api/HelpInfo/HelpInfoList", r -> counted(r, helps(r, h -> h.getIntValue("Status") == 3
                && (r.s("helpType").isEmpty() || r.s("helpType").equals(str(h, "HelpInfoCategoryID")))
                && (has(str(h, "Title"), r.s("content")) || has(str(h, "Describe"), r.s("content"))))));
        add("/Api/HelpInfo/GetMyHelpInfo", r -> counted(r, helps(r, h -> r.s("appUserID").equals(h.getString("AppUserID"))
                && (r.i("status", 99) == 99 || h.getIntValue("Status") == r.i("status", 99)))));
        add("/Api/HelpInfo/CreateHelpInfo", r -> {
            JSONObject u = me(r), h = find(r, "helps", "ID", r.s("helpInfoID"));
            if (u == null) return fail("请先登录");
            if (r.s("title").isEmpty()) return fail("请输入标题");
            if (find(r, "helpCategories", "ID", r.s("helpInfoCategoryID")) == null) return fail("请选择分类");
            if (h == null) rows(r, "helps").add(h = obj("ID", nid(r, "H"), "AppUserID", u.getString("ID"), "Status", 3,
                    "ImgesList", new JSONArray(), "T", System.currentTimeMillis()));
            else if (h.getBooleanValue("Deleted") || !u.getString("ID").equals(h.getString("AppUserID"))) return fail("只能编辑自己的互助信息");
            fields(r, h, "title", "beginDate", "endDate", "contacts", "tel", "address", "describe", "helpInfoCategoryID");
            return ok(r.s("helpInfoID").isEmpty() ? "发布成功" : "修改成功", h.getString("ID"));
        });
        add("/Api/HelpInfo/UploadImages", r -> {
            JSONObject h = find(r, "helps", "ID", r.s("helpInfoID"));
            if (h == null || h.getBooleanValue("Deleted")) return fail("互助信息不存在");
            return ok("上传成功", addImage(r, h, "ImgesList", "Image", r.b("IsCoverPhoto")).getString("ID"));
        });
        add("/Api/HelpInfo/DeleteImages", r -> removeImage(find(r, "helps", "ID", r.s("helpInfoID")), "ImgesList", r.s("ImagesID")));
        add("/Api/HelpInfo/HelpInfoDetail", r -> {
            JSONObject h = find(r, "helps", "ID", r.s("helpInfoID"));
            if (h == null || h.getBooleanValue("Deleted")) return fail("互助信息不存在");
            JSONObject out = ok(null);
            out.putAll(h);
            out.put("HelpInfoCategoryName", str(find(r, "helpCategories", "ID", str(h, "HelpInfoCategoryID")), "Name"));
            return out;
        });
        add("/Api/HelpInfo/SetHelpInfoStatus", r -> {
            JSONObject h = find(r, "helps", "ID", r.s("helpInfoID"));
            if (h == null || h.getBooleanValue("Deleted")) return fail("互助信息不存在");
            h.put("Status", r.i("status", 3));
            return ok(r.i("status", 3) == 3 ? "已重新发布" : "已暂停发布", null);
        });
        add("/Api/HelpInfo/DeleteHelpInfo", r -> {
            JSONObject h = find(r, "helps", "ID", r.s("helpInfoID"));
            if (h == null || h.getBooleanValue("Deleted")) return fail("互助信息不存在");
            h.put("Deleted", true);
            return ok("删除成功", null);
        });
        add("/Api/AppealInfo/GetAppealType", r -> top(ok(null), "AppealType", rows(r, "appealTypes")));
        add("/Api/DoWork/GetDoWorkType", r -> top(ok(null), "AppealType", rows(r, "doWorkTypes")));

        add("/API/MemberContract/GetFamilyMember", r -> whole(find(r, "households", "HouseholderAppUserID", r.s("householderAppUserID")), "住户不存在"));
        add("/API/MemberContract/GetHouseholder", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject h : where(r, "households", h -> r.s("memberAppUserID").equals(h.getString("MemberAppUserID"))))
                a.add(obj("HouseholderAppUserID", h.getString("HouseholderAppUserID"), "Name", str(h, "Name"), "Address", str(h, "Address"),
                        "Telephone", str(h, "Telephone")));
            return counted(r, a);
        });
        add("/Api/MemberContract/GetHouseholderInfoWithFamilyMember", r -> {
            JSONObject h = find(r, "households", "HouseholderAppUserID", r.s("householderAppUserID"));
            JSONObject m = h == null ? null : user(r, str(h, "MemberAppUserID"));
            if (m == null) return fail("暂无联系党员");
            return top(whole(h, ""), "MemberName", str(m, "Name"), "Telephone", str(m, "Telphone"));
        });
        add("/Api/MemberContract/GetInterviewInfoList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject v : sorted(where(r, "interviews", v -> r.s("householderAppUserID").equals(v.getString("HouseholderAppUserID"))
                    && !str(v, "InterviewTime").isEmpty()), newestFirst()))
                a.add(obj("ID", v.getString("ID"), "MemberName", str(user(r, str(v, "MemberAppUserID")), "Name"),
                        "ReceptionPeople", str(v, "ReceptionPeople"), "InterviewTime", str(v, "InterviewTime"), "IsFinish", v.getIntValue("IsFinish")));
            return counted(r, a);
        });
        add("/Api/MemberInterview/AddOrModifyInterviewInfo", r -> {
            if (find(r, "households", "HouseholderAppUserID", r.s("householderAppUserID")) == null || user(r, r.s("memberAppUserID")) == null)
                return fail("住户不存在");
            for (JSONObject v : rows(r, "interviews"))
                if (r.s("householderAppUserID").equals(v.getString("HouseholderAppUserID")) && r.s("memberAppUserID").equals(v.getString("MemberAppUserID"))
                        && v.getIntValue("IsFinish") == 0) return ok(v.getString("ID"));
            JSONObject v = obj("ID", nid(r, "IV"), "HouseholderAppUserID", r.s("householderAppUserID"), "MemberAppUserID", r.s("memberAppUserID"),
                    "InterviewTime", "", "ComplainantPeople", "", "ReceptionPeople", "", "Remarks", "", "IsFinish", 0, "ImagesList", new JSONArray(),
                    "ComplainantProblemList", new JSONArray(), "T", System.currentTimeMillis());
            rows(r, "interviews").add(v);
            return ok(v.getString("ID"));
        });
        add("/API/MemberInterview/SetInterviewInfo", r -> {
            JSONObject v = find(r, "interviews", "ID", r.s("interviewID"));
            if (v == null) return fail("走访记录不存在");
            if (r.s("interviewTime").isEmpty()) return fail("请填写走访时间");
            fields(r, v, "interviewTime", "complainantPeople", "receptionPeople", "remarks");
            return ok("保存成功", v.getString("ID"));
        });
        add("/API/MemberInterview/SetInterviewProblem", r -> {
            JSONObject v = find(r, "interviews", "ID", r.s("interviewID"));
            if (v == null) return fail("走访记录不存在");
            if (r.s("problem").isEmpty()) return fail("请输入反馈的问题");
            JSONObject p = null;
            for (Object o : v.getJSONArray("ComplainantProblemList")) if (r.s("problemID").equals(((JSONObject) o).getString("ID"))) p = (JSONObject) o;
            if (p == null) v.getJSONArray("ComplainantProblemList").add(p = obj("ID", nid(r, "IP")));
            fields(r, p, "problem", "reply");
            return ok("保存成功", p.getString("ID"));
        });
        add("/API/MemberInterview/SetInterviewEvaluation", r -> {
            JSONObject v = find(r, "interviews", "ID", r.s("interviewID"));
            if (v == null) return fail("走访记录不存在");
            v.put("Evaluation", r.i("evaluation", 0));
            return ok("评价成功", null);
        });
        add("/API/MemberContract/GetInterviewInfoDetail", r -> whole(find(r, "interviews", "ID", r.s("interviewID")), "走访记录不存在"));
        add("/API/MemberInterview/InterviewProblemDel", r -> {
            for (JSONObject v : rows(r, "interviews"))
                if (v.getJSONArray("ComplainantProblemList").removeIf(p -> r.s("problemID").equals(((JSONObject) p).getString("ID")))) return ok("删除成功", null);
            return fail("问题不存在");
        });
        add("/API/MemberInterview/InterviewFinish", r -> {
            JSONObject v = find(r, "interviews", "ID", r.s("interviewID"));
            if (v == null) return fail("走访记录不存在");
            if (v.getJSONArray("ComplainantProblemList").isEmpty()) return fail("完成走访需要填写反馈的问题");
            v.put("IsFinish", 1);
            return ok("走访已完成", null);
        });
    }

    /** A record read by the app as the whole body, next to the envelope fields. */
    private static JSONObject whole(JSONObject row, String missing) {
        if (row == null) return fail(missing);
        JSONObject out = ok(null);
        out.putAll(row);
        return out;
    }

    /** A goods category anywhere in the tree (each node's children under "List"). */
    private static JSONObject category(List<JSONObject> l, String id) {
        for (JSONObject c : l) {
            if (c.getString("ID").equals(id)) return c;
            JSONArray kids = c.getJSONArray("List");
            @SuppressWarnings("unchecked") JSONObject k = kids == null ? null : category((List<JSONObject>) (List<?>) kids, id);
            if (k != null) return k;
        }
        return null;
    }

    /** GoodsListBean, and the goods detail fields (GoodsCategoryName, ImagesList {ID, Image}). */
    private static JSONObject goods(Req r, JSONObject g, String viewer) {
        JSONObject v = (JSONObject) g.clone();
        String id = g.getString("ID");
        v.remove("T");
        v.put("LikeCount", count(r, "commonLikes", "BeMineID", id));
        v.put("IsLike", rel(r, "commonLikes", viewer, id) ? 1 : 0);
        v.put("CollectionCount", count(r, "collections", "BeMineID", id));
        v.put("IsCollection", rel(r, "collections", viewer, id) ? 1 : 0);
        v.put("CommentCount", String.valueOf(count(r, "commonComments", "DynamicInfoID", id)));
        v.put("GoodsCategoryName", str(category(rows(r, "goodsCategories"), str(g, "GoodsCategoryID")), "Name"));
        if (v.get("ImagesList") == null) v.put("ImagesList", new JSONArray());
        return v;
    }

    /** Mutual-help rows (not deleted), newest first, with HelpInfoCategoryName. */
    private static List<JSONObject> helps(Req r, java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject h : sorted(where(r, "helps", h -> !h.getBooleanValue("Deleted") && p.test(h)), newestFirst())) {
            JSONObject v = (JSONObject) h.clone();
            v.remove("T");
            v.put("HelpInfoCategoryName", str(find(r, "helpCategories", "ID", str(h, "HelpInfoCategoryID")), "Name"));
            out.add(v);
        }
        return out;
    }

    /** A field of an app bean serialised by fastjson (first letter lower case), any case. */
    private static String ci(JSONObject o, String k) {
        for (String key : o.keySet()) if (key.equalsIgnoreCase(k) && o.get(key) != null) return String.valueOf(o.get(key));
        return "";
    }

    private static List<JSONObject> regs(Req r, String activityID, String appUserID) {
        return where(r, "registrations", g -> activityID.equals(g.getString("ActivityID")) && (appUserID == null || appUserID.equals(g.getString("AppUserID"))));
    }

    /** 2 full, 3 registration closed, 4 open, 5 paused, 6 ended (paused/ended come from the seed). */
    private static int status(Req r, JSONObject e) {
        int s = e.getIntValue("ActivityStatus");
        if (s == 5 || s == 6) return s;
        if (e.getString("RegistrationDeadline").compareTo(full(System.currentTimeMillis())) < 0) return 3;
        int limit = e.getIntValue("LimitCount");
        return limit > 0 && regs(r, e.getString("ActivityID"), null).size() >= limit ? 2 : 4;
    }

    /** RegistrationMemberBean. */
    private static JSONObject reg(JSONObject g) {
        JSONObject v = (JSONObject) g.clone();
        v.remove("ActivityID");
        v.remove("AppUserID");
        if (str(v, "Sex").isEmpty()) v.put("Sex", -1);
        if (str(v, "Dignity").isEmpty()) v.put("Dignity", -1);
        return v;
    }

    /** CommunityActivityBean, or ActivityDetailBean with the detail fields. */
    private static JSONObject event(Req r, JSONObject e, String appUserID, boolean detail) {
        List<JSONObject> mineRegs = regs(r, e.getString("ActivityID"), appUserID);
        JSONObject v = obj("ActivityID", e.getString("ActivityID"), "RegistrationID", mineRegs.isEmpty() ? "" : mineRegs.get(0).getString("RegistrationID"),
                "Title", str(e, "Title"), "Address", str(e, "Address"), "BeginTime", str(e, "BeginTime"),
                "RegistrationDeadline", str(e, "RegistrationDeadline"), "ActivityStatus", status(r, e),
                "RegistrationStatus", mineRegs.isEmpty() ? 4 : 1, "Status", mineRegs.isEmpty() ? 0 : 1);
        if (!detail) return v;
        JSONObject u = user(r, appUserID);
        JSONArray mine = new JSONArray(), all = new JSONArray();
        for (JSONObject g : mineRegs) mine.add(reg(g));
        for (JSONObject g : regs(r, e.getString("ActivityID"), null)) all.add(reg(g));
        return top(v, "CancelReason", str(e, "CancelReason"), "RegistrationCount", all.size(), "LimitCount", e.getIntValue("LimitCount"),
                "Content", str(e, "Content"), "Name", str(u, "Name"), "Sex", u == null ? 0 : u.getIntValue("Sex"), "TelePhone", str(u, "Telphone"),
                "MineRegistration", mine, "RegistrationMember", all, "IsShowApplicant", e.getIntValue("IsShowApplicant"));
    }

    private static List<JSONObject> checkIns(Req r, JSONObject u) {
        return sorted(where(r, "checkIns", c -> u.getString("ID").equals(c.getString("AppUserID"))), newestFirst());
    }

    /** AttendanceDayDetailBean.AttendanceTimeBean. */
    private static JSONObject checkIn(JSONObject c) {
        return obj("ID", c.getString("ID"), "Type", 1, "Time", minute(t(c)), "OfficeType", c.getIntValue("OfficeType"),
                "Address", str(c, "Address"), "Questionnaire", str(c, "Questionnaire"), "IsFill", c.getIntValue("IsFill"));
    }
}
