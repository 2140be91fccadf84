/*
 * Stores and reads two kinds of rows in a local SQLite database obtained from MySQLiteHelper:
 * shopping-cart items in tbl_cart and push messages in tbl_fcm_message. Callers must call open()
 * before any insert, update, delete or query, because each of those methods works through the
 * database field that open() fills, and should call close() when done. Cart rows are addressed by
 * their autoid value in the update and delete methods, while message rows are read back by get()
 * and turned into FcmMessage objects by cursorToGcmMessage.
 */
package com.mobile.pos.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mobile.pos.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {
    private final static String tag = "GcmMessageDataSource";
    private SQLiteDatabase database;
    /**
     * The order here matters: cursorToGcmMessage reads columns by position 0 to 5, so reordering
     * or inserting a name would shift every field it fills.
     */
    private String[] allColumns = {"id",
            "date_time",
            "message",
            "title",
            "icon",
            "sender"
    };

    private MySQLiteHelper dbHelper;


    private String[] allColumnsCart = {"autoid",
            "dbitem_id",
            "dbitemname",
            "dbitemdescription",
            "dbitemimage",
            "dbitemprice",
            "dbitemtaxrate",
            "dbbaseunit",
            "dbbaseqty",
            "dbcategory_id",
            "dbcartqty",
            "dbextra1",
            "dbextra2",
            "dbextra3",
            "dbextra4",
            "dbbrand"
    };

    // Database fields
    public static final String COLUMN_dbextra1 = "dbextra1";
    public static final String COLUMN_dbextra2 = "dbextra2";
    public static final String COLUMN_dbextra3 = "dbextra3";
    public static final String COLUMN_dbextra4 = "dbextra4";

    public GcmMessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        dbHelper.onOpen(database);
        // This assignment is what makes the data methods usable; calling any of them before open()
        // dereferences a null database.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the database the helper handed out, so open() must be called again before further
        // reads or writes.
        dbHelper.close();
    }


    // store cart *****************************************************

    public void saveCart(String dbitemid, String dbitemname, String dbitemdescription,
                         String dbitemimage, String dbitemprice,
                         String dbitemtaxrate, String dbbaseunit,
                         String dbbaseqty, String dbcategoryid, String dbcartqty,
                         String dbextra1, String dbextra2, String dbextra3,
                         String dbextra4, String dbbrand) {
        // Every value, including price, tax rate and quantities, is stored as a string; autoid is
        // not put, so it is left to the table definition.
        ContentValues values = new ContentValues();
        values.put("dbitem_id", dbitemid);
        values.put("dbitemname", dbitemname);
        values.put("dbitemdescription", dbitemdescription);
        values.put("dbitemimage", dbitemimage);
        values.put("dbitemprice", dbitemprice);
        values.put("dbitemtaxrate", dbitemtaxrate);
        values.put("dbbaseunit", dbbaseunit);
        values.put("dbbaseqty", dbbaseqty);
        values.put("dbcategory_id", dbcategoryid);
        values.put("dbcartqty", dbcartqty);
        values.put("dbextra1", dbextra1);
        values.put("dbextra2", dbextra2);
        values.put("dbextra3", dbextra3);
        values.put("dbextra4", dbextra4);
        values.put("dbbrand", dbbrand);

        // insert into database
        database.insert("tbl_cart", null,
                values);
    }


    //update cart item (brand is left unchanged)
    public void updateCartItem(int itemId, String dbitemid, String dbitemname, String dbitemdescription,
                               String dbitemimage, String dbitemprice, String dbitemtaxrate,
                               String dbbaseunit, String dbbaseqty, String dbcategory_id,
                               String dbcartqty, String dbextra1, String dbextra2,
                               String dbextra3, String dbextra4) {
        // dbbrand is not put, so the existing brand in the row is kept while every other column is
        // overwritten.
        ContentValues values = new ContentValues();
        values.put("dbitem_id", dbitemid);
        values.put("dbitemname", dbitemname);
        values.put("dbitemdescription", dbitemdescription);
        values.put("dbitemimage", dbitemimage);
        values.put("dbitemprice", dbitemprice);
        values.put("dbitemtaxrate", dbitemtaxrate);
        values.put("dbbaseunit", dbbaseunit);
        values.put("dbbaseqty", dbbaseqty);
        values.put("dbcategory_id", dbcategory_id);
        values.put("dbcartqty", dbcartqty);
        values.put("dbextra1", dbextra1);
        values.put("dbextra2", dbextra2);
        values.put("dbextra3", dbextra3);
        values.put("dbextra4", dbextra4);

        // The WHERE clause is built by concatenation, e.g. itemId 7 gives "autoid=7"; if no row
        // matches, nothing changes.
        database.update("tbl_cart", values, "autoid" + "=" + itemId, null);
    }


    public void updateFilterCart(int cart_Id, String qty) {
        ContentValues values = new ContentValues();
        // Only the quantity is touched; for cart_Id 3 and qty "2", row autoid=3 gets dbcartqty "2"
        // and keeps its other columns.
        values.put("dbcartqty", qty);

        database.update("tbl_cart", values, "autoid" + "=" + cart_Id, null);

    }

    //delete for single cart
    public void deletemsgCart(int msgID) {
        Log.i(tag, "delete:message:" + msgID);
        // Same "autoid=" filter as the updates, so at most the rows with that autoid are removed.
        database.delete("tbl_cart", "autoid"
                + "=" + msgID, null);
    }

    public void deleteCartTable() {
        // A null WHERE clause deletes every row in the cart table.
        database.delete("tbl_cart", null, null);
    }

    // newest fcm messages first, up to the given limit
    public List<FcmMessage> get(String limit) {

        List<FcmMessage> listFcmMessage = new ArrayList<FcmMessage>();

        // limit becomes the LIMIT clause, so "20" returns at most the 20 rows with the highest id;
        // a null limit returns all rows.
        Cursor cursor = database.query("tbl_fcm_message",
                allColumns, null, null, null, null, "id DESC", limit);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FcmMessage GcmMessage = cursorToGcmMessage(cursor);
            listFcmMessage.add(GcmMessage);
            cursor.moveToNext();
        }
        cursor.close();

        return listFcmMessage;
    }


    /**
     * Reads by column index, relying on the cursor having been queried with allColumns in its
     * declared order.
     */
    private FcmMessage cursorToGcmMessage(Cursor cursor) {
        FcmMessage FcmMessage = new FcmMessage();
        FcmMessage.setId(cursor.getInt(0));
        FcmMessage.setDateTime(cursor.getString(1));
        FcmMessage.setMessage(cursor.getString(2));
        FcmMessage.setTitle(cursor.getString(3));
        FcmMessage.setIcon(cursor.getString(4));
        FcmMessage.setSender(cursor.getString(5));

        return FcmMessage;
    }

    public void save(String date_time, String message,
                     String from_user_id, String title, String icon) {
        ContentValues values = new ContentValues();
        values.put("date_time", date_time);
        values.put("message", message);
        // The from_user_id argument is stored in the sender column, which get() later returns
        // through setSender.
        values.put("sender", from_user_id);
        values.put("icon", icon);
        values.put("title", title);
        database.insert("tbl_fcm_message", null, values);
    }

}
