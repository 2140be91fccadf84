/* Backend replacement (see Backend.java): the endpoints of the app's wallet screens. */
package backend;

import org.json.JSONObject;

class WalletApi {

    static void register(Backend b) {
        Store s = b.store;
        b.route("BalUpdate", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            return new JSONObject().put("Status", "True")
                    .put("Data", new JSONObject().put("Balance", acct.getString("Balance"))).toString();
        });
    }
}
