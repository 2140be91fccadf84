/*
 * Backend replacement (see Backend.java): the endpoints of the app's recharge screens. Besides the admin service
 * (MakeRecharge, Commission_Details) it answers the operator lookup by number prefix and the plan API (R-Offers,
 * tariff plans, DTH plans and DTH customer info) from the data file's reference data.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RechargeApi {

    static void register(Backend b) {
        Store s = b.store;
        // RR, PP, STV, DTH and BP (bill payments) alike: the wallet pays the amount less the commission
        b.route("MakeRecharge", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            double amount;
            try {
                amount = Double.parseDouble(r.get("Amount"));
            } catch (NumberFormatException e) {
                return Store.status(false, "Invalid Amount.");
            }
            if (amount <= 0 || r.get("RechargeNumber").isEmpty() || r.get("ServiceName").isEmpty()) {
                return Store.status(false, "Invalid Recharge Request.");
            }
            JSONObject t = s.recharge(acct, r.get("RechargeType"), r.get("ServiceName"), r.get("RechargeNumber"), amount,
                    System.currentTimeMillis());
            if (t == null) return Store.status(false, "Insufficient Balance. Your balance is Rs " + acct.getString("Balance"));
            return Store.status(true, "Recharge Successful. " + t.getString("ServiceName") + " " + t.getString("MobileNo")
                    + " Rs " + t.getString("Amount") + ", Txn Id " + t.getString("TransactionId")
                    + ". Balance Rs " + t.getString("ClosingBal"));
        });
    
        // every operator's rate; guests (no credentials, User=Guest) see them too
        b.route("Commission_Details", r -> {
            if (s.auth(r) == null && !(r.get("MobileNo").isEmpty() && r.get("User").equalsIgnoreCase("Guest"))) {
                return Store.status(false, "Invalid User Credentials.");
            }
            JSONArray ops = s.data.getJSONArray("operators"), out = new JSONArray();
            for (int i = 0; i < ops.length(); i++) {
                JSONObject op = ops.getJSONObject(i);
                out.put(new JSONObject().put("Service", op.getString("Service")).put("Offer", op.getString("Commission")));
            }
            return out.toString();
        });
        // operator and circle of a mobile number, by the longest prefix of the data file's table
        b.routePrefix("/rest/operators/mapping/v3/", r -> {
            String number = r.path.substring(r.path.lastIndexOf('/') + 1);
            JSONArray table = s.data.getJSONArray("operatorPrefixes");
            JSONObject best = null;
            for (int i = 0; i < table.length(); i++) {
                JSONObject p = table.getJSONObject(i);
                if (number.startsWith(p.getString("prefix"))
                        && (best == null || p.getString("prefix").length() > best.getString("prefix").length())) best = p;
            }
            JSONObject out = new JSONObject();
            if (best != null) {
                out.put(best.getString("type"), new JSONObject().put("operatorId", best.getString("operatorId"))
                        .put("circleId", best.getString("circleId")));
            }
            return out.toString();
        });
        b.route("ROFFER", r -> {
            Map<String, String> q = r.pipe("Url");
            JSONArray records = new JSONArray();
            for (JSONObject o : matching(s, "roffers", q.get("operator"))) {
                if (!o.has("tel") || o.getString("tel").equals(q.get("tel"))) {
                    records.put(new JSONObject().put("rs", o.getString("rs")).put("desc", o.getString("desc")));
                }
            }
            return planAnswer(q, records.length() == 0 ? null : records, "No offer for this number");
        });
        b.route("SIMPLE", r -> {
            Map<String, String> q = r.pipe("Url");
            JSONObject records = new JSONObject();
            for (JSONObject o : matching(s, "plans", q.get("operator"))) {
                if (o.getString("circle").equalsIgnoreCase(String.valueOf(q.get("cricle"))) || o.getString("circle").equals("ALL")) {
                    if (!records.has(o.getString("category"))) records.put(o.getString("category"), new JSONArray());
                    records.getJSONArray(o.getString("category")).put(new JSONObject().put("rs", o.getString("rs"))
                            .put("desc", o.getString("desc")).put("validity", o.getString("validity"))
                            .put("last_update", o.getString("last_update")));
                }
            }
            return planAnswer(q, records.length() == 0 ? null : records, "No plan for this operator and circle");
        });
        b.route("DTH", r -> {
            Map<String, String> q = r.pipe("Url");
            JSONObject records = new JSONObject();
            for (JSONObject o : matching(s, "dthPlans", q.get("operator"))) {
                if (!records.has(o.getString("category"))) records.put(o.getString("category"), new JSONArray());
                records.getJSONArray(o.getString("category")).put(new JSONObject().put("rs", o.getJSONObject("rs"))
                        .put("desc", o.getString("desc")).put("plan_name", o.getString("plan_name"))
                        .put("last_update", o.getString("last_update")));
            }
            return planAnswer(q, records.length() == 0 ? null : records, "No plan for this operator");
        });
        // the subscriber's record; its balance grows by the DTH recharges made to it here
        b.route("DTH_CUSTOMER_INFO", r -> {
            Map<String, String> q = r.pipe("Url");
            JSONArray records = new JSONArray();
            for (JSONObject o : matching(s, "dthCustomers", q.get("operator"))) {
                if (!o.getString("tel").equals(q.get("tel"))) continue;
                double balance = o.getDouble("Balance");
                synchronized (s) {
                    for (JSONObject t : s.txns) {
                        if (t.getString("ServiceType").equals("DTH") && t.getString("ServiceName").equals(o.getString("service"))
                                && t.getString("MobileNo").equals(o.getString("tel"))) balance += t.getDouble("Amount");
                    }
                }
                JSONObject rec = new JSONObject(o.toString()).put("Balance", Store.money(balance));
                rec.remove("operator");
                rec.remove("service");
                rec.remove("tel");
                records.put(rec);
            }
            return planAnswer(q, records.length() == 0 ? null : records, "No customer with this number");
        });
    }

    /** The entries of a data file list whose "operator" is this one. */
    private static List<JSONObject> matching(Store s, String list, String operator) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = s.data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("operator").equalsIgnoreCase(String.valueOf(operator))) out.add(all.getJSONObject(i));
        }
        return out;
    }

    /** The plan API's answer: the asked number and operator with the records, or a status 0 with why there are none. */
    private static String planAnswer(Map<String, String> q, Object records, String none) throws JSONException {
        JSONObject out = new JSONObject().put("tel", q.containsKey("tel") ? q.get("tel") : "").put("operator", q.get("operator"));
        if (records == null) return out.put("status", 0).put("desc", none).toString();
        return out.put("records", records).put("status", 1).toString();
    }
}
