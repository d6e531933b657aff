// A stand-in for the company's dm_erp server, written for tests and local runs: company, login, users, lookups.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;
import static stubserver.StubServer.str;

/**
 * Company lookup, login, demo users, password, feedback, trace, contacts, areas, users, common types,
 * clock-in (sign), notices and daily summaries.
 */
final class Users {
    private Users() {
    }

    static void register(final StubServer s) {
        s.on("user/getYunCompanyCode", r -> {
            String code = StubServer.b64decode(r.s("fCompanyCode"));
            JSONObject c = s.find("companies", "fCompanyCode", code);
            if (code.isEmpty() || c == null) {
                throw new Fail("公司代码不存在");
            }
            String url = c.optString("fIPAddres", StubServer.BASE_URL);
            return obj("fIPAddres", url.isEmpty() ? StubServer.BASE_URL : url, "fCompanyCode", code,
                    "fCompanyName", c.optString("fCompanyName"));
        });

        s.on("user/getUserLogin", r -> login(s, r));

        s.on("user/getExperienceUser", r -> StubServer.orEmpty(s.data().optJSONArray("experienceUsers")));

        s.on("user/modifyUserPassWord", r -> {
            JSONObject u = s.user(r.s("fUserId"));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            String old = StubServer.b64decode(r.s("fOldPassWord"));
            String neu = StubServer.b64decode(r.s("fNewPassWord"));
            if (!old.equals(u.optString("fPassWord"))) {
                throw new Fail("原密码错误");
            }
            if (neu.isEmpty()) {
                throw new Fail("新密码不能为空");
            }
            put(u, "fPassWord", neu);
            return new JSONObject();
        });

        s.on("user/addFeedback", r -> {
            if (!r.has("fContent")) {
                throw new Fail("请输入反馈内容");
            }
            JSONObject row = StubServer.copy(r.json);
            put(row, "fId", s.nextId("feedbacks", "fId", 1));
            put(row, "fDate", StubServer.now());
            s.add("feedbacks", row);
            return new JSONObject();
        });

        s.on("UserTrance/insertUserTranceRecord", r -> {
            JSONArray a = r.jsonArray != null ? r.jsonArray : new JSONArray().put(r.json);
            for (int i = 0; i < a.length(); i++) {
                JSONObject row = StubServer.copy(a.getJSONObject(i));
                put(row, "fId", s.nextId("traces", "fId", 1));
                s.add("traces", row);
            }
            return new JSONObject();
        });

        s.on("user/getUserMailList", r -> {
            Map<String, JSONArray> groups = new TreeMap<String, JSONArray>();
            for (JSONObject u : s.rows("users")) {
                String py = u.optString("fPinyin", "#");
                String key = py.isEmpty() ? "#" : py.substring(0, 1).toUpperCase();
                if (!groups.containsKey(key)) {
                    groups.put(key, new JSONArray());
                }
                JSONObject d = StubServer.pick(u, "fColor", "fDeptName", "fEmail", "fGender", "fMobile", "fPosition",
                        "fShortName", "fTel", "fUserName", "fUserId");
                put(d, "fAreaName", s.areaName(u.optString("fAreaCode")));
                groups.get(key).put(d);
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                out.put(obj("fPinyin", e.getKey(), "details", e.getValue()));
            }
            return out;
        });

        // 500 sends "0"/"0"|"1" as text, 2400 ints: fDataTypeId 0 areas, 1 cities, within the user's area.
        s.on("user/getUserAreaOrCity", r -> {
            String scope = s.userArea(r.s("fUserId"));
            boolean cities = r.i("fDataTypeId", 0) == 1;
            JSONArray out = new JSONArray();
            for (JSONObject a : s.rows(cities ? "cities" : "areas")) {
                if (StubServer.inArea(a.optString("fAreaCode"), scope)) {
                    out.put(StubServer.pick(a, "fAreaCode", "fAreaName", "fId"));
                }
            }
            return out;
        });

        s.on("user/getUserList", r -> {
            String area = r.seg(0);
            JSONArray out = new JSONArray();
            for (JSONObject u : s.rows("users")) {
                if (StubServer.inArea(u.optString("fAreaCode"), area)) {
                    JSONObject o = StubServer.pick(u, "fUserId", "fUserName", "fAreaCode", "fPosition");
                    put(o, "fAreaName", s.areaName(u.optString("fAreaCode")));
                    out.put(o);
                }
            }
            return out;
        });

        s.on("common/getCommonTypeData", r -> {
            JSONObject types = s.data().optJSONObject("commonTypes");
            JSONArray a = types == null ? null : types.optJSONArray(r.seg(0));
            return StubServer.orEmpty(a);
        });

        // Clock-in: form without photo, multipart with one. The answer must be an object.
        s.on("user/addUserSign", r -> {
            String uid = r.s("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            int type = r.i("fSignTypeId", 1);
            JSONObject row = StubServer.copy(r.json);
            put(row, "fId", s.nextId("signs", "fId", 1));
            put(row, "fSignType", type == 2 ? "签退" : "签到");
            put(row, "fSignAddr", r.s("fAddress"));
            put(row, "fDate", StubServer.now());
            put(row, "fUserInfo", s.userInfo(uid));
            if (!row.has("fAreaCode")) {
                put(row, "fAreaCode", s.userArea(uid));
            }
            put(row, "fPicture", r.images.isEmpty() ? "" : r.images.get(0));
            put(row, "images", r.imageArray());
            s.add("signs", row);
            return obj("fId", row.optInt("fId"), "fDate", row.optString("fDate"));
        });

        s.on("user/getUserSignList", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("signs")) {
                if (s.visibleTo(o, r.s("fLoginUserId"), "fUserId")
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && StubServer.inDates(o.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(StubServer.pick(o, "fId", "fSignAddr", "fSignType", "fUserInfo", "fDate", "fLatitude",
                            "fLongitude", "fPicture", "fUserId", "fCityName"));
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });

        s.on("user/getNoticeList", r -> {
            String uid = r.s("fUserId");
            String dept = r.has("fDeptId") ? r.s("fDeptId") : (s.user(uid) == null ? "" : s.user(uid).optString("fDeptId"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject n : s.rows("notices")) {
                if (n.optString("fDeptId").isEmpty() || n.optString("fDeptId").equals(dept)) {
                    JSONObject o = StubServer.pick(n, "fId", "fMessageTypeName", "fDate", "fTitle");
                    put(o, "fIsRead", readBy(n, uid) ? 1 : 0);
                    all.add(o);
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });

        s.on("user/getNoticeDetail", r -> {
            JSONObject n = s.mustFind("notices", "fId", r.i("fId", 0), "公告不存在");
            String uid = r.s("fUserId");
            if (!uid.isEmpty() && !readBy(n, uid)) {
                if (n.optJSONArray("readers") == null) {
                    put(n, "readers", new JSONArray());
                }
                n.optJSONArray("readers").put(uid);
            }
            JSONObject o = StubServer.pick(n, "fId", "fMessageTypeName", "fDate", "fTitle", "fContent", "fUserName");
            put(o, "fIsRead", 1);
            put(o, "images", StubServer.orEmpty(n.optJSONArray("images")));
            return o;
        });

        s.on("summary/insertSummary", r -> {
            String uid = r.s("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            JSONObject row = StubServer.copy(r.json);
            put(row, "fId", s.nextId("summaries", "fId", 1));
            put(row, "fDate", StubServer.now());
            if (!row.has("fAreaCode") || str(row.opt("fAreaCode")).isEmpty()) {
                put(row, "fAreaCode", s.userArea(uid));
            }
            put(row, "fAreaName", s.areaName(row.optString("fAreaCode")));
            if (str(row.opt("fUserName")).isEmpty()) {
                put(row, "fUserName", s.userName(uid));
            }
            s.add("summaries", row);
            return new JSONObject();
        });

        s.on("summary/getSummaryList", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("summaries")) {
                if (s.visibleTo(o, r.s("fLoginUserId"), "fUserId")
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && StubServer.inDates(o.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(o);
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });
    }

    private static boolean readBy(JSONObject notice, String uid) {
        JSONArray readers = notice.optJSONArray("readers");
        if (readers == null) {
            return false;
        }
        for (int i = 0; i < readers.length(); i++) {
            if (uid.equals(readers.optString(i))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ login

    private static Object login(StubServer s, Req r) throws Exception {
        String code = StubServer.b64decode(r.s("fUserId"));
        JSONObject u = s.user(code);
        if (u == null || !passwordMatches(u.optString("fPassWord"), r.s("fPassWord"))) {
            throw new Fail("用户名或密码错误");
        }
        if (u.optInt("fIsStop", 0) != 0) {
            throw new Fail("该用户已停用");
        }
        JSONObject login = obj("fUserId", code, "fDeviceId", r.s("fDeviceId"), "fDeviceName", r.s("fDeviceName"),
                "fUseVersion", r.s("fUseVersion"), "fDate", StubServer.now());
        put(login, "fId", s.nextId("logins", "fId", 1));
        s.add("logins", login);

        String base = StubServer.BASE_URL;
        JSONObject user = obj(
                "fUserId", code,
                "fAreaId", u.optInt("fAreaId", 0),
                "fAreaName", s.areaName(u.optString("fAreaCode")),
                "fUserName", u.optString("fUserName"),
                "fAreaCode", u.optString("fAreaCode"),
                "fPosition", u.optString("fPosition"),
                "fIsSignPicture", u.optInt("fIsSignPicture", 2),
                "fDeptId", u.optString("fDeptId"),
                "fIsVendor", u.optInt("fIsVendor", 0),
                "fCommonProblem", base + "pages/problem.html",
                "fCompanyIntroduction", base + "pages/company.html",
                "fProductIntroduction", base + "pages/product.html",
                "fNews", base + "pages/news.html",
                "fContactUs", base + "pages/contact.html",
                "fShareSoftware", base + "pages/share.html",
                "fShareTitle", "dm_erp 移动营销",
                "fShareImage", base + "upload/share.png",
                "fShareContent", "东明营销移动办公，随时随地处理业务。");
        int[] ids = {0};
        JSONArray modules = modules(s.data().optJSONArray("modules"), u.optJSONArray("modules"), 0, ids);
        return obj("userlist", user, "modulelist", modules);
    }

    /** The password as sent: Base64 of the plain one (LoginActivity, auto-login) or an MD5 hex of it. */
    static boolean passwordMatches(String plain, String sent) {
        String clean = str(sent).replaceAll("\\s", "");
        if (clean.isEmpty()) {
            return false;
        }
        if (clean.equals(StubServer.b64encode(plain))) {
            return true;
        }
        return clean.equalsIgnoreCase(md5(plain));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The module tree for a user: a node is given when the user's list holds "*", its own code, a parent's code
     * (then all below), or a code below it (then only those children). fId numbers the nodes; fParentID links them.
     */
    private static JSONArray modules(JSONArray tree, JSONArray allowed, int parentId, int[] ids) {
        JSONArray out = new JSONArray();
        if (tree == null) {
            return out;
        }
        List<String> codes = new ArrayList<String>();
        if (allowed != null) {
            for (int i = 0; i < allowed.length(); i++) {
                codes.add(allowed.optString(i));
            }
        }
        for (int i = 0; i < tree.length(); i++) {
            JSONObject n = tree.optJSONObject(i);
            String code = n.optString("fFuct_Id");
            boolean whole = codes.contains("*");
            boolean below = false;
            for (String c : codes) {
                if (code.startsWith(c)) {
                    whole = true;
                }
                if (c.startsWith(code) && c.length() > code.length()) {
                    below = true;
                }
            }
            if (!whole && !below) {
                continue;
            }
            int id = ++ids[0];
            JSONArray kids = whole ? modules(n.optJSONArray("childNode"), new JSONArray().put("*"), id, ids)
                    : modules(n.optJSONArray("childNode"), allowed, id, ids);
            out.put(obj("fId", id, "fFuct_Id", code, "fParentID", parentId, "fFuct_Name", n.optString("fFuct_Name"),
                    "childNode", kids));
        }
        return out;
    }
}
