/* Backend replacement (see Backend.java): the endpoints of the app's report screens. */
package backend;

class ReportApi {

    static void register(Backend b) {
    }
}
