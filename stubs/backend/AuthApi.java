/* Backend replacement (see Backend.java): the endpoints of the app's sign-in and account screens. */
package backend;

class AuthApi {

    static void register(Backend b) {
        Store s = b.store;
        // "False": the number is registered (go to the password login), "True": it is free (go to registration)
        b.route("Check_MobileNo", r -> s.account(r.get("MobileNo")) != null
                ? Store.status(false, "Mobile number is registered. Please login.")
                : Store.status(true, "Mobile number is not registered. Please register."));
    }
}
