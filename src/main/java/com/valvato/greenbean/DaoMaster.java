/*
 * Builds the greenDAO schema for the local database and owns it. The static helpers create or drop
 * each listed table through that DAO's own SQL. The constructor registers each DAO class, so its
 * config goes into the shared config map, and newSession hands that map to a DaoSession. Callers
 * open the file through an OpenHelper subclass, wrap the database in a DaoMaster, then take
 * sessions from it. The create list, the drop list and the registration list must name the same
 * DAOs.
 */
package com.valvato.greenbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.valvato.nomalbean.UgcItemAuthorDao;
import com.valvato.nomalbean.UgcItemCoversDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1090): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file. Raising it sends an existing file
     * through onUpgrade the next time it opens, and in DevOpenHelper that empties every table.
     */
    public static final int SCHEMA_VERSION = 1090;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. With ifNotExists false, a table that already exists
        // makes the statement fail, so that form fits only a file that has no tables yet.
        AdMobBeanItemDao.createTable(db, ifNotExists);
        AdMobBeanItem_detailDao.createTable(db, ifNotExists);
        ChannelItemDao.createTable(db, ifNotExists);
        CommentLikedDao.createTable(db, ifNotExists);
        HolgaItemDao.createTable(db, ifNotExists);
        HolgaUgcItemDao.createTable(db, ifNotExists);
        LikeStateDao.createTable(db, ifNotExists);
        SubChanelBeanDao.createTable(db, ifNotExists);
        UgcUploadBeanDao.createTable(db, ifNotExists);
        UgcItemAuthorDao.createTable(db, ifNotExists);
        UgcItemCoversDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is passed over instead of raising an SQL error. This
        // lets DevOpenHelper drop a schema that may be only partly built.
        AdMobBeanItemDao.dropTable(db, ifExists);
        AdMobBeanItem_detailDao.dropTable(db, ifExists);
        ChannelItemDao.dropTable(db, ifExists);
        CommentLikedDao.dropTable(db, ifExists);
        HolgaItemDao.dropTable(db, ifExists);
        HolgaUgcItemDao.dropTable(db, ifExists);
        LikeStateDao.dropTable(db, ifExists);
        SubChanelBeanDao.dropTable(db, ifExists);
        UgcUploadBeanDao.dropTable(db, ifExists);
        UgcItemAuthorDao.dropTable(db, ifExists);
        UgcItemCoversDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface, so both constructors end in
        // the same registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO the session builds must be registered here, or DaoSession finds no config.
        registerDaoClass(AdMobBeanItemDao.class);
        registerDaoClass(AdMobBeanItem_detailDao.class);
        registerDaoClass(ChannelItemDao.class);
        registerDaoClass(CommentLikedDao.class);
        registerDaoClass(HolgaItemDao.class);
        registerDaoClass(HolgaUgcItemDao.class);
        registerDaoClass(LikeStateDao.class);
        registerDaoClass(SubChanelBeanDao.class);
        registerDaoClass(UgcUploadBeanDao.class);
        registerDaoClass(UgcItemAuthorDao.class);
        registerDaoClass(UgcItemCoversDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key for the life of the session, so loading the same
        // row twice hands back the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity cache; each DaoSession shares the config map built by
        // the constructor.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new; upgrades are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false works because onCreate runs only for a file whose schema has not been
            // built.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // The drop has to come first, because onCreate creates without IF NOT EXISTS and would
            // fail on any table that is left.
            onCreate(db);
        }
    }

}
