// A stand-in for the company's dm_erp server, written for tests and local runs: attendance, pictures, tasks, duty, complaints.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;

/**
 * Leave / overtime / go-out requests and their approval (table kaoqin), picture uploads (certificates), work tasks
 * (tasks), duty requests "in work" (inworks) and complaints (complaints).
 */
final class Work {
    private Work() {
    }

    static final String[] STATUS = {"待审核", "已同意", "已驳回"};
    static final String[] TASK_STATUS = {"未办理", "办理中", "已完成", "不需要办理"};
    static final String[] TASK_LEVEL = {"", "高", "中", "低"};

    static void register(final StubServer s) {
        // ---------------------------------------------------------------- leave / overtime / go-out
        s.on("leave/addUserKaoQin", r -> {
            String uid = r.s("fUserId");
            JSONObject u = s.user(uid);
            if (u == null) {
                throw new Fail("用户不存在");
            }
            int billType = r.i("fBillTypeId", 1);
            JSONObject row = copy(r.json);
            put(row, "fId", s.nextId("kaoqin", "fId", 1));
            put(row, "fBeginDate", r.s("fBegDate"));
            put(row, "fLeaveTypeName", leaveTypeName(s, billType, r.s("fLeaveTypeId")));
            put(row, "fStatus", 0);
            put(row, "fStatusName", STATUS[0]);
            put(row, "fReqDate", StubServer.now());
            put(row, "fUserInfo", s.userInfo(uid));
            put(row, "fUserName", u.optString("fUserName"));
            put(row, "fDeptName", u.optString("fDeptName"));
            put(row, "fCheckOpinion", "");
            put(row, "fCheckDate", "");
            if (!r.has("fAreaCode")) {
                put(row, "fAreaCode", u.optString("fAreaCode"));
            }
            put(row, "images", r.imageArray());
            s.add("kaoqin", row);
            return new JSONObject();
        });

        s.on("leave/getUserKaoQinCheckList", r -> {
            int status = r.i("fCheckStatus", 3);
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("kaoqin")) {
                if (o.optInt("fBillTypeId") == r.i("fBillTypeId", 1)
                        && s.visibleTo(o, r.s("fLoginUserId"), "fUserId")
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && (status < 0 || status > 2 || o.optInt("fStatus") == status)
                        && StubServer.inDates(o.optString("fBeginDate", o.optString("fReqDate")), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(kaoqinItem(o));
                }
            }
            StubServer.newestFirst(all, "fReqDate");
            return StubServer.paged(all, r);
        });

        s.on("leave/getUserKaoQinList", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("kaoqin")) {
                if (o.optInt("fBillTypeId") == r.i("fBillTypeId", 1) && r.s("fUserId").equals(o.optString("fUserId"))
                        && o.optInt("fStatus") > 0) {
                    all.add(kaoqinItem(o));
                }
            }
            StubServer.newestFirst(all, "fReqDate");
            return StubServer.paged(all, r);
        });

        s.on("leave/getUserKaoQinDetail", r -> {
            JSONObject o = s.mustFind("kaoqin", "fId", r.b64seg(0), "单据不存在");
            JSONObject d = StubServer.pick(o, "fId", "fDays", "fReqDate", "fCheckOpinion", "fDeptName", "fCheckDate",
                    "fEvent", "fLeaveTypeName", "fStatusName", "fStatus", "fUserInfo", "fBeginDate", "fEndDate",
                    "fSummary", "fUserName", "fOutBeginTime", "fOutEndTime", "fBillTypeId");
            put(d, "images", StubServer.orEmpty(o.optJSONArray("images")));
            put(d, "fUserName", o.has("fCheckUserId") ? s.userName(o.optString("fCheckUserId")) : ""); // the app shows it as the approver
            return d;
        });

        s.on("leave/updateUserKaoQin", r -> {
            JSONObject o = s.mustFind("kaoqin", "fId", r.i("fId", 0), "单据不存在");
            int status = r.i("fCheckStatus", 1);
            if (status < 1 || status > 2) {
                throw new Fail("审核状态错误");
            }
            put(o, "fStatus", status);
            put(o, "fStatusName", STATUS[status]);
            put(o, "fCheckOpinion", r.s("fCheckDesc"));
            put(o, "fCheckDate", StubServer.now());
            put(o, "fCheckUserId", r.s("fUserId"));
            return new JSONObject();
        });

        // ---------------------------------------------------------------- picture uploads
        s.on("certificate/addUserCertificate", r -> {
            String uid = r.s("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            if (r.images.isEmpty()) {
                throw new Fail("请选择图片");
            }
            JSONObject row = copy(r.json);
            put(row, "fId", s.nextId("certificates", "fId", 1));
            put(row, "fCertificateTypeId", r.s("fTypeId"));
            put(row, "fCertificateName", s.commonName(8, r.s("fTypeId")));
            put(row, "fMemo", r.s("fDescription"));
            put(row, "fDate", StubServer.now());
            put(row, "fUserInfo", s.userInfo(uid));
            put(row, "fAreaCode", s.userArea(uid));
            put(row, "images", r.imageArray());
            s.add("certificates", row);
            return new JSONObject();
        });

        s.on("certificate/getUserCertificateList", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("certificates")) {
                if (s.visibleTo(o, r.s("fLoginUserId"), "fUserId")
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && (!r.has("fCertificateTypeId") || r.s("fCertificateTypeId").equals(o.optString("fCertificateTypeId")))
                        && StubServer.inDates(o.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(StubServer.pick(o, "fId", "fCertificateName", "fMemo", "images", "fUserInfo", "fDate"));
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });

        // ---------------------------------------------------------------- work tasks
        // fTaskTypeId 1: one task for every user of fAreaCode with job fRoleId; 0: one task for fUserId.
        s.on("WorkTask/addWorkTask", r -> {
            String login = r.s("fLoginUserId");
            if (!r.has("fTitle")) {
                throw new Fail("请输入任务标题");
            }
            List<String> to = assignees(s, r, r.i("fTaskTypeId", 0) == 1);
            for (String uid : to) {
                JSONObject row = obj("fTitle", r.s("fTitle"), "fTaskContent", r.s("fTaskContent"),
                        "fLevelId", r.i("fLevelId", 0), "fLevelName", TASK_LEVEL[r.i("fLevelId", 0)],
                        "fRequestDate", r.s("fRequestDate"), "fStatus", 0, "fStatusName", TASK_STATUS[0],
                        "fUserId", uid, "fAreaCode", s.userArea(uid), "fAssignUserId", login,
                        "fUserInfo", s.userInfo(login), "fDate", StubServer.now(), "fSummary", "", "fIsPic", 0,
                        "images", new JSONArray(), "fProcessDate", "", "fProcessUserInfo", "");
                put(row, "fId", s.nextId("tasks", "fId", 1));
                s.add("tasks", row);
            }
            return obj("count", to.size());
        });

        s.on("WorkTask/updateWorkTask", r -> {
            JSONObject t = s.mustFind("tasks", "fId", r.i("fId", 0), "任务不存在");
            int st = r.i("fStatus", 1);
            put(t, "fStatus", st);
            put(t, "fStatusName", st >= 0 && st < TASK_STATUS.length ? TASK_STATUS[st] : "");
            put(t, "fSummary", r.s("fSummary"));
            put(t, "fWatermark", r.s("fWatermark"));
            put(t, "fProcessDate", StubServer.now());
            put(t, "fProcessUserInfo", s.userInfo(r.s("fUserId")));
            JSONArray imgs = StubServer.orEmpty(t.optJSONArray("images"));
            for (String u : r.images) {
                imgs.put(u);
            }
            put(t, "images", imgs);
            put(t, "fIsPic", imgs.length() > 0 ? 1 : 0);
            return new JSONObject();
        });

        // The user's tasks still to do (status 0 not handled, 1 being handled); page in the path.
        s.on("WorkTask/getWorkTaskProcessList", r -> {
            String uid = r.b64seg(0);
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject t : s.rows("tasks")) {
                if (uid.equals(t.optString("fUserId")) && t.optInt("fStatus") < 2) {
                    all.add(taskItem(t));
                }
            }
            StubServer.newestFirst(all, "fDate");
            return pagedAt(all, StubServer.toInt(r.seg(1), 1));
        });

        s.on("WorkTask/getWorkTaskHistoryList", r -> {
            String login = r.s("fLoginUserId");
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject t : s.rows("tasks")) {
                boolean mine = login.equals(t.optString("fAssignUserId")) || s.visibleTo(t, login, "fUserId");
                if (mine && (!r.has("fUserId") || r.s("fUserId").equals(t.optString("fUserId")))
                        && StubServer.inArea(t.optString("fAreaCode"), r.s("fAreaCode"))
                        && StubServer.inDates(t.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    JSONObject o = taskItem(t);
                    put(o, "fIsPic", t.optInt("fIsPic", 0));
                    put(o, "fProcessDate", t.optString("fProcessDate"));
                    put(o, "fProcessUserInfo", t.optString("fProcessUserInfo"));
                    all.add(o);
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });

        s.on("WorkTask/getWorkTaskImageList", r -> {
            JSONObject t = s.mustFind("tasks", "fId", r.b64seg(0), "任务不存在");
            return StubServer.orEmpty(t.optJSONArray("images"));
        });

        // ---------------------------------------------------------------- duty requests (zha gang / bao gang)
        s.on("InWork/addInWork", r -> {
            String login = r.s("fLoginUserId");
            List<String> to = assignees(s, r, r.has("fAreaCode") && !r.has("fUserId"));
            if (to.isEmpty()) {
                throw new Fail("请选择人员或区域");
            }
            for (String uid : to) {
                JSONObject row = obj("fRequestCondition", r.s("fRequestCondition"), "fRequestRemark", r.s("fRequestRemark"),
                        "fIsUploadPhoto", r.i("fIsUploadPhoto", 0), "fZhaGangTypeId", r.i("fZhaGangTypeId", 0),
                        "fRequestPhoto", r.i("fIsUploadPhoto", 0) == 1 ? "需要拍照" : "无需拍照",
                        "fRequestUserId", login, "fRequestUserInfo", s.userInfo(login), "fRequestDate", StubServer.now(),
                        "fUserId", uid, "fAreaCode", s.userArea(uid), "fStatus", 0,
                        "fDailyUserInfo", "", "fDailyDate", "", "fDailyAddress", "", "fDailyRemark", "", "fPicture", "");
                put(row, "fId", s.nextId("inworks", "fId", 1));
                s.add("inworks", row);
            }
            return new JSONObject();
        });

        // fDataTypeId: 1 reported, 2 still open, anything else all.
        s.on("InWork/getInWorkHistoryList", r -> {
            int type = r.i("fDataTypeId", 0);
            String login = r.s("fLoginUserId");
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("inworks")) {
                boolean mine = login.equals(o.optString("fRequestUserId")) || s.visibleTo(o, login, "fUserId");
                if (mine && (type != 1 || o.optInt("fStatus") == 1) && (type != 2 || o.optInt("fStatus") == 0)
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && StubServer.inArea(o.optString("fAreaCode"), r.s("fAreaCode"))
                        && StubServer.inDates(o.optString("fRequestDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(o);
                }
            }
            StubServer.newestFirst(all, "fRequestDate");
            return StubServer.paged(all, r);
        });

        // The user's latest open request, as an object; refused when none is open.
        s.on("InWork/getInWorkBaoGangList", r -> {
            String uid = r.b64seg(0);
            List<JSONObject> open = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("inworks")) {
                if (uid.equals(o.optString("fUserId")) && o.optInt("fStatus") == 0) {
                    open.add(o);
                }
            }
            StubServer.newestFirst(open, "fRequestDate");
            if (open.isEmpty()) {
                throw new Fail("暂无上岗申请");
            }
            return StubServer.pick(open.get(0), "fId", "fRequestRemark", "fRequestDate",
                    "fRequestCondition", "fRequestUserInfo", "fRequestPhoto", "fIsUploadPhoto");
        });

        s.on("InWork/updateInWorkBaoGang", r -> {
            JSONObject o = s.mustFind("inworks", "fId", r.i("fId", 0), "上岗申请不存在");
            if (o.optInt("fIsUploadPhoto") == 1 && r.images.isEmpty()) {
                throw new Fail("请拍照上传");
            }
            put(o, "fStatus", 1);
            put(o, "fDailyUserInfo", s.userInfo(r.s("fUserId")));
            put(o, "fDailyDate", StubServer.now());
            put(o, "fDailyAddress", r.s("fAddress"));
            put(o, "fDailyRemark", r.s("fDailyRemark"));
            put(o, "fLatitude", r.d("fLatitude"));
            put(o, "fLongitude", r.d("fLongitude"));
            put(o, "fPicture", r.images.isEmpty() ? "" : r.images.get(0));
            put(o, "images", r.imageArray());
            return new JSONObject();
        });

        // ---------------------------------------------------------------- complaints (fBillType 0 quality, 1 logistics, 2 service)
        s.on("complaint/addComplaint", r -> {
            String uid = r.s("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            if (!r.has("fTheme")) {
                throw new Fail("请输入投诉主题");
            }
            int type = r.i("fBillType", 0);
            JSONObject row = copy(r.json);
            put(row, "fId", s.nextId("complaints", "fId", 1));
            put(row, "fBillTypeId", type);
            put(row, "fComplaintTypeName", s.commonName(80 + type, r.s("fComplaintTypeId")));
            put(row, "fComplaintLevelName", s.commonName(5, r.s("fComplaintLevelId")));
            JSONObject c = s.find("customers", "fCustomerId", r.s("fCustomerId"));
            put(row, "fCustomerName", c == null ? "" : c.optString("fCustomerName"));
            put(row, "fDeptName", s.commonName(83, r.s("fDeptId")));
            put(row, "fUserName", s.userName(uid));
            put(row, "fUserInfo", s.userInfo(uid));
            put(row, "fDate", StubServer.now());
            put(row, "fComplaintInfo", r.s("fQuestion"));
            put(row, "fCheckName", "待处理");
            put(row, "checks", new JSONArray());
            put(row, "images", r.imageArray());
            s.add("complaints", row);
            return new JSONObject();
        });

        s.on("complaint/getComplaintList", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("complaints")) {
                if (o.optInt("fBillTypeId") == r.i("fBillTypeId", 0)
                        && s.visibleTo(o, r.s("fLoginUserId"), "fUserId")
                        && (!r.has("fUserId") || r.s("fUserId").equals(o.optString("fUserId")))
                        && (!r.has("fCustomerId") || r.s("fCustomerId").equals(o.optString("fCustomerId")))
                        && (!r.has("fComplaintTypeId") || r.s("fComplaintTypeId").equals(o.optString("fComplaintTypeId")))
                        && StubServer.inDates(o.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(StubServer.pick(o, "fId", "fUserName", "fComplaintInfo", "fDate", "fCheckName", "fTheme"));
                }
            }
            StubServer.newestFirst(all, "fDate");
            return StubServer.paged(all, r);
        });

        s.on("complaint/getComplaintDetail", r -> {
            JSONObject o = copy(s.mustFind("complaints", "fId", r.b64seg(0), "投诉不存在"));
            put(o, "images", StubServer.orEmpty(o.optJSONArray("images")));
            put(o, "checks", StubServer.orEmpty(o.optJSONArray("checks")));
            return o;
        });
    }

    private static String leaveTypeName(StubServer s, int billType, String typeId) {
        if (billType == 1) {
            return s.commonName(93, typeId);
        }
        if (billType == 2) {
            return s.commonName(94, typeId);
        }
        String n = s.commonName(95, typeId);
        return n.isEmpty() ? "外出" : n;
    }

    private static JSONObject kaoqinItem(JSONObject o) {
        return StubServer.pick(o, "fId", "fDays", "fEvent", "fLeaveTypeName", "fStatusName", "fStatus", "fUserInfo",
                "fBeginDate", "fEndDate", "fReqDate", "fBillTypeId", "fUserId");
    }

    private static JSONObject taskItem(JSONObject t) {
        return StubServer.pick(t, "fId", "fRequestDate", "fLevelName", "fStatusName", "fStatus", "fSummary", "fUserInfo",
                "fDate", "fTitle", "fTaskContent", "fUserId");
    }

    /** fUserId alone, or every user of fAreaCode with job fRoleId (common type 95) when byArea. */
    private static List<String> assignees(StubServer s, Req r, boolean byArea) {
        List<String> to = new ArrayList<String>();
        if (byArea) {
            for (JSONObject u : s.rows("users")) {
                if (r.has("fAreaCode") && StubServer.inArea(u.optString("fAreaCode"), r.s("fAreaCode"))
                        && r.s("fRoleId").equals(u.optString("fRoleId")) && !u.optString("fUserId").equals(r.s("fLoginUserId"))) {
                    to.add(u.optString("fUserId"));
                }
            }
        } else if (s.user(r.s("fUserId")) != null) {
            to.add(r.s("fUserId"));
        }
        if (to.isEmpty()) {
            throw new Fail("请选择执行人");
        }
        return to;
    }

    private static JSONObject pagedAt(List<JSONObject> all, int page) {
        int index = Math.max(1, page);
        int from = Math.min(all.size(), (index - 1) * 10);
        int to = Math.min(all.size(), from + 10);
        return obj("isLastPage", to >= all.size() ? 1 : 0, "list", StubServer.arr(all.subList(from, to)));
    }
}
