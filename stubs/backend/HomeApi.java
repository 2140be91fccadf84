/* Backend replacement (see Backend.java): the endpoints of the app's home screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {

    static void register(Backend b) {
        Store s = b.store;
        JSONObject home = s.data.optJSONObject("home");
        // the banners' Image_Path, which the app shows from http://admin.counterpay.example/Admin + Image_Path
        b.route("GetBanner_List", r -> {
            JSONArray out = new JSONArray();
            JSONArray banners = home.getJSONArray("banners");
            for (int i = 0; i < banners.length(); i++) {
                out.put(new JSONObject().put("Image_Path", banners.getJSONObject(i).getString("Image_Path")));
            }
            return out.toString();
        });
        b.routePrefix("/Admin/Banner/", r -> {
            JSONArray banners = home.getJSONArray("banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject banner = banners.getJSONObject(i);
                if (("/Admin" + banner.getString("Image_Path")).equals(r.path)) {
                    int rgb = Integer.parseInt(banner.getString("Colour"), 16);
                    // one colour with a lighter band across its middle
                    return Backend.png(240, 100, (x, y) -> Math.abs(y - 50) < 100 / 6 ? rgb | 0x808080 : rgb);
                }
            }
            return null;
        });
        b.route("getNews", r -> {
            if (s.auth(r) == null) return Store.status(false, "Invalid User Credentials.");
            return Store.status(true, home.getString("news"));
        });
        b.route("HelpLine_Number", r -> new JSONObject().put("Message", home.getString("helpline")).toString());
    }
}
