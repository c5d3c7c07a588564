/*
 * Wraps one private SQLite database holding a key/value property table and a user table. The
 * singleton constructor opens or creates the database and creates both tables only when the
 * property table is absent from sqlite_master. Property helpers store plain strings, a
 * comma-joined search history and a comma-joined four-part location, each through "replace into"
 * on the unique key column. User helpers map rows to RequestQueue.Item triples of phone, user id
 * and gold count.
 */
package app.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsadex.constant.AppUtils;

import java.util.ArrayList;

public class LocalDatabase {

    private final String dbName = "FLB_DB";

    private final String propertiesTable = "flb_tb_properties";
    private final String userTable = "flb_tb_user";

    private Context context;
    private SQLiteDatabase database;

    private LocalDatabase(Context context) {
        this.context = context;
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        String sql = "select count(*) from sqlite_master where type ='table' and name = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{propertiesTable});
        cursor.moveToFirst();
        // A count(*) query always yields exactly one row, so moveToFirst succeeds and getInt(0) is
        // safe to read.
        if (cursor.getInt(0) == 0) {
            AppUtils.printDebug("DBHelper", "表为空，初始化");
            createTables();
        }
        cursor.close();
    }

    public void createTables() {
        // Because key is UNIQUE, each "replace into" on this table deletes the existing row for
        // that key and inserts a new one.
        database.execSQL("CREATE TABLE " + propertiesTable + " (id INTEGER PRIMARY KEY autoincrement, key TEXT UNIQUE, value TEXT);");
        // The UNIQUE userId is what makes saveUser overwrite an existing user rather than add a
        // duplicate.
        database.execSQL("CREATE TABLE " + userTable + " (id INTEGER PRIMARY KEY autoincrement, userPhone TEXT, userId TEXT UNIQUE, userGoldNum TEXT, action TEXT);");
    }

    private static LocalDatabase instance = null;

    /**
     * The context from the first call is retained for the database's lifetime, and later contexts
     * are ignored.
     */
    public static LocalDatabase getInstance(Context context) {
        if (instance == null) {
            AppUtils.printDebug("数据库初始化", "数据库初始化");
            instance = new LocalDatabase(context);
        }
        return instance;
    }

    // 根据属性查询用户
    public ArrayList<RequestQueue.Item> queryUsers(String property, String value) {
        // With a null property every user is returned. Otherwise property is spliced in as the
        // column name and only value is bound.
        ArrayList<RequestQueue.Item> result = null;
        Cursor cursor = null;
        try {
            if (property == null) {
                cursor = database.rawQuery("select userPhone, userId, userGoldNum from " + userTable, null);
            } else {
                cursor = database.rawQuery("select userPhone, userId, userGoldNum from " + userTable + " where " + property + " = ?", new String[]{value});
            }

            // An empty result is returned as null, not as an empty list, and any exception also
            // yields null, so callers must check for null.
            if (cursor.getCount() == 0) {
                return result;
            } else {
                result = new ArrayList<RequestQueue.Item>();
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    RequestQueue.Item user = new RequestQueue.Item(cursor.getString(0),
                            cursor.getString(1), cursor.getString(2));
                    result.add(user);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    // 根据属性查询用户
    public RequestQueue.Item queryUser(String property, String value) {
        RequestQueue.Item result = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is read. The result is null when nothing matches or the
            // query throws.
            cursor = database.rawQuery("select userPhone, userId, userGoldNum from " + userTable + " where " + property + " = ?", new String[]{value});
            if (cursor.getCount() == 0) {
                return result;
            } else {
                cursor.moveToFirst();
                result = new RequestQueue.Item(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }


    // 保存用户
    public void saveUser(RequestQueue.Item user) {
        // The action column is not written, and replace removes the old conflicting row, so a
        // saved user's action becomes NULL. Such a row is never matched by the "action = ?"
        // filters below.
        database.execSQL("replace into " + userTable + " (userPhone, userId, userGoldNum ) values (?, ?, ?)", new Object[]{
                user.first, user.second, user.third
        });
    }

    // 删除用户
    public void deleteUser(String userId) {
        database.execSQL("DELETE FROM " + userTable + " WHERE userId = ?", new String[]{userId});
    }

    // 删除用户
    public void deleteUserByAction(String actionType) {
        database.execSQL("DELETE FROM " + userTable + " WHERE action = ?", new String[]{actionType});
    }

    // 获取用户数
    public int countUsersByAction(String actionType) {
        int result = 0;
        Cursor cursor = null;
        try {
            // Returns 0 both for no matching rows and when the query throws.
            cursor = database.rawQuery("select count(*) from " + userTable + " where action = ?", new String[]{actionType});
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;

    }

    // 删除属性
    public void deleteProperty(String key) {
        database.execSQL("DELETE FROM " + propertiesTable + " WHERE key = ?", new String[]{key});
    }

    // 获取搜索记录
    public String[] getHistorySearch() {
        Cursor cursor = null;
        String[] result = null;
        try {
            cursor = database.rawQuery("select value from " + propertiesTable + " WHERE key='historySearch'", null);
            if (cursor.getCount() == 0) {
                return result;
            } else {
                cursor.moveToFirst();
                String value = cursor.getString(0);
                // "a,b" gives {"a","b"}, a single entry "a" gives {"a"}, and "" gives null.
                if (value.length() > 0) {
                    result = value.split(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 存储搜索记录
    public void saveHistorySearch(String[] historySearch) {
        // For example, {"a","b"} is stored as "a,b", and an empty array is stored as "", which
        // getHistorySearch reads back as null.
        String value = "";
        for (int i = 0; i < historySearch.length; i++) {
            value += historySearch[i];
            if (i < historySearch.length - 1) {
                value += ",";
            }
        }
        database.execSQL("replace into " + propertiesTable + " (key, value) values ('historySearch', ?)", new String[]{value});
    }

    // 获取位置
    public String[] getLocation() {
        Cursor cursor = null;
        String[] result = null;
        try {
            cursor = database.rawQuery("select value from " + propertiesTable + " WHERE key='location'", null);
            if (cursor.getCount() == 0) {
                result = new String[]{"", "", "", ""};
                return result;
            } else {
                cursor.moveToFirst();
                String value = cursor.getString(0);
                // Needs a comma after position 0. For example, saveLocation({"", "x", "y", "z"})
                // stores ",x,y,z", whose indexOf is 0, so it reads back as four empty strings.
                if (value.indexOf(",") > 0) {
                    // String.split drops trailing empty strings, so "a,b,," yields only two
                    // elements rather than four.
                    result = value.split(",");
                } else {
                    result = new String[]{"", "", "", ""};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new String[]{"", "", "", ""};
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 存储位置
    public void saveLocation(String[] loc) {
        // Reads exactly the first four elements. A shorter array throws
        // ArrayIndexOutOfBoundsException, and any extra elements are not stored.
        String value = loc[0] + "," + loc[1] + "," + loc[2] + "," + loc[3];
        database.execSQL("replace into " + propertiesTable + " (key, value) values ('location', ?)", new String[]{value});
    }

    // 获取属性
    public String getProperty(String key, String defaultValue) {
        Cursor cursor = null;
        // The default is returned when no row exists or the query throws. A row whose value is
        // NULL returns null instead.
        String result = defaultValue;
        try {
            cursor = database.rawQuery("select value from " + propertiesTable + " WHERE key=?", new String[]{key});
            if (cursor.getCount() == 0) {
                return result;
            } else {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    // 保存属性
    public void saveProperty(String key, String value) {
        database.execSQL("replace into " + propertiesTable + " (key, value) values (?, ?)", new String[]{key, value});
    }
}
