/* Backend replacement (see Backend.java): the endpoints of the app's auth screens. */
package backend;

class AuthApi {

    static void register(Backend b) {
    }
}
