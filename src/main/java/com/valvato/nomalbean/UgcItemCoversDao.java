/*
 * Maps UgcItemCovers objects to the UGC_ITEM_COVERS table for greenDAO's AbstractDao, which calls
 * these overrides on insert, update and load. The columns go id, url, w, h, s, and that order must
 * match the Properties ordinals 0 to 4, the bind slots 1 to 5 and the cursor offsets 0 to 4. Only
 * id and url can be NULL; the three int columns are NOT NULL and are bound and read without
 * checks.
 */
package com.valvato.nomalbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvato.greenbean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UGC_ITEM_COVERS".
*/
public class UgcItemCoversDao extends AbstractDao<UgcItemCovers, Long> {

    public static final String TABLENAME = "UGC_ITEM_COVERS";

    /**
     * Properties of entity UgcItemCovers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The int properties use int.class, which matches the primitive fields and the NOT NULL
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property W = new Property(2, int.class, "w", false, "W");
        public final static Property H = new Property(3, int.class, "h", false, "H");
        public final static Property S = new Property(4, int.class, "s", false, "S");
    }


    public UgcItemCoversDao(DaoConfig config) {
        super(config);
    }
    
    public UgcItemCoversDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // W, H and S are declared NOT NULL, which matches entity fields that are primitives and
        // have no null state.
        db.execSQL("CREATE TABLE " + constraint + "\"UGC_ITEM_COVERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"W\" INTEGER NOT NULL ," + // 2: w
                "\"H\" INTEGER NOT NULL ," + // 3: h
                "\"S\" INTEGER NOT NULL );"); // 4: s
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UGC_ITEM_COVERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UgcItemCovers entity) {
        // Cleared first so that a skipped null id or url leaves NULL in its slot rather than the
        // last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // Always bound, even when 0, since these columns reject NULL; a cover with w 640 and h 360
        // binds 640 to slot 3 and 360 to slot 4.
        stmt.bindLong(3, entity.getW());
        stmt.bindLong(4, entity.getH());
        stmt.bindLong(5, entity.getS());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UgcItemCovers entity) {
        // Same bindings for Android's SQLiteStatement; change both overloads together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getW());
        stmt.bindLong(4, entity.getH());
        stmt.bindLong(5, entity.getS());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UgcItemCovers readEntity(Cursor cursor, int offset) {
        // Only the first two columns are null-checked; w, h and s are read with getInt because the
        // schema stores no NULL there, so with offset 0 the fields come from columns 0 to 4.
        UgcItemCovers entity = new UgcItemCovers(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getInt(offset + 2), // w
            cursor.getInt(offset + 3), // h
            cursor.getInt(offset + 4) // s
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UgcItemCovers entity, int offset) {
        // Overwrites every field of the given object from the cursor, reusing it instead of
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setW(cursor.getInt(offset + 2));
        entity.setH(cursor.getInt(offset + 3));
        entity.setS(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UgcItemCovers entity, long rowId) {
        // Copies the insert's rowid into the entity, so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UgcItemCovers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UgcItemCovers entity) {
        // Reads the id without a null guard, so the entity must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
