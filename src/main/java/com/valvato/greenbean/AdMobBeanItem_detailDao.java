/*
 * Maps AdMobBeanItem_detail objects to rows of the AD_MOB_BEAN_ITEM_DETAIL SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable issue the DDL. The two bindValues overloads
 * copy an entity into a prepared statement, one for the greenDAO DatabaseStatement and one for the
 * Android SQLiteStatement. The two readEntity overloads copy a cursor row into a new or an
 * existing entity. Every part uses the same fixed column order, id then ten text columns, so the
 * Properties indices, DDL, bind positions and cursor offsets must change together.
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
 * DAO for table "AD_MOB_BEAN_ITEM_DETAIL".
*/
public class AdMobBeanItem_detailDao extends AbstractDao<AdMobBeanItem_detail, Long> {

    public static final String TABLENAME = "AD_MOB_BEAN_ITEM_DETAIL";

    /**
     * Properties of entity AdMobBeanItem_detail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the 0-based column positions used by readKey and readEntity. bindValues
         * uses the same order shifted by one, because statement parameters are 1-based. Id is the
         * only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property Atype = new Property(2, String.class, "atype", false, "ATYPE");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property ActType = new Property(4, String.class, "actType", false, "ACT_TYPE");
        public final static Property ExActType = new Property(5, String.class, "exActType", false, "EX_ACT_TYPE");
        public final static Property ExActTitle = new Property(6, String.class, "exActTitle", false, "EX_ACT_TITLE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(8, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Sponsor = new Property(9, String.class, "sponsor", false, "SPONSOR");
        public final static Property LandingUrl = new Property(10, String.class, "landingUrl", false, "LANDING_URL");
    }


    public AdMobBeanItem_detailDao(DaoConfig config) {
        super(config);
    }
    
    public AdMobBeanItem_detailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with id left unbound lets SQLite
        // pick the next row id. Every other column is nullable TEXT, which matches the null checks
        // in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_MOB_BEAN_ITEM_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" TEXT," + // 1: adId
                "\"ATYPE\" TEXT," + // 2: atype
                "\"LOCATION\" TEXT," + // 3: location
                "\"ACT_TYPE\" TEXT," + // 4: actType
                "\"EX_ACT_TYPE\" TEXT," + // 5: exActType
                "\"EX_ACT_TITLE\" TEXT," + // 6: exActTitle
                "\"TITLE\" TEXT," + // 7: title
                "\"SUBTITLE\" TEXT," + // 8: subtitle
                "\"SPONSOR\" TEXT," + // 9: sponsor
                "\"LANDING_URL\" TEXT);"); // 10: landingUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent. Dropping it removes all stored
        // rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_MOB_BEAN_ITEM_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdMobBeanItem_detail entity) {
        // Null fields are skipped rather than bound. Clearing first makes them go in as SQL NULL,
        // instead of keeping values bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        // Position 1 is _id. A null id leaves it NULL so SQLite assigns one, and
        // updateKeyAfterInsert later copies that value back.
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
 
        String exActType = entity.getExActType();
        if (exActType != null) {
            stmt.bindString(6, exActType);
        }
 
        String exActTitle = entity.getExActTitle();
        if (exActTitle != null) {
            stmt.bindString(7, exActTitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }
 
        String sponsor = entity.getSponsor();
        if (sponsor != null) {
            stmt.bindString(10, sponsor);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(11, landingUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdMobBeanItem_detail entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // any column change must be made in both.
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
 
        String exActType = entity.getExActType();
        if (exActType != null) {
            stmt.bindString(6, exActType);
        }
 
        String exActTitle = entity.getExActTitle();
        if (exActTitle != null) {
            stmt.bindString(7, exActTitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }
 
        String sponsor = entity.getSponsor();
        if (sponsor != null) {
            stmt.bindString(10, sponsor);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(11, landingUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the projection starting at offset. A NULL there
        // yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdMobBeanItem_detail readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so a NULL id stays a null Long. offset lets the same
        // code read this entity from a row whose columns start later, as in a joined query. covers
        // is never filled here.
        AdMobBeanItem_detail entity = new AdMobBeanItem_detail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // atype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // exActType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exActTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subtitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sponsor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // landingUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdMobBeanItem_detail entity, int offset) {
        // Overwrites every column-backed field of an existing instance from the row, setting a
        // field to null where its column is NULL. covers is left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExActType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExActTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubtitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSponsor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLandingUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdMobBeanItem_detail entity, long rowId) {
        // Example: when an entity with a null id is inserted and SQLite assigns row id 5, this
        // sets id to 5 and returns 5 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdMobBeanItem_detail entity) {
        // Returns null both for a null entity and for one never inserted, so the result alone
        // cannot tell these cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdMobBeanItem_detail entity) {
        // Unlike getKey there is no null check on the entity, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that loaded entities of this type may be changed and
        // saved again.
        return true;
    }
    
}
