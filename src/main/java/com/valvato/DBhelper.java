/*
 * Lazily builds one DaoSession per process with double-checked locking on the volatile field. Only
 * the first call uses its Context; later calls return the stored session.
 */
package com.valvato;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvato.greenbean.DaoMaster;
import com.valvato.greenbean.DaoSession;

public class DBhelper {
    public static volatile DaoSession daoSession;

    public static DaoSession getDaoSession(Context context){
        if(daoSession == null){
            synchronized (DaoSession.class){
                if(daoSession == null){
                    MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "rozbuzz-db");
                    final SQLiteDatabase database = helper.getWritableDatabase();
                    // Runs the helper's upgrade step directly with fixed versions 1089 to 1090
                    // each time the session is first built in a process, whatever version the
                    // database file records.
                    helper.onUpgrade(database, 1089, 1090);
                    daoSession = new DaoMaster(database).newSession();
                }
            }
        }
        return daoSession;

    }
}
