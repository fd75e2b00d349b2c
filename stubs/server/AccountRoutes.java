/*
 * Stand-in for the app's backend: account paths (greeting, SMS codes, login by password or SMS,
 * login by real name and ID number, device verification, registration, departments, password and
 * phone change, user info, version check, web-login authorisation, heartbeat, push alias). Passwords
 * are kept as the MD5 hex the app sends (StringUtils.getMd5FormString), compared without regard to case.
 * Every SMS code is the seed's "smsCode" (no SMS is sent; the code is printed). TFPUserLogin sends
 * IsFirstTimeLogin while the user has no village yet (SetVillageAndPolitical sets it); as it sends
 * no device ID, the heartbeat records the device's push exchange.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.util.List;
import java.util.UUID;

import static server.StandInServer.add;

final class AccountRoutes extends Api {

    static void register() {
        add("/api/V2/user/GetAppGreeting", r -> ok(r.srv.db.getString("greeting")));
        add("/api/system/SendSmsMessage", AccountRoutes::sendSms);
        add("/api/system/VerifySmsMessageCode", r -> {
            JSONObject sms = find(r, "sms", "ID", r.s("msgID"));
            if (sms == null || !sms.getString("Code").equals(r.s("code"))) return fail("验证码错误");
            sms.put("Verified", true);
            return ok("验证成功", null);
        });
        add("/Api/V2/User/Login", AccountRoutes::login);
        add("/Api/User/TFPUserLogin", r -> {
            JSONObject u = null;
            for (JSONObject x : rows(r, "users"))
                if (!r.s("IDNum").isEmpty() && r.s("appUserName").equals(x.getString("Name")) && r.s("IDNum").equalsIgnoreCase(str(x, "IDNum"))) u = x;
            if (u == null) return fail("姓名与身份证号不匹配");
            JSONObject out = loginView(r, u);
            out.putAll(env(true, "登录成功", obj("token", token(r, u))));
            out.put("IsFirstTimeLogin", str(u, "DeptID").isEmpty());
            return out;
        });
        add("/Api/User/SetVillageAndPolitical", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            if (find(r, "departments", "ID", r.s("deptID")) == null) return fail("请选择您所在的村");
            u.put("DeptID", r.s("deptID"));
            u.put("Political", r.i("political", 0));
            u.put("IsMember", r.i("political", 0) == 1);
            return ok("设置成功", null);
        });
        add("/Api/Verify/v1/UserDeviceInfo/AddVerificationInfo", r -> {
            JSONObject u = user(r, r.s("userID"));
            if (u == null) u = user(r, r.s("mineID"));
            if (u == null) return fail("用户不存在");
            if (!strs(u, "Devices").contains(r.s("deviceIMEI"))) strs(u, "Devices").add(r.s("deviceIMEI"));
            return ok("设备验证成功", null);
        });
        add("/Api/V2/User/Register", AccountRoutes::registerUser);
        add("/Api/User/GetUserInfo", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            return top(ok(str(u, "ApprovalOpinion")), "LoginName", str(u, "AppLoginID"), "UserName", str(u, "Name"),
                    "IDNum", str(u, "IDNum"), "TelPhone", str(u, "Telphone"), "WorkID", str(u, "DeptID"),
                    "WorkName", deptName(r, str(u, "DeptID")), "CommunityID", str(u, "CommunityID"),
                    "Community", communityName(r, str(u, "CommunityID")), "Sex", String.valueOf(u.getIntValue("Sex")),
                    "Age", u.getIntValue("Age"));
        });
        add("/api/v2/user/ChangePassword", AccountRoutes::changePassword);
        add("/api/User/UpdateUserTelephone", r -> {
            JSONObject u = me(r), sms = find(r, "sms", "ID", r.s("messageID"));
            if (u == null) return fail("用户不存在");
            if (sms == null || !r.s("telephone").equals(sms.getString("Mobile")) || !sms.getString("Code").equals(r.s("code")))
                return fail("验证码错误");
            JSONObject other = find(r, "users", "Telphone", r.s("telephone"));
            if (other != null && other != u) return fail("该手机号已被其他账号使用");
            u.put("Telphone", r.s("telephone"));
            return ok("手机号修改成功", null);
        });
        add("/Api/V2/User/AddInfo", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            u.put("MineName", r.s("mineName"));
            u.put("MineAutograph", r.s("mineAutograph"));
            u.put("Nation", r.s("nation"));
            u.put("Hometown", r.s("birthplace"));
            u.put("Address", r.s("address"));
            String head = "";
            if (!r.s("personalPhoto").isEmpty()) {
                head = saveUpload(r, image(r.s("personalPhoto")), "head.jpg");
                u.put("HeadImage", head);
            }
            return ok("保存成功", head);
        });
        add("/Api/Department/GetDepartTreeList", r -> top(ok(null), "lstDeptTree", tree(r, "")));
        add("/Api/Department/GetCommunityInfoByDeptID", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : where(r, "communities", c -> r.s("deptID").equals(c.getString("DeptID"))))
                a.add(obj("ID", c.getString("ID"), "Title", c.getString("Name"), "Name", c.getString("Name"), "DeptID", c.getString("DeptID")));
            return top(ok(null), "lstCommunityInfo", a);
        });
        add("/Api/Department/GetDepartList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : rows(r, "departments"))
                a.add(obj("ID", d.getString("ID"), "DepartName", d.getString("Name"), "Latitude", d.getDoubleValue("Latitude"),
                        "Longitude", d.getDoubleValue("Longitude")));
            return top(ok(null), "DepartList", a);
        });
        add("/Api/System/CheckVersion", r -> {
            JSONObject v = r.srv.db.getJSONObject("version");
            boolean newer = r.i("versionCode", 0) < v.getIntValue("VersionCode");
            return top(env(newer, newer ? "发现新版本" : "已是最新版本", null), "IsMustUpdate", newer && v.getBooleanValue("MustUpdate"),
                    "DownLoadUrl", newer ? r.base + v.getString("DownLoadUrl") : "");
        });
        add("/api/Verify/v1/Authenticate/MobileAuthorizeLogin", r -> {
            if (!r.srv.tokens.containsKey(r.s("token"))) return fail("请先登录");
            if (r.s("lgToken").isEmpty()) return fail("二维码无效");
            boolean confirm = "1".equals(r.s("type"));
            return ok(obj("Status", confirm ? 2 : 1, "Message", confirm ? "网页端登录成功" : "请确认网页端登录"));
        });
        add("/Api/Group/UpdateOnlineTime", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            u.put("OnlineT", System.currentTimeMillis());
            String exchange = r.projectID + "_" + mid(u) + "_" + r.s("IMEI");
            if (!r.s("IMEI").isEmpty() && !strs(u, "Exchanges").contains(exchange)) strs(u, "Exchanges").add(exchange);
            String last = str(u, "LastIMEI");
            return ok(obj("IsCrossDevice", !last.isEmpty() && !last.equals(r.s("IMEI"))));
        });
        add("/Api/System/AddAppUserPushAlias", r -> {
            if (r.s("appUserID").isEmpty()) return fail("别名为空");
            if (!strs(r.srv.db, "pushAliases").contains(r.s("appUserID"))) strs(r.srv.db, "pushAliases").add(r.s("appUserID"));
            return ok(null);
        });
        add("/Api/Group/UploadHuaweiToken", r -> ok(null));
        add("/Api/Group/GetHomePageNumber", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            String m = mid(u);
            return ok(obj("FansCount", count(r, "follows", "BeMineID", m), "AttentionCount", count(r, "follows", "MineID", m),
                    "DynamicInfoCount", where(r, "dynamics", d -> m.equals(d.getString("MineID")) && d.getIntValue("Type") == 0
                            && d.getBooleanValue("Final") && !d.getBooleanValue("Deleted")).size()));
        });
    }

    private static JSONObject sendSms(Req r) {
        String mobile = r.s("mobile");
        if (mobile.length() != 11) return fail("请输入正确的手机号码");
        String id = nid(r, "SMS");
        String code = r.srv.db.getString("smsCode");
        rows(r, "sms").add(obj("ID", id, "Mobile", mobile, "Code", code, "Verified", false));
        System.out.println("stand-in: SMS code " + code + " for " + mobile + " (messageID " + id + ")");
        return ok("发送成功", id);
    }

    private static JSONObject login(Req r) {
        JSONObject u;
        String login = r.s("appLoginID");
        if ("1".equals(r.s("loginType"))) {
            JSONObject sms = find(r, "sms", "ID", r.s("messageID"));
            if (sms == null || !login.equals(sms.getString("Mobile")) || !sms.getString("Code").equals(r.s("password")))
                return fail("验证码错误");
            u = find(r, "users", "Telphone", login);
            if (u == null) return fail("该手机号尚未注册");
            sms.put("Verified", true);
        } else {
            u = find(r, "users", "AppLoginID", login);
            if (u == null) u = find(r, "users", "Telphone", login);
            if (u == null || login.isEmpty() || !str(u, "Password").equalsIgnoreCase(r.s("password"))) return fail("用户名或密码错误");
        }
        String token = token(r, u);
        String imei = r.s("deviceIMEI");
        u.put("LastIMEI", imei);
        String exchange = r.projectID + "_" + mid(u) + "_" + imei;
        if (!strs(u, "Exchanges").contains(exchange)) strs(u, "Exchanges").add(exchange);
        List<String> devices = strs(u, "Devices");
        JSONObject out = loginView(r, u);
        out.putAll(env(true, "登录成功", obj("token", token)));
        out.put("IsVerifyDevice", devices.contains(imei) || devices.contains("*"));
        out.put("HasSettedPassword", !str(u, "Password").isEmpty());
        return out;
    }

    static String token(Req r, JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.srv.tokens.put(token, u.getString("ID"));
        return token;
    }

    /** UserLoginBean: the user's fields at the top level next to the envelope. */
    static JSONObject loginView(Req r, JSONObject u) {
        JSONObject g = socialGroup(r, u);
        JSONObject rel = g == null ? null : membership(r, g.getString("ID"), mid(u));
        String m = mid(u);
        return obj("ID", u.getString("ID"), "WorkID", str(u, "DeptID"), "Enabled", 1, "Status", 1, "Name", str(u, "Name"),
                "AppLoginID", str(u, "AppLoginID"), "IDNum", str(u, "IDNum"), "DeptID", str(u, "DeptID"),
                "DeptName", deptName(r, str(u, "DeptID")), "DeptType", 1, "CommunityID", str(u, "CommunityID"),
                "CommunityName", communityName(r, str(u, "CommunityID")), "Sex", u.getIntValue("Sex"), "Age", str(u, "Age"),
                "Telphone", str(u, "Telphone"), "Address", str(u, "Address"), "Nation", str(u, "Nation"),
                "Hometown", str(u, "Hometown"), "Political", u.getIntValue("Political"), "ApprovalOpinion", str(u, "ApprovalOpinion"),
                "IsMember", u.getBooleanValue("IsMember"), "IsVerifyed", u.getIntValue("IsVerifyed"), "IsFirstTimeLogin", false,
                "GroupID", str(g, "ID"), "GroupName", str(g, "GroupName"), "GroupRelationID", str(rel, "ID"),
                "MineID", m, "MineName", str(u, "MineName"), "MineAutograph", str(u, "MineAutograph"), "HeadImage", str(u, "HeadImage"),
                "FansCount", String.valueOf(count(r, "follows", "BeMineID", m)),
                "AttentionCount", String.valueOf(count(r, "follows", "MineID", m)),
                "DynamicInfoCount", String.valueOf(where(r, "dynamics", d -> m.equals(d.getString("MineID")) && d.getIntValue("Type") == 0).size()),
                "ProjectID", r.projectID, "Tab", g == null ? new JSONArray() : g.getJSONArray("Tabs"),
                "IsCanSeeAttention", !Boolean.FALSE.equals(u.getBoolean("IsCanSeeAttention")),
                "IsCanSeeFans", !Boolean.FALSE.equals(u.getBoolean("IsCanSeeFans")), "RoleType", u.getIntValue("RoleType"));
    }

    private static JSONObject registerUser(Req r) {
        JSONObject u = user(r, r.s("appUserID"));
        JSONObject byLogin = find(r, "users", "AppLoginID", r.s("appLoginID")), byPhone = find(r, "users", "Telphone", r.s("telphone"));
        if (byLogin != null && byLogin != u) return fail("该登录名已被注册");
        if (byPhone != null && byPhone != u) return fail("该手机号已被注册");
        if (r.s("appLoginID").isEmpty() || r.s("appPW").isEmpty()) return fail("请填写登录名和密码");
        if (u == null) {
            String n = nid(r, "");
            u = obj("ID", "U" + n, "MineID", "M" + n, "Devices", new JSONArray());
            rows(r, "users").add(u);
            JSONObject social = find(r, "groups", "GroupType", "3");
            if (social != null)
                rows(r, "members").add(obj("ID", nid(r, "R"), "GroupID", social.getString("ID"), "MineID", "M" + n, "IsPushMessage", true));
        }
        u.put("AppLoginID", r.s("appLoginID"));
        u.put("Password", r.s("appPW"));
        u.put("Name", r.s("appUserName"));
        if (str(u, "MineName").isEmpty()) u.put("MineName", r.s("appUserName"));
        u.put("IDNum", r.s("IDNum"));
        u.put("DeptID", r.s("deptID"));
        u.put("CommunityID", r.s("communityID"));
        u.put("Telphone", r.s("telphone"));
        u.put("IsVerifyed", 0);
        u.put("ApprovalOpinion", "");
        return ok("注册信息已提交，请等待管理员审核", u.getString("ID"));
    }

    private static JSONObject changePassword(Req r) {
        String id = r.s("vertifyID");
        JSONObject u = user(r, id);
        if ("1".equals(r.s("vertifyType"))) {
            if (u == null) u = find(r, "users", "Telphone", id);
            JSONObject sms = find(r, "sms", "ID", r.s("vertifyCode"));
            if (u == null || sms == null || !sms.getBooleanValue("Verified") || !str(u, "Telphone").equals(sms.getString("Mobile")))
                return fail("短信验证已失效，请重新获取验证码");
        } else if (u == null || !str(u, "Password").equalsIgnoreCase(r.s("vertifyCode"))) {
            return fail("原密码错误");
        }
        if (r.s("newPassword").isEmpty()) return fail("请输入新的密码");
        u.put("Password", r.s("newPassword"));
        return ok("密码设置成功", null);
    }

    private static JSONArray tree(Req r, String parent) {
        JSONArray a = new JSONArray();
        for (JSONObject d : where(r, "departments", d -> parent.equals(str(d, "ParentID"))))
            a.add(obj("ID", d.getString("ID"), "Name", d.getString("Name"), "ParentID", str(d, "ParentID"), "Children", tree(r, d.getString("ID"))));
        return a;
    }
}
