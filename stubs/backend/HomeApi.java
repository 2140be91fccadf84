/* Backend replacement (see Backend.java): the endpoints of the app's home screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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
                    return png(240, 100, Integer.parseInt(banner.getString("Colour"), 16));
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

    /** A plain PNG of one colour with a lighter band across its middle. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            int c = Math.abs(y - height / 2) < height / 6 ? (rgb | 0x808080) : rgb;
            for (int x = 0; x < width; x++) {
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
