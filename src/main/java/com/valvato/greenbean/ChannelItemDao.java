/*
 * Maps ChannelItem objects to rows of the CHANNEL_ITEM SQLite table through greenDAO's
 * AbstractDao. The DDL, the Properties ordinals, the 1-based bind positions and the 0-based cursor
 * offsets all share one column order: id, four nullable text columns, then five NOT NULL integer
 * columns. Text values are bound only when non-null, while the primitive fields are always bound;
 * readOnly is written as 1 or 0 and read back as non-zero. After an insert the row id is written
 * into the entity as its key.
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
 * DAO for table "CHANNEL_ITEM".
*/
public class ChannelItemDao extends AbstractDao<ChannelItem, Long> {

    public static final String TABLENAME = "CHANNEL_ITEM";

    /**
     * Properties of entity ChannelItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the 0-based cursor positions read by readEntity; the bind positions are
         * these plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Position = new Property(6, int.class, "position", false, "POSITION");
        public final static Property ShowType = new Property(7, int.class, "showType", false, "SHOW_TYPE");
        public final static Property ServerRoute = new Property(8, int.class, "serverRoute", false, "SERVER_ROUTE");
        public final static Property ReadOnly = new Property(9, boolean.class, "readOnly", false, "READ_ONLY");
    }


    public ChannelItemDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five integer columns are NOT NULL, which bindValues satisfies by always binding
        // them. _id uses AUTOINCREMENT, so an unbound id gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"LANG\" TEXT," + // 4: lang
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"POSITION\" INTEGER NOT NULL ," + // 6: position
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 7: showType
                "\"SERVER_ROUTE\" INTEGER NOT NULL ," + // 8: serverRoute
                "\"READ_ONLY\" INTEGER NOT NULL );"); // 9: readOnly
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every channel row. ifExists avoids an error when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelItem entity) {
        // Clearing first matters because the four text fields are skipped when null. Without it, a
        // reused statement would keep the previous entity's text values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
        // Primitive values are bound unconditionally, as the NOT NULL columns require.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getPosition());
        stmt.bindLong(8, entity.getShowType());
        stmt.bindLong(9, entity.getServerRoute());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(10, entity.getReadOnly() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelItem entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getPosition());
        stmt.bindLong(8, entity.getShowType());
        stmt.bindLong(9, entity.getServerRoute());
        stmt.bindLong(10, entity.getReadOnly() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChannelItem readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked, but integer columns are read directly because NOT NULL
        // guarantees a value. offset shifts all positions when this entity's columns do not start
        // at column 0.
        ChannelItem entity = new ChannelItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // position
            cursor.getInt(offset + 7), // showType
            cursor.getInt(offset + 8), // serverRoute
            cursor.getShort(offset + 9) != 0 // readOnly
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChannelItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setPosition(cursor.getInt(offset + 6));
        entity.setShowType(cursor.getInt(offset + 7));
        entity.setServerRoute(cursor.getInt(offset + 8));
        // Any non-zero stored value reads back as true, so 1 comes back as true and 0 as false.
        entity.setReadOnly(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChannelItem entity, long rowId) {
        // Example: an entity saved with a null id receives row id 12 from SQLite; this sets id to
        // 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChannelItem entity) {
        // A null result means either no entity or one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelItem entity) {
        // Expects a non-null entity, since it dereferences it without the check that getKey makes.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares to AbstractDao that ChannelItem instances may be modified and saved again after
        // loading.
        return true;
    }
    
}
