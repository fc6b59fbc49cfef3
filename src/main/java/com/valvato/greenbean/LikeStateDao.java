/*
 * Maps LikeState entities to the LIKE_STATE table through greenDAO, with an autoincrement _id key,
 * a required UUID text and a required COUNT integer. The Properties ordinals, the column order in
 * createTable, the bind indexes (ordinal plus one) and the cursor offsets all follow one order, so
 * a new column means changing all four together. On insert, bindValues leaves a null id unbound so
 * SQLite assigns one, and updateKeyAfterInsert then copies that row id back into the entity.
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
 * DAO for table "LIKE_STATE".
*/
public class LikeStateDao extends AbstractDao<LikeState, Long> {

    public static final String TABLENAME = "LIKE_STATE";

    /**
     * Properties of entity LikeState.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only property flagged as key and maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
    }


    /**
     * Builds the DAO with no session attached.
     */
    public LikeStateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes in its own cloned config.
     */
    public LikeStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "LIKE_STATE", so
        // running it on an existing table does nothing; with false it fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT NOT NULL ," + // 1: uuid
                "\"COUNT\" INTEGER NOT NULL );"); // 2: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeState entity) {
        // Clearing first keeps a value bound for an earlier entity from staying at index 1 when
        // this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which SQLite treats as NULL, so the INTEGER PRIMARY KEY
        // AUTOINCREMENT column receives a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uuid is bound with no null check, matching the NOT NULL column, so the entity needs a
        // uuid before insert or update; count is a primitive int and so always has a value.
        stmt.bindString(2, entity.getUuid());
        stmt.bindLong(3, entity.getCount());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; both
     * must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeState entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUuid());
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 0 the key is
        // column 0, with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LikeState readEntity(Cursor cursor, int offset) {
        // uuid and count are read without isNull checks because both columns are NOT NULL; only
        // the nullable key is checked.
        LikeState entity = new LikeState(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uuid
            cursor.getInt(offset + 2) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LikeState entity, int offset) {
        // Fills an existing instance in place from the same column layout instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(LikeState entity, long rowId) {
        // Writes the SQLite row id back into the entity so it carries its key after insert, and
        // returns the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LikeState entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey below, which calls
        // getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LikeState entity) {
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
