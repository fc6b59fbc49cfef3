/*
 * Supplies the greenDAO open helper for the app's database: table creation is left to the
 * DaoMaster.OpenHelper base, and any version upgrade is handed to MigrationHelper with a fixed
 * list of DAO classes.
 */
package com.valvato;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvato.greenbean.AdMobBeanItemDao;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.greenbean.CommentLikedDao;
import com.valvato.greenbean.DaoMaster;
import com.valvato.greenbean.HolgaItemDao;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.greenbean.SubChanelBeanDao;
import com.valvato.greenbean.UgcUploadBeanDao;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on every upgrade, whatever oldVersion and newVersion are. Only the eight DAO
        // classes listed here are passed, so a DAO left off this list is not given to the
        // migration.
        MigrationHelper.migrate(db,
                ChannelItemDao.class,
                CommentLikedDao.class,
                HolgaItemDao.class,
                HolgaUgcItemDao.class,
                LikeStateDao.class,
                SubChanelBeanDao.class,
                UgcUploadBeanDao.class,
                AdMobBeanItemDao.class
        );
    }
}
