/*
 * A greenDAO data access object that maps UgcUploadBean to the SQLite table UGC_UPLOAD_BEAN. Each
 * Property's ordinal is the column's position. bindValues writes an entity's fields into an insert
 * or update statement at ordinal+1, and the readEntity methods read a cursor row at
 * offset+ordinal, so these three, together with the column order in createTable, must stay in
 * step. createTable has to run before any read or write. After an insert, updateKeyAfterInsert
 * copies the new row id back into the entity, and from then on hasKey and getKey identify its row.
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
 * DAO for table "UGC_UPLOAD_BEAN".
*/
public class UgcUploadBeanDao extends AbstractDao<UgcUploadBean, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL below.
     */
    public static final String TABLENAME = "UGC_UPLOAD_BEAN";

    /**
     * Properties of entity UgcUploadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as offset+0 in readKey and readEntity and
         * as bind index 1. The true flag marks it as the primary key, stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeKey = new Property(1, long.class, "timeKey", false, "TIME_KEY");
        public final static Property Cid = new Property(2, int.class, "cid", false, "CID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Video = new Property(5, String.class, "video", false, "VIDEO");
        public final static Property Cover = new Property(6, String.class, "cover", false, "COVER");
        public final static Property ImageList = new Property(7, String.class, "imageList", false, "IMAGE_LIST");
        /**
         * Declared as boolean but stored as an INTEGER column, written as 1 or 0 by bindValues and
         * read back with getShort != 0.
         */
        public final static Property IsSuccess = new Property(8, boolean.class, "isSuccess", false, "IS_SUCCESS");
    }


    public UgcUploadBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO is created inside a DaoSession. The one-argument form takes only the
     * configuration.
     */
    public UgcUploadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so a
        // repeated call does nothing. With false, SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while the boxed id and the String fields get
        // nullable ones. An INTEGER PRIMARY KEY AUTOINCREMENT id is filled in by SQLite when it is
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UGC_UPLOAD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_KEY\" INTEGER NOT NULL ," + // 1: timeKey
                "\"CID\" INTEGER NOT NULL ," + // 2: cid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"CONTENT\" TEXT," + // 4: content
                "\"VIDEO\" TEXT," + // 5: video
                "\"COVER\" TEXT," + // 6: cover
                "\"IMAGE_LIST\" TEXT," + // 7: imageList
                "\"IS_SUCCESS\" INTEGER NOT NULL );"); // 8: isSuccess
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS", so dropping a table that is missing does not fail. All stored
        // uploads are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UGC_UPLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UgcUploadBean entity) {
        // The statement is reused between entities, and null fields below are skipped, not bound.
        // Clearing first makes every skipped index NULL; without it, a value bound for the
        // previous entity would carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind indices are one-based, so each is the Property ordinal plus one: timeKey has
        // ordinal 1 and goes to index 2.
        stmt.bindLong(2, entity.getTimeKey());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(6, video);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, cover);
        }
 
        String imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(8, imageList);
        }
        // true is stored as 1 and false as 0, to match the INTEGER NOT NULL column.
        stmt.bindLong(9, entity.getIsSuccess() ? 1L: 0L);
    }

    /**
     * The same binding for the platform's SQLiteStatement type. Its index order must stay
     * identical to the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UgcUploadBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeKey());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(6, video);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, cover);
        }
 
        String imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(8, imageList);
        }
        stmt.bindLong(9, entity.getIsSuccess() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column. It returns null when the column is SQL NULL, not 0 as getLong
        // would.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UgcUploadBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the ordinal. With offset 0, imageList comes from column
        // 7; with offset 3, it comes from column 10. The nullable columns are checked with isNull
        // first, because getString and getLong would not return null for them.
        UgcUploadBean entity = new UgcUploadBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timeKey
            cursor.getInt(offset + 2), // cid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cover
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageList
            cursor.getShort(offset + 8) != 0 // isSuccess
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UgcUploadBean entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor form.
        // Every field is overwritten, including a null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeKey(cursor.getLong(offset + 1));
        entity.setCid(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsSuccess(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UgcUploadBean entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so a later update or delete finds the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UgcUploadBean entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // that has never been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UgcUploadBean entity) {
        // True once the id is set, either by an insert through updateKeyAfterInsert or by reading
        // the row back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that rows of this entity may be changed in place through update.
        return true;
    }
    
}
