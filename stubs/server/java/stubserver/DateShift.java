// A stand-in for the company's dm_erp server, written for tests and local runs: moves the data's dates to today.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * data.json is written as of its "dataDate". On load every "yyyy-MM-dd[ HH:mm:ss]" value is moved by the days
 * between dataDate and today, and every bare "yyyy-MM" value by the months between them, so the sample orders of
 * "today" and "this month" fall on the real today (or on -Dstubserver.today).
 */
final class DateShift {
    private static final Pattern DAY = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?$");
    private static final Pattern MONTH = Pattern.compile("^\\d{4}-\\d{2}$");

    private DateShift() {
    }

    static void apply(JSONObject data, Date today) {
        String base = data.optString("dataDate", "");
        if (base.length() < 10) {
            return;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date from = f.parse(base);
            Date to = f.parse(f.format(today));
            long days = Math.round((to.getTime() - from.getTime()) / 86400000.0);
            Calendar a = Calendar.getInstance();
            a.setTime(from);
            Calendar b = Calendar.getInstance();
            b.setTime(to);
            int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
            if (days == 0 && months == 0) {
                return;
            }
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (!"dataDate".equals(k) && !"pages".equals(k) && !"appVersion".equals(k)) {
                    walk(data.opt(k), (int) days, months);
                }
            }
            data.put("dataDate", f.format(to));
        } catch (ParseException e) {
            throw new IllegalStateException("dataDate must be yyyy-MM-dd", e);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void walk(Object node, int days, int months) throws org.json.JSONException {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            Iterator<String> it = o.keys();
            java.util.List<String> keys = new java.util.ArrayList<String>();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            for (String k : keys) {
                Object v = o.opt(k);
                if (v instanceof String) {
                    o.put(k, shift((String) v, days, months));
                } else {
                    walk(v, days, months);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                Object v = a.opt(i);
                if (v instanceof String) {
                    a.put(i, shift((String) v, days, months));
                } else {
                    walk(v, days, months);
                }
            }
        }
    }

    static String shift(String v, int days, int months) {
        try {
            if (DAY.matcher(v).matches()) {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(v.substring(0, 10)));
                c.add(Calendar.DAY_OF_MONTH, days);
                return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + v.substring(10);
            }
            if (MONTH.matcher(v).matches()) {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM").parse(v));
                c.add(Calendar.MONTH, months);
                return new SimpleDateFormat("yyyy-MM").format(c.getTime());
            }
        } catch (ParseException e) {
            return v;
        }
        return v;
    }
}
