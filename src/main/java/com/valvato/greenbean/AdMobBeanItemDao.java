/*
 * Maps AdMobBeanItem to the AD_MOB_BEAN_ITEM table for greenDAO. The static createTable and
 * dropTable are also what MigrationHelper calls by reflection during an upgrade. bindValues writes
 * an entity's fields into statement slots 1 to 8, readEntity reads cursor columns offset+0 to
 * offset+7 back in the same order, and updateKeyAfterInsert copies the new row id into the entity.
 * That column order must agree across the Properties ordinals, the CREATE TABLE, both bindValues
 * overloads and both readEntity methods; changing one without the others shifts every later field.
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
 * DAO for table "AD_MOB_BEAN_ITEM".
*/
public class AdMobBeanItemDao extends AbstractDao<AdMobBeanItem, Long> {

    public static final String TABLENAME = "AD_MOB_BEAN_ITEM";

    /**
     * Properties of entity AdMobBeanItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset and its bind slot is ordinal + 1, so Id is
         * read at offset+0 and bound to slot 1, and LandingUrl, ordinal 7, is read at offset+7 and
         * bound to slot 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property Atype = new Property(2, String.class, "atype", false, "ATYPE");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property ActType = new Property(4, String.class, "actType", false, "ACT_TYPE");
        public final static Property ShowTime = new Property(5, String.class, "showTime", false, "SHOW_TIME");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "END_TIME");
        public final static Property LandingUrl = new Property(7, String.class, "landingUrl", false, "LANDING_URL");
    }


    public AdMobBeanItemDao(DaoConfig config) {
        super(config);
    }
    
    public AdMobBeanItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds when the table is already there; MigrationHelper
        // passes false, because it has just dropped the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever larger ids and never reuse the id of a deleted
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_MOB_BEAN_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" TEXT," + // 1: adId
                "\"ATYPE\" TEXT," + // 2: atype
                "\"LOCATION\" TEXT," + // 3: location
                "\"ACT_TYPE\" TEXT," + // 4: actType
                "\"SHOW_TIME\" TEXT," + // 5: showTime
                "\"END_TIME\" TEXT," + // 6: endTime
                "\"LANDING_URL\" TEXT);"); // 7: landingUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // MigrationHelper passes true, so a table that does not exist yet is skipped instead of
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_MOB_BEAN_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdMobBeanItem entity) {
        // The statement is reused between entities, and a null field is left unbound, so clearing
        // first makes that slot NULL; without it an entity with adId null, bound after one with
        // adId "x", would be written with "x".
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and SQLite then assigns the next row id, which
        // updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }
 
        String atype = entity.getAtype();
        if (atype != null) {
            stmt.bindString(3, atype);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        String actType = entity.getActType();
        if (actType != null) {
            stmt.bindString(5, actType);
        }
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(6, showTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(8, landingUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdMobBeanItem entity) {
        // Same bindings for the plain SQLiteStatement; both overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }
 
        String atype = entity.getAtype();
        if (atype != null) {
            stmt.bindString(3, atype);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        String actType = entity.getActType();
        if (actType != null) {
            stmt.bindString(5, actType);
        }
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(6, showTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(8, landingUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns sit after others in a joined cursor; with offset 3
        // the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdMobBeanItem readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a SQL NULL as a Java null, so a missing id stays null and is
        // never mistaken for 0.
        AdMobBeanItem entity = new AdMobBeanItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // atype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // showTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // landingUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdMobBeanItem entity, int offset) {
        // Refills an existing entity in place, reading columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLandingUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdMobBeanItem entity, long rowId) {
        // The row id SQLite gave the insert becomes the entity's id, so later updates and deletes
        // by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdMobBeanItem entity) {
        // A null entity gives a null key here, whereas hasKey reads getId directly and so expects
        // a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdMobBeanItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update an existing row by its key rather than treating entities as
        // insert-only.
        return true;
    }
    
}
