/* Stand-in for afinal's FinalDb under its obfuscated name (net.tsz.afinal.b_2), which is not served:
 * a(Context, ...) opens the database like FinalDb.create and shares its one instance per database
 * name; the save/update/delete/find operations a(...)/c(...) are FinalDb's, inherited. */
package net.tsz.afinal;

import android.content.Context;

public class b_2 extends FinalDb {

    /** The obfuscated DbUpdateListener. */
    public interface b extends FinalDb.DbUpdateListener {
    }

    b_2(Context context, String dbName, boolean isDebug, int dbVersion, FinalDb.DbUpdateListener listener) {
        super(context, dbName, isDebug, dbVersion, listener);
    }

    public static b_2 a(Context context, String dbName, boolean isDebug, int dbVersion, b dbUpdateListener) {
        return (b_2) create(context, dbName, isDebug, dbVersion, dbUpdateListener);
    }
}
