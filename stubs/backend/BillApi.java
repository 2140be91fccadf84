/* Backend replacement (see Backend.java): the endpoints of the app's bill screens. */
package backend;

class BillApi {

    static void register(Backend b) {
    }
}
