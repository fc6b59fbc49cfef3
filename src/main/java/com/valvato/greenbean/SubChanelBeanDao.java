/*
 * Maps SubChanelBean entities to the SUB_CHANEL_BEAN table through greenDAO, with an autoincrement
 * _id key and a nullable SUBBID text column. Properties ordinals, createTable column order, bind
 * indexes (ordinal plus one) and cursor offsets all follow one order and must change together.
 * Unlike LikeStateDao, the second column may be null, so both binding and reading check for null.
 * On insert a null id is left for SQLite to assign, and updateKeyAfterInsert copies the row id
 * back into the entity.
 */
package com.valvato.greenbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SUB_CHANEL_BEAN".
*/
public class SubChanelBeanDao extends AbstractDao<SubChanelBean, Long> {

    public static final String TABLENAME = "SUB_CHANEL_BEAN";

    /**
     * Properties of entity SubChanelBean.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id is flagged as key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subbid = new Property(1, String.class, "subbid", false, "SUBBID");
    }


    /**
     * Builds the DAO with no session attached.
     */
    public SubChanelBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes in its own cloned config.
     */
    public SubChanelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "SUB_CHANEL_BEAN"
        // and does nothing on an existing table; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_CHANEL_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUBBID\" TEXT);"); // 1: subbid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_CHANEL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubChanelBean entity) {
        // Clearing first keeps values bound for an earlier entity from staying at index 1 or 2
        // when this entity's id or subbid is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite stores NULL and the INTEGER PRIMARY KEY
        // AUTOINCREMENT column receives a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subbid = entity.getSubbid();
        // SUBBID has no NOT NULL constraint, so a null subbid is left unbound and stored as NULL.
        if (subbid != null) {
            stmt.bindString(2, subbid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; both
     * must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubChanelBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subbid = entity.getSubbid();
        if (subbid != null) {
            stmt.bindString(2, subbid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 0 the key is
        // column 0, with offset 2 it is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubChanelBean readEntity(Cursor cursor, int offset) {
        // Both columns are checked with isNull, so a NULL SUBBID comes back as a null subbid
        // rather than through getString.
        SubChanelBean entity = new SubChanelBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // subbid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubChanelBean entity, int offset) {
        // Fills an existing instance in place from the same column layout instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubbid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubChanelBean entity, long rowId) {
        // Writes the SQLite row id back into the entity so it carries its key after insert, and
        // returns the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubChanelBean entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey below, which calls
        // getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubChanelBean entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert;
        // entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated through this DAO.
        return true;
    }
    
}
