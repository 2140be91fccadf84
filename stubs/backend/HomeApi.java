/* Backend replacement (see Backend.java): the endpoints of the app's home screens. */
package backend;

class HomeApi {

    static void register(Backend b) {
    }
}
