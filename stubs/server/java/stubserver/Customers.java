// A stand-in for the company's dm_erp server, written for tests and local runs: customers, competitors, shops.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;

/**
 * Existing customers (customers, their contacts in linkmen), competing customers (competing) and shops (shops;
 * fIsCheck true = a checked system shop, false = added on the phone and not yet checked).
 */
final class Customers {
    private Customers() {
    }

    static final String[] CUSTOMER_KEYS = {"fCustomerName", "fLegalMan", "fLevelId", "fCustomerTypeId", "fAreaCode",
        "fCityId", "fCityCode", "fAddress", "fTel", "fax", "fWebsite", "fMail", "fIsStop", "fDeliveryAddress",
        "fBusinessLocation", "fRemarks", "fGPSAddress", "fLongitude", "fLatitude"};

    static void register(final StubServer s) {
        // fDataTypeId 0 existing, 1 competing, 2 both; within the login user's area.
        s.on("customer/getCustomerList", r -> {
            int type = r.i("fDataTypeId", 0);
            String scope = s.userArea(r.s("fLoginUserId"));
            double lat = r.d("fLatitude");
            double lon = r.d("fLongitude");
            List<JSONObject> all = new ArrayList<JSONObject>();
            List<JSONObject> src = new ArrayList<JSONObject>();
            if (type != 1) {
                src.addAll(s.rows("customers"));
            }
            if (type != 0) {
                src.addAll(s.rows("competing"));
            }
            for (JSONObject c : src) {
                if (StubServer.inArea(c.optString("fAreaCode"), scope)
                        && StubServer.inArea(c.optString("fAreaCode"), r.s("fAreaCode"))
                        && contains(c.optString("fCustomerName"), r.s("fCustomerName"))
                        && contains(c.optString("fLegalMan"), r.s("fLegalMan"))
                        && (!r.has("fCustomerTypeId") || r.s("fCustomerTypeId").equals(c.optString("fCustomerTypeId")))) {
                    double km = StubServer.km(lat, lon, c.optDouble("fLatitude", 0), c.optDouble("fLongitude", 0));
                    JSONObject o = obj("fCustId", c.optString("fCustomerId"), "fCustName", c.optString("fCustomerName"),
                            "fAreaCode", c.optString("fAreaCode"), "fAreaName", s.areaName(c.optString("fAreaCode")),
                            "fLevelName", s.commonName(92, c.optString("fLevelId")), "fAddress", c.optString("fAddress"),
                            "fDistance", StubServer.distanceText(km), "km", km,
                            "fCityName", s.areaName(c.optString("fCityCode", c.optString("fCityId"))),
                            "fCustTypeName", s.commonName(90, c.optString("fCustomerTypeId")),
                            "fLongitude", c.optDouble("fLongitude", 0), "fLatitude", c.optDouble("fLatitude", 0));
                    all.add(o);
                }
            }
            if (lat != 0 || lon != 0) {
                byDistance(all);
            }
            return StubServer.paged(all, r);
        });

        s.on("customer/getCustomerDetail", r -> {
            JSONObject c = s.mustFind("customers", "fCustomerId", r.b64seg(0), "客户不存在");
            JSONObject o = copy(c);
            put(o, "fCustomerId", c.optInt("fCustomerId"));
            put(o, "fLevelName", s.commonName(92, c.optString("fLevelId")));
            put(o, "fTypeName", s.commonName(90, c.optString("fCustomerTypeId")));
            put(o, "fAreaId", c.optString("fAreaCode"));
            put(o, "fAreaName", s.areaName(c.optString("fAreaCode")));
            put(o, "fCityId", c.optInt("fCityId", 0));
            put(o, "fCityName", s.areaName(c.optString("fCityCode")));
            put(o, "fIsStop", c.optInt("fIsStop", 0));
            put(o, "fIsStopName", c.optInt("fIsStop", 0) == 0 ? "合作" : "不合作");
            JSONArray men = new JSONArray();
            for (JSONObject m : s.rows("linkmen")) {
                if (m.optString("fCustomerId").equals(c.optString("fCustomerId"))) {
                    men.put(StubServer.pick(m, "fSysId", "fRemarks", "fLinkMan", "fTel", "fMail", "fPosition", "fDept"));
                }
            }
            put(o, "linkman", men);
            return o;
        });

        s.on("customer/updateCustomer", r -> {
            JSONObject c = s.mustFind("customers", "fCustomerId", r.s("fCustomerId"), "客户不存在");
            if (r.json.has("fCustomerName") && !r.has("fCustomerName")) {
                throw new Fail("请输入客户名称");
            }
            for (String k : CUSTOMER_KEYS) {
                if (r.json.has(k)) {
                    put(c, k, r.json.opt(k));
                }
            }
            return new JSONObject();
        });

        // fTypeId 0 add (answers {fSysId}), 1 update, 2 delete. The app sends fEmail, reads fMail.
        s.on("customer/saveCustomerLinkMan", r -> {
            int type = r.i("fTypeId", 0);
            if (type == 2) {
                if (!s.remove("linkmen", "fSysId", r.i("fSysId", 0))) {
                    throw new Fail("联系人不存在");
                }
                return new JSONObject();
            }
            if (!r.has("fLinkMan")) {
                throw new Fail("请输入联系人");
            }
            JSONObject m;
            if (type == 1) {
                m = s.mustFind("linkmen", "fSysId", r.i("fSysId", 0), "联系人不存在");
            } else {
                s.mustFind("customers", "fCustomerId", r.s("fCustomerId"), "客户不存在");
                m = obj("fSysId", s.nextId("linkmen", "fSysId", 1), "fCustomerId", StubServer.toInt(r.s("fCustomerId"), 0));
                s.add("linkmen", m);
            }
            put(m, "fLinkMan", r.s("fLinkMan"));
            put(m, "fDept", r.s("fDept"));
            put(m, "fPosition", r.s("fPosition"));
            put(m, "fTel", r.s("fTel"));
            put(m, "fMail", r.has("fEmail") ? r.s("fEmail") : r.s("fMail"));
            put(m, "fRemarks", r.s("fRemarks"));
            return obj("fSysId", m.optInt("fSysId"));
        });

        // ---------------------------------------------------------------- competing customers
        s.on("competing/addCompeting", r -> {
            if (!r.has("fCustomerName")) {
                throw new Fail("请输入客户名称");
            }
            JSONObject row = copy(r.json);
            put(row, "fCustomerId", s.nextId("competing", "fCustomerId", 5001));
            put(row, "fDate", StubServer.now());
            put(row, "images", r.imageArray());
            s.add("competing", row);
            return obj("fCustomerId", row.optInt("fCustomerId"));
        });

        s.on("competing/getCompetingCustomerDetail", r -> {
            JSONObject c = s.mustFind("competing", "fCustomerId", r.b64seg(0), "客户不存在");
            JSONObject o = copy(c);
            put(o, "fCustomerId", c.optInt("fCustomerId"));
            put(o, "fLevelName", s.commonName(92, c.optString("fLevelId")));
            put(o, "fCategoryName", s.commonName(6, c.optString("fCategoryId")));
            put(o, "fTypeName", s.commonName(90, c.optString("fCustomerTypeId")));
            put(o, "fAreaId", c.optString("fAreaCode"));
            put(o, "fAreaName", s.areaName(c.optString("fAreaCode")));
            put(o, "fCityId", c.optString("fCityId"));
            put(o, "fCityName", s.areaName(c.optString("fCityId")));
            put(o, "images", StubServer.orEmpty(c.optJSONArray("images")));
            return o;
        });

        s.on("competing/updateCompeting", r -> {
            JSONObject c = s.mustFind("competing", "fCustomerId", r.i("fId", 0), "客户不存在");
            JSONObject in = copy(r.json);
            in.remove("fId");
            in.remove("fIsCompress");
            StubServer.merge(c, in);
            addImages(c, r);
            return new JSONObject();
        });

        // ---------------------------------------------------------------- shops
        s.on("shop/addMobileShop", r -> {
            if (!r.has("fShopName")) {
                throw new Fail("请输入网点名称");
            }
            JSONObject row = copy(r.json);
            row.remove("fIsCompress");
            put(row, "fShopId", s.nextId("shops", "fShopId", 2001));
            put(row, "fIsCheck", false);
            put(row, "fDate", StubServer.now());
            put(row, "images", r.imageArray());
            s.add("shops", row);
            return obj("fShopId", row.optInt("fShopId"));
        });

        s.on("shop/updateMobileShopOrSysShop", r -> {
            JSONObject sh = s.mustFind("shops", "fShopId", r.s("fShopId"), "网点不存在");
            JSONObject in = copy(r.json);
            in.remove("fShopId");
            in.remove("fIsCheck");
            in.remove("fIsCompress");
            StubServer.merge(sh, in);
            addImages(sh, r);
            return new JSONObject();
        });

        // fDataTypeId 0 all, 1 checked (existing), 2 unchecked.
        s.on("shop/getShopList", r -> StubServer.paged(shopList(s, r, r.s("fShopName")), r));

        // fDataTypeId 3 (GetShopListTask, the live caller): a bare array of the shops near the point;
        // without it (GetPeripheryShopTask): the paged object.
        s.on("shop/getPeripheryShop", r -> {
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (JSONObject o : shopList(s, r, r.s("fKeyWords"))) {
                if (r.d("fLatitude") == 0 && r.d("fLongitude") == 0 || o.optDouble("km", 0) <= 5.0) {
                    near.add(o);
                }
            }
            return r.json.has("fDataTypeId") ? StubServer.arr(StubServer.pageOf(near, r)) : StubServer.paged(near, r);
        });

        s.on("shop/getMobileShopOrSysShopDetail", r -> {
            JSONObject sh = s.mustFind("shops", "fShopId", r.s("fShopId"), "网点不存在");
            JSONObject o = copy(sh);
            put(o, "fShopId", sh.optString("fShopId"));
            JSONObject c = s.find("customers", "fCustomerId", sh.optString("fCustomerId"));
            put(o, "fCustomerName", c == null ? "" : c.optString("fCustomerName"));
            put(o, "fShopTypeName", s.commonName(91, sh.optString("fShopTypeId")));
            put(o, "fShopLevelName", s.commonName(7, sh.optString("fShopLevelId")));
            put(o, "fCityId", sh.optInt("fCityId", 0));
            put(o, "fCityName", s.areaName(sh.optString("fCityCode")));
            put(o, "fAreaId", sh.optString("fAreaCode"));
            put(o, "fAreaName", s.areaName(sh.optString("fAreaCode")));
            put(o, "images", StubServer.orEmpty(sh.optJSONArray("images")));
            return o;
        });
    }

    static List<JSONObject> shopList(StubServer s, Req r, String name) {
        int type = r.i("fDataTypeId", 0);
        String scope = s.userArea(r.s("fLoginUserId"));
        double lat = r.d("fLatitude");
        double lon = r.d("fLongitude");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject sh : s.rows("shops")) {
            boolean checked = sh.optBoolean("fIsCheck", false);
            if ((type == 1 && !checked) || (type == 2 && checked)) {
                continue;
            }
            JSONObject c = s.find("customers", "fCustomerId", sh.optString("fCustomerId"));
            if (StubServer.inArea(sh.optString("fAreaCode"), scope)
                    && StubServer.inArea(sh.optString("fAreaCode"), r.s("fAreaCode"))
                    && (!r.has("fCustomerCode") || r.s("fCustomerCode").equals(sh.optString("fCustomerId")))
                    && contains(sh.optString("fShopName"), name)) {
                double km = StubServer.km(lat, lon, sh.optDouble("fLatitude", 0), sh.optDouble("fLongitude", 0));
                all.add(obj("fCustId", sh.optString("fShopId"), "fShopId", sh.optString("fShopId"),
                        "fCustName", sh.optString("fShopName"), "fAreaName", s.areaName(sh.optString("fAreaCode")),
                        "fLevelName", s.commonName(7, sh.optString("fShopLevelId")), "fAddress", sh.optString("fAddress"),
                        "fDistance", StubServer.distanceText(km), "km", km, "fCityName", s.areaName(sh.optString("fCityCode")),
                        "fCustTypeName", s.commonName(91, sh.optString("fShopTypeId")), "fIsCheck", checked,
                        "fLongitude", sh.optDouble("fLongitude", 0), "fLatitude", sh.optDouble("fLatitude", 0),
                        "fOwnedCustomer", c == null ? "" : c.optString("fCustomerName")));
            }
        }
        if (lat != 0 || lon != 0) {
            byDistance(all);
        }
        return all;
    }

    static boolean contains(String value, String text) {
        return text == null || text.isEmpty() || (value != null && value.contains(text));
    }

    static void byDistance(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.optDouble("km", 0), b.optDouble("km", 0));
            }
        });
    }

    /** Appends the request's uploaded images to row.images. */
    static void addImages(JSONObject row, Req r) {
        JSONArray imgs = StubServer.orEmpty(row.optJSONArray("images"));
        for (String u : r.images) {
            imgs.put(u);
        }
        put(row, "images", imgs);
    }
}
