/*
 * Maps HolgaUgcItem objects to rows of the HOLGA_UGC_ITEM SQLite table for the greenDAO base
 * class, which calls these overrides to write, read and key entities. Everything hinges on one
 * fixed column order, in which each of these refers to the same field: Property ordinal i, bind
 * index i + 1 in both bindValues overloads, cursor column offset + i in readKey and both
 * readEntity methods, and the i-th argument of the HolgaUgcItem constructor. createTable and
 * dropTable are static and take the Database directly, so schema setup runs apart from any DAO
 * instance. On insert, a null id leaves the key column unbound so SQLite assigns it, and
 * updateKeyAfterInsert then copies the new rowid into the entity.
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
 * DAO for table "HOLGA_UGC_ITEM".
*/
public class HolgaUgcItemDao extends AbstractDao<HolgaUgcItem, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which spell the name
     * out rather than reading this constant.
     */
    public static final String TABLENAME = "HOLGA_UGC_ITEM";

    /**
     * Properties of entity HolgaUgcItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal and the last is the real column
         * name; only Id is marked as the primary key, and it maps to the _id column rather than to
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Lang = new Property(3, String.class, "lang", false, "LANG");
        public final static Property Atype = new Property(4, int.class, "atype", false, "ATYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property PlayUrl = new Property(6, String.class, "playUrl", false, "PLAY_URL");
        public final static Property AddTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
        public final static Property LikeCount = new Property(8, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DislikeCount = new Property(9, int.class, "dislikeCount", false, "DISLIKE_COUNT");
        public final static Property CommentCount = new Property(10, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property DownCount = new Property(11, int.class, "downCount", false, "DOWN_COUNT");
        public final static Property RecommendCount = new Property(12, int.class, "recommendCount", false, "RECOMMEND_COUNT");
        public final static Property ReadCount = new Property(13, int.class, "readCount", false, "READ_COUNT");
        public final static Property StrategyId = new Property(14, int.class, "strategyId", false, "STRATEGY_ID");
        public final static Property ShareInfo = new Property(15, String.class, "shareInfo", false, "SHARE_INFO");
        public final static Property Author = new Property(16, String.class, "author", false, "AUTHOR");
        public final static Property Images = new Property(17, String.class, "images", false, "IMAGES");
        public final static Property Comments = new Property(18, String.class, "comments", false, "COMMENTS");
        public final static Property Covers = new Property(19, String.class, "covers", false, "COVERS");
        public final static Property GroupChannels = new Property(20, String.class, "groupChannels", false, "GROUP_CHANNELS");
        public final static Property Way = new Property(21, int.class, "way", false, "WAY");
        public final static Property Batch = new Property(22, long.class, "batch", false, "BATCH");
        /**
         * Integer.class rather than int.class marks this as a nullable column, matching the boxed
         * field and the column without NOT NULL in createTable.
         */
        public final static Property Otheritem = new Property(23, Integer.class, "otheritem", false, "OTHERITEM");
    }


    public HolgaUgcItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the session to the base class; the constructor above passes only the
     * configuration.
     */
    public HolgaUgcItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched and no error is raised, so
        // repeated calls do no harm; with false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get INTEGER NOT NULL, and strings and boxed numbers get nullable
        // columns, mirroring which getters can return null. AUTOINCREMENT on _id means SQLite does
        // not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLGA_UGC_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"CID\" TEXT," + // 2: cid
                "\"LANG\" TEXT," + // 3: lang
                "\"ATYPE\" INTEGER NOT NULL ," + // 4: atype
                "\"CONTENT\" TEXT," + // 5: content
                "\"PLAY_URL\" TEXT," + // 6: playUrl
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 8: likeCount
                "\"DISLIKE_COUNT\" INTEGER NOT NULL ," + // 9: dislikeCount
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 10: commentCount
                "\"DOWN_COUNT\" INTEGER NOT NULL ," + // 11: downCount
                "\"RECOMMEND_COUNT\" INTEGER NOT NULL ," + // 12: recommendCount
                "\"READ_COUNT\" INTEGER NOT NULL ," + // 13: readCount
                "\"STRATEGY_ID\" INTEGER NOT NULL ," + // 14: strategyId
                "\"SHARE_INFO\" TEXT," + // 15: shareInfo
                "\"AUTHOR\" TEXT," + // 16: author
                "\"IMAGES\" TEXT," + // 17: images
                "\"COMMENTS\" TEXT," + // 18: comments
                "\"COVERS\" TEXT," + // 19: covers
                "\"GROUP_CHANNELS\" TEXT," + // 20: groupChannels
                "\"WAY\" INTEGER NOT NULL ," + // 21: way
                "\"BATCH\" INTEGER NOT NULL ," + // 22: batch
                "\"OTHERITEM\" INTEGER);"); // 23: otheritem
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLGA_UGC_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HolgaUgcItem entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value at that index, so a post with
        // null content could be saved with the last post's text.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid; a non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(4, lang);
        }
        // Primitive fields are bound every time, so an unset atype is stored as 0.
        stmt.bindLong(5, entity.getAtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(7, playUrl);
        }
        // Indexes 8 to 15 are the column ordinals 7 to 14 plus one; for example, readCount is
        // ordinal 13 and is bound at 14.
        stmt.bindLong(8, entity.getAddTime());
        stmt.bindLong(9, entity.getLikeCount());
        stmt.bindLong(10, entity.getDislikeCount());
        stmt.bindLong(11, entity.getCommentCount());
        stmt.bindLong(12, entity.getDownCount());
        stmt.bindLong(13, entity.getRecommendCount());
        stmt.bindLong(14, entity.getReadCount());
        stmt.bindLong(15, entity.getStrategyId());
 
        String shareInfo = entity.getShareInfo();
        if (shareInfo != null) {
            stmt.bindString(16, shareInfo);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(17, author);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(18, images);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(19, comments);
        }
 
        String covers = entity.getCovers();
        if (covers != null) {
            stmt.bindString(20, covers);
        }
 
        String groupChannels = entity.getGroupChannels();
        if (groupChannels != null) {
            stmt.bindString(21, groupChannels);
        }
        stmt.bindLong(22, entity.getWay());
        stmt.bindLong(23, entity.getBatch());
 
        Integer otheritem = entity.getOtheritem();
        if (otheritem != null) {
            // The Integer is unboxed and widened to long; when it is null, the index stays NULL
            // after clearBindings, so null survives the round trip.
            stmt.bindLong(24, otheritem);
        }
    }

    /**
     * The same bindings for the platform SQLiteStatement; the two overloads must be changed
     * together, or rows written through one statement type will differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HolgaUgcItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(4, lang);
        }
        stmt.bindLong(5, entity.getAtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(7, playUrl);
        }
        stmt.bindLong(8, entity.getAddTime());
        stmt.bindLong(9, entity.getLikeCount());
        stmt.bindLong(10, entity.getDislikeCount());
        stmt.bindLong(11, entity.getCommentCount());
        stmt.bindLong(12, entity.getDownCount());
        stmt.bindLong(13, entity.getRecommendCount());
        stmt.bindLong(14, entity.getReadCount());
        stmt.bindLong(15, entity.getStrategyId());
 
        String shareInfo = entity.getShareInfo();
        if (shareInfo != null) {
            stmt.bindString(16, shareInfo);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(17, author);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(18, images);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(19, comments);
        }
 
        String covers = entity.getCovers();
        if (covers != null) {
            stmt.bindString(20, covers);
        }
 
        String groupChannels = entity.getGroupChannels();
        if (groupChannels != null) {
            stmt.bindString(21, groupChannels);
        }
        stmt.bindLong(22, entity.getWay());
        stmt.bindLong(23, entity.getBatch());
 
        Integer otheritem = entity.getOtheritem();
        if (otheritem != null) {
            stmt.bindLong(24, otheritem);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL _id gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HolgaUgcItem readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so with offset 0 uuid is
        // read from column 1, and with offset 10 from column 11. String and boxed columns check
        // isNull first, while NOT NULL columns are read directly.
        HolgaUgcItem entity = new HolgaUgcItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lang
            cursor.getInt(offset + 4), // atype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // playUrl
            cursor.getLong(offset + 7), // addTime
            cursor.getInt(offset + 8), // likeCount
            cursor.getInt(offset + 9), // dislikeCount
            cursor.getInt(offset + 10), // commentCount
            cursor.getInt(offset + 11), // downCount
            cursor.getInt(offset + 12), // recommendCount
            cursor.getInt(offset + 13), // readCount
            cursor.getInt(offset + 14), // strategyId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shareInfo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // author
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // images
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // comments
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // covers
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // groupChannels
            cursor.getInt(offset + 21), // way
            cursor.getLong(offset + 22), // batch
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // otheritem
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HolgaUgcItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null handling as the constructor-based readEntity, so the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLang(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAtype(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddTime(cursor.getLong(offset + 7));
        entity.setLikeCount(cursor.getInt(offset + 8));
        entity.setDislikeCount(cursor.getInt(offset + 9));
        entity.setCommentCount(cursor.getInt(offset + 10));
        entity.setDownCount(cursor.getInt(offset + 11));
        entity.setRecommendCount(cursor.getInt(offset + 12));
        entity.setReadCount(cursor.getInt(offset + 13));
        entity.setStrategyId(cursor.getInt(offset + 14));
        entity.setShareInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthor(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImages(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setComments(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCovers(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGroupChannels(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWay(cursor.getInt(offset + 21));
        entity.setBatch(cursor.getLong(offset + 22));
        entity.setOtheritem(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HolgaUgcItem entity, long rowId) {
        // Stores the rowid SQLite generated, so the entity passed to insert has a non-null id
        // afterwards, and the same value is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HolgaUgcItem entity) {
        // A null entity yields a null key, as does an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HolgaUgcItem entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity; an entity with id 0 still counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that HolgaUgcItem objects may be modified after
        // loading, which the setter-based readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
