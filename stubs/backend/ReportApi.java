/* Backend replacement (see Backend.java): the endpoints of the app's report screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ReportApi {

    private static final String DENIED = "Invalid User Credentials.";
    private static final String[] DAILY = {"WalletP", "RevertP", "Recharge", "Refund", "WithDrawal", "Surcharge_AmountP",
            "Surcharge_AmountM", "Commission_AmountP", "Commission_AmountM", "REFERRAL_COMMISSIONP", "REFERRAL_COMMISSIONM"};

    static void register(Backend b) {
        Store s = b.store;
        // the account's latest recharges, recordcnt of them
        b.route("Last5", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            List<JSONObject> mine = s.of(s.txns, acct);
            int count = r.get("recordcnt").matches("\\d+") ? Integer.parseInt(r.get("recordcnt")) : mine.size();
            return rows(mine.subList(0, Math.min(count, mine.size())));
        });
        // recharges by number (recharged number, recharge id or transaction id) and/or by dates
        b.route("getRechargesBySearch", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            String number = r.get("searchMobileNo");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : s.of(s.txns, acct)) {
                boolean match = number.isEmpty() || number.equals(t.getString("MobileNo")) || number.equals(t.getString("Id"))
                        || number.equals(t.getString("TransactionId"));
                if (match && Store.inRange(t.getLong("Time"), r)) found.add(t);
            }
            return rows(found);
        });
        b.route("Register_Complain", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            for (JSONObject t : s.of(s.txns, acct)) {
                if (!t.getString("Id").equals(r.get("RechargeId"))) continue;
                long now = System.currentTimeMillis();
                String no = String.valueOf(s.nextId());
                JSONObject c = new JSONObject().put("autono", no).put("rechargeid", t.getString("Id"))
                        .put("User", acct.getString("MobileNo")).put("username", acct.optString("UserName"))
                        .put("mobileno", t.getString("MobileNo")).put("status", "PENDING").put("remark", r.get("Remark"))
                        .put("resolved_remark", "").put("complain_date", stamp(now)).put("resolved_date", "")
                        .put("resolved_time", "").put("Time", now);
                synchronized (s) {
                    s.list("complaints").add(c);
                }
                return Store.status(true, "Complain registered. Complain No " + no + ".");
            }
            return Store.status(false, "Invalid Recharge Id.");
        });
        b.route("View_Complain", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            return rows(inRange(s.of(s.list("complaints"), acct), r));
        });
        // every wallet entry: credits "Cr", debits "Dr"
        b.route("View_Statement", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            return rows(inRange(s.of(s.ledger, acct), r));
        });
        // the wallet's credits and debits other than recharges (loads, transfers...)
        b.route("View_CrDrDetail", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            JSONArray out = new JSONArray();
            for (JSONObject e : inRange(s.of(s.ledger, acct), r)) {
                if (!e.optString("RechargeId").isEmpty()) continue;
                out.put(Store.shown(e).put("Status", e.optString("Status", "SUCCESS"))
                        .put("TransId", e.optString("TransId", e.getString("CrDrId"))));
            }
            return out.toString();
        });
        // one row a day: opening and closing balance and the day's sums by kind of entry
        b.route("Daily_Statement", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            Map<String, JSONObject> days = new LinkedHashMap<>();
            SimpleDateFormat dayOf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (JSONObject e : inRange(s.of(s.ledger, acct), r)) {
                String day = dayOf.format(new Date(e.getLong("Time")));
                JSONObject d = days.get(day);
                if (d == null) {
                    d = new JSONObject().put("CreatedDate", Store.date(Store.day(day, false)))
                            .put("Closing_Balance", e.getString("Closing_Balance"));
                    for (String k : DAILY) d.put(k, 0.0);
                    days.put(day, d);
                }
                d.put("Opening_Balance", e.getString("Opening_Balance"));
                add(d, e);
            }
            JSONArray out = new JSONArray();
            for (JSONObject d : days.values()) {
                for (String k : DAILY) d.put(k, Store.money(d.getDouble(k)));
                out.put(d);
            }
            return out.toString();
        });
        // the commission and surcharge earned on each operator's recharges
        b.route("Service_Wise_Earnings", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, DENIED);
            Map<String, double[]> sums = new LinkedHashMap<>();
            for (JSONObject t : inRange(s.of(s.txns, acct), r)) {
                if (t.getString("Status").toUpperCase().contains("FAIL")) continue;
                double[] sum = sums.computeIfAbsent(t.getString("ServiceName"), k -> new double[2]);
                sum[0] += t.getDouble("Commission_Value");
                sum[1] += t.getDouble("Surcharge_Value");
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, double[]> e : sums.entrySet()) {
                out.put(new JSONObject().put("ServiceName", e.getKey()).put("Commission", Store.money(e.getValue()[0]))
                        .put("Surcharge", Store.money(e.getValue()[1])));
            }
            return out.toString();
        });
        // the operators' rates
        b.route("MyCommission_Details", r -> {
            if (s.auth(r) == null) return Store.status(false, DENIED);
            JSONArray out = new JSONArray();
            for (JSONObject op : operators(s)) {
                out.put(new JSONObject().put("ServiceName", op.getString("Service"))
                        .put("Commission", Store.money(op.optDouble("Commission", 0)))
                        .put("Surcharge", Store.money(op.optDouble("Surcharge", 0))));
            }
            return out.toString();
        });
        // the operators' rates grouped by service type
        b.route("MyCommission_TypeWise_Details", r -> {
            if (s.auth(r) == null) return Store.status(false, DENIED);
            Map<String, JSONArray> types = new LinkedHashMap<>();
            for (JSONObject op : operators(s)) {
                boolean flat = op.optString("Flat").equalsIgnoreCase("True");
                String offer = Store.money(op.optDouble("Commission", 0));
                types.computeIfAbsent(op.getString("ServiceType"), k -> new JSONArray()).put(new JSONObject()
                        .put("ServiceName", op.getString("Service")).put("Offer", offer).put("Flat", flat ? "True" : "False")
                        .put("Percentage", flat ? "0.00" : offer));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> e : types.entrySet()) {
                out.put(new JSONObject().put("SeviceType", e.getKey()).put("data", e.getValue()));
            }
            return out.toString();
        });
        // the amount slabs of the data file ("slabs")
        b.route("GetSlabWise_List", r -> {
            if (s.auth(r) == null) return Store.status(false, DENIED);
            return s.data.getJSONArray("slabs").toString();
        });
    }

    /** Adds a ledger entry to its day's sums. */
    private static void add(JSONObject d, JSONObject e) throws JSONException {
        boolean credit = e.getString("TransType").equals("Cr");
        String type = e.optString("Type");
        double total = e.getDouble("Total_Amount");
        if (type.equalsIgnoreCase("Referral")) {
            sum(d, credit ? "REFERRAL_COMMISSIONP" : "REFERRAL_COMMISSIONM", total);
        } else if (credit && type.equalsIgnoreCase("Revert")) {
            sum(d, "RevertP", total);
        } else if (credit && type.equalsIgnoreCase("Refund")) {
            sum(d, "Refund", total);
            sum(d, "Surcharge_AmountM", e.optDouble("Surcharge_Amount", 0));
            sum(d, "Commission_AmountM", e.optDouble("Commission_Amount", 0));
        } else if (!credit && !e.optString("RechargeId").isEmpty()) {
            sum(d, "Recharge", e.getDouble("Amount"));
            sum(d, "Surcharge_AmountP", e.optDouble("Surcharge_Amount", 0));
            sum(d, "Commission_AmountP", e.optDouble("Commission_Amount", 0));
        } else {
            sum(d, credit ? "WalletP" : "WithDrawal", total);
        }
    }

    private static void sum(JSONObject d, String key, double value) throws JSONException {
        d.put(key, d.getDouble(key) + value);
    }

    private static List<JSONObject> inRange(List<JSONObject> list, Backend.Request r) throws JSONException {
        List<JSONObject> in = new ArrayList<>();
        for (JSONObject o : list) {
            if (Store.inRange(o.getLong("Time"), r)) in.add(o);
        }
        return in;
    }

    private static List<JSONObject> operators(Store s) throws JSONException {
        List<JSONObject> ops = new ArrayList<>();
        JSONArray list = s.data.getJSONArray("operators");
        for (int i = 0; i < list.length(); i++) ops.add(list.getJSONObject(i));
        return ops;
    }

    private static String rows(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.put(Store.shown(o));
        return out.toString();
    }

    private static String stamp(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }
}
