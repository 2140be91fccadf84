/* Backend replacement (see Backend.java): the endpoints of the app's recharge screens. */
package backend;

import org.json.JSONObject;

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
    }
}
