/*
 * Maps HolgaItem objects to rows of HOLGA_ITEM and back for greenDAO's AbstractDao, which supplies
 * insert, load, query and update and calls the hooks defined here. Each column has one ordinal
 * that must agree in five places: the Properties list, the CREATE TABLE order, the constructor
 * order in HolgaItem, the bind index in both bindValues overloads (ordinal plus one, since SQLite
 * parameters count from 1), and the cursor column in both readEntity overloads (offset plus
 * ordinal). A new item has a null id; insert lets SQLite choose the row id, and
 * updateKeyAfterInsert writes it back into the item.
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
 * DAO for table "HOLGA_ITEM".
*/
public class HolgaItemDao extends AbstractDao<HolgaItem, Long> {

    /**
     * The unquoted table name; the SQL below quotes it as "HOLGA_ITEM".
     */
    public static final String TABLENAME = "HOLGA_ITEM";

    /**
     * Properties of entity HolgaItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. This
         * is the only property marked as the key, and its column is "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Atype = new Property(3, String.class, "atype", false, "ATYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Tcontent = new Property(6, String.class, "tcontent", false, "TCONTENT");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Domain = new Property(8, String.class, "domain", false, "DOMAIN");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property ImportImage = new Property(10, String.class, "importImage", false, "IMPORT_IMAGE");
        public final static Property VideoInfo = new Property(11, String.class, "videoInfo", false, "VIDEO_INFO");
        public final static Property Atime = new Property(12, String.class, "atime", false, "ATIME");
        public final static Property RTime = new Property(13, String.class, "rTime", false, "R_TIME");
        public final static Property Author = new Property(14, String.class, "author", false, "AUTHOR");
        public final static Property Sid = new Property(15, String.class, "sid", false, "SID");
        /**
         * A primitive type here matches a NOT NULL column and a bind with no null check.
         */
        public final static Property SourceId = new Property(16, int.class, "sourceId", false, "SOURCE_ID");
        public final static Property StrategyId = new Property(17, String.class, "strategyId", false, "STRATEGY_ID");
        public final static Property SubscribeJson = new Property(18, String.class, "subscribeJson", false, "SUBSCRIBE_JSON");
        public final static Property TaCount = new Property(19, String.class, "taCount", false, "TA_COUNT");
        public final static Property FlagExplor = new Property(20, String.class, "flagExplor", false, "FLAG_EXPLOR");
        public final static Property SubCategory = new Property(21, String.class, "subCategory", false, "SUB_CATEGORY");
        /**
         * Declared as boolean but stored as INTEGER, 1 for true and 0 for false.
         */
        public final static Property IsRead = new Property(22, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsLike = new Property(23, boolean.class, "isLike", false, "IS_LIKE");
        /**
         * Integer rather than int, so this column may hold NULL and is checked for null on both
         * the write and the read path.
         */
        public final static Property Otheritem = new Property(24, Integer.class, "otheritem", false, "OTHERITEM");
        public final static Property Way = new Property(25, int.class, "way", false, "WAY");
        public final static Property Batch = new Property(26, long.class, "batch", false, "BATCH");
        public final static Property AdId = new Property(27, String.class, "adId", false, "AD_ID");
        public final static Property ActType = new Property(28, String.class, "actType", false, "ACT_TYPE");
        public final static Property ShowType = new Property(29, String.class, "showType", false, "SHOW_TYPE");
        public final static Property ExActType = new Property(30, String.class, "exActType", false, "EX_ACT_TYPE");
        public final static Property ExActTitle = new Property(31, String.class, "exActTitle", false, "EX_ACT_TITLE");
        public final static Property Subtitle = new Property(32, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Sponsor = new Property(33, String.class, "sponsor", false, "SPONSOR");
        public final static Property SponsorAvatar = new Property(34, String.class, "sponsorAvatar", false, "SPONSOR_AVATAR");
        public final static Property Location = new Property(35, String.class, "location", false, "LOCATION");
        public final static Property LandingUrl = new Property(36, String.class, "landingUrl", false, "LANDING_URL");
        /**
         * The last ordinal is 37, so a full row has 38 columns and the highest bind index is 38.
         */
        public final static Property CoverArray = new Property(37, String.class, "coverArray", false, "COVER_ARRAY");
    }


    /**
     * This form builds the DAO without a session.
     */
    public HolgaItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form a DaoSession uses when it builds its DAOs from the registered config.
     */
    public HolgaItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the fragment apart from the quoted table name that follows it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this string must match the Properties ordinals, since reads go by
        // position and not by name. The non-null columns are the primitive fields, so readEntity
        // can read them without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLGA_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"CID\" TEXT," + // 2: cid
                "\"ATYPE\" TEXT," + // 3: atype
                "\"TITLE\" TEXT," + // 4: title
                "\"CONTENT\" TEXT," + // 5: content
                "\"TCONTENT\" TEXT," + // 6: tcontent
                "\"URL\" TEXT," + // 7: url
                "\"DOMAIN\" TEXT," + // 8: domain
                "\"IMAGE\" TEXT," + // 9: image
                "\"IMPORT_IMAGE\" TEXT," + // 10: importImage
                "\"VIDEO_INFO\" TEXT," + // 11: videoInfo
                "\"ATIME\" TEXT," + // 12: atime
                "\"R_TIME\" TEXT," + // 13: rTime
                "\"AUTHOR\" TEXT," + // 14: author
                "\"SID\" TEXT," + // 15: sid
                "\"SOURCE_ID\" INTEGER NOT NULL ," + // 16: sourceId
                "\"STRATEGY_ID\" TEXT," + // 17: strategyId
                "\"SUBSCRIBE_JSON\" TEXT," + // 18: subscribeJson
                "\"TA_COUNT\" TEXT," + // 19: taCount
                "\"FLAG_EXPLOR\" TEXT," + // 20: flagExplor
                "\"SUB_CATEGORY\" TEXT," + // 21: subCategory
                "\"IS_READ\" INTEGER NOT NULL ," + // 22: isRead
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 23: isLike
                "\"OTHERITEM\" INTEGER," + // 24: otheritem
                "\"WAY\" INTEGER NOT NULL ," + // 25: way
                "\"BATCH\" INTEGER NOT NULL ," + // 26: batch
                "\"AD_ID\" TEXT," + // 27: adId
                "\"ACT_TYPE\" TEXT," + // 28: actType
                "\"SHOW_TYPE\" TEXT," + // 29: showType
                "\"EX_ACT_TYPE\" TEXT," + // 30: exActType
                "\"EX_ACT_TITLE\" TEXT," + // 31: exActTitle
                "\"SUBTITLE\" TEXT," + // 32: subtitle
                "\"SPONSOR\" TEXT," + // 33: sponsor
                "\"SPONSOR_AVATAR\" TEXT," + // 34: sponsorAvatar
                "\"LOCATION\" TEXT," + // 35: location
                "\"LANDING_URL\" TEXT," + // 36: landingUrl
                "\"COVER_ARRAY\" TEXT);"); // 37: coverArray
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when asked. Without it, dropping a table that isn't there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLGA_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's own statement wrapper. Its twin below takes a raw SQLiteStatement, and
     * the two must bind the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HolgaItem entity) {
        // The statement is reused from row to row. Clearing it first makes every skipped null
        // field bind as NULL; without the clear, a null field would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, and for an INTEGER PRIMARY KEY column SQLite
            // then assigns the next row id.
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
 
        String atype = entity.getAtype();
        if (atype != null) {
            stmt.bindString(4, atype);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String tcontent = entity.getTcontent();
        if (tcontent != null) {
            stmt.bindString(7, tcontent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(9, domain);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String importImage = entity.getImportImage();
        if (importImage != null) {
            stmt.bindString(11, importImage);
        }
 
        String videoInfo = entity.getVideoInfo();
        if (videoInfo != null) {
            stmt.bindString(12, videoInfo);
        }
 
        String atime = entity.getAtime();
        if (atime != null) {
            stmt.bindString(13, atime);
        }
 
        String rTime = entity.getRTime();
        if (rTime != null) {
            stmt.bindString(14, rTime);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(15, author);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(16, sid);
        }
        // Primitive fields are bound with no null check, because they always have a value. Index
        // 17 is ordinal 16 plus one.
        stmt.bindLong(17, entity.getSourceId());
 
        String strategyId = entity.getStrategyId();
        if (strategyId != null) {
            stmt.bindString(18, strategyId);
        }
 
        String subscribeJson = entity.getSubscribeJson();
        if (subscribeJson != null) {
            stmt.bindString(19, subscribeJson);
        }
 
        String taCount = entity.getTaCount();
        if (taCount != null) {
            stmt.bindString(20, taCount);
        }
 
        String flagExplor = entity.getFlagExplor();
        if (flagExplor != null) {
            stmt.bindString(21, flagExplor);
        }
 
        String subCategory = entity.getSubCategory();
        if (subCategory != null) {
            stmt.bindString(22, subCategory);
        }
        // Ordinal 22 goes to index 23: true binds 1 and false binds 0.
        stmt.bindLong(23, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsLike() ? 1L: 0L);
 
        Integer otheritem = entity.getOtheritem();
        if (otheritem != null) {
            // The Integer unboxes to a long for binding, and a null Integer is skipped above.
            stmt.bindLong(25, otheritem);
        }
        stmt.bindLong(26, entity.getWay());
        // Ordinal 26, index 27. Both way and batch go through bindLong, so an int is widened
        // without loss.
        stmt.bindLong(27, entity.getBatch());
 
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(28, adId);
        }
 
        String actType = entity.getActType();
        if (actType != null) {
            stmt.bindString(29, actType);
        }
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(30, showType);
        }
 
        String exActType = entity.getExActType();
        if (exActType != null) {
            stmt.bindString(31, exActType);
        }
 
        String exActTitle = entity.getExActTitle();
        if (exActTitle != null) {
            stmt.bindString(32, exActTitle);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(33, subtitle);
        }
 
        String sponsor = entity.getSponsor();
        if (sponsor != null) {
            stmt.bindString(34, sponsor);
        }
 
        String sponsorAvatar = entity.getSponsorAvatar();
        if (sponsorAvatar != null) {
            stmt.bindString(35, sponsorAvatar);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(36, location);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(37, landingUrl);
        }
 
        String coverArray = entity.getCoverArray();
        if (coverArray != null) {
            // Ordinal 37 plus one gives index 38, the last parameter of the full-row statement.
            stmt.bindString(38, coverArray);
        }
    }

    /**
     * Same bindings as the overload above, written against Android's SQLiteStatement. Any change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HolgaItem entity) {
        // Cleared here for the same reason as in the other overload: a reused statement keeps the
        // earlier values in any slot this call does not bind.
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
 
        String atype = entity.getAtype();
        if (atype != null) {
            stmt.bindString(4, atype);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String tcontent = entity.getTcontent();
        if (tcontent != null) {
            stmt.bindString(7, tcontent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(9, domain);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String importImage = entity.getImportImage();
        if (importImage != null) {
            stmt.bindString(11, importImage);
        }
 
        String videoInfo = entity.getVideoInfo();
        if (videoInfo != null) {
            stmt.bindString(12, videoInfo);
        }
 
        String atime = entity.getAtime();
        if (atime != null) {
            stmt.bindString(13, atime);
        }
 
        String rTime = entity.getRTime();
        if (rTime != null) {
            stmt.bindString(14, rTime);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(15, author);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(16, sid);
        }
        // Like sourceId above, way and batch are bound here whatever their value.
        stmt.bindLong(17, entity.getSourceId());
 
        String strategyId = entity.getStrategyId();
        if (strategyId != null) {
            stmt.bindString(18, strategyId);
        }
 
        String subscribeJson = entity.getSubscribeJson();
        if (subscribeJson != null) {
            stmt.bindString(19, subscribeJson);
        }
 
        String taCount = entity.getTaCount();
        if (taCount != null) {
            stmt.bindString(20, taCount);
        }
 
        String flagExplor = entity.getFlagExplor();
        if (flagExplor != null) {
            stmt.bindString(21, flagExplor);
        }
 
        String subCategory = entity.getSubCategory();
        if (subCategory != null) {
            stmt.bindString(22, subCategory);
        }
        // Both booleans are written as 1 or 0, which matches the getShort check on the read side.
        stmt.bindLong(23, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsLike() ? 1L: 0L);
 
        Integer otheritem = entity.getOtheritem();
        if (otheritem != null) {
            stmt.bindLong(25, otheritem);
        }
        stmt.bindLong(26, entity.getWay());
        stmt.bindLong(27, entity.getBatch());
 
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(28, adId);
        }
 
        String actType = entity.getActType();
        if (actType != null) {
            stmt.bindString(29, actType);
        }
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(30, showType);
        }
 
        String exActType = entity.getExActType();
        if (exActType != null) {
            stmt.bindString(31, exActType);
        }
 
        String exActTitle = entity.getExActTitle();
        if (exActTitle != null) {
            stmt.bindString(32, exActTitle);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(33, subtitle);
        }
 
        String sponsor = entity.getSponsor();
        if (sponsor != null) {
            stmt.bindString(34, sponsor);
        }
 
        String sponsorAvatar = entity.getSponsorAvatar();
        if (sponsorAvatar != null) {
            stmt.bindString(35, sponsorAvatar);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(36, location);
        }
 
        String landingUrl = entity.getLandingUrl();
        if (landingUrl != null) {
            stmt.bindString(37, landingUrl);
        }
 
        String coverArray = entity.getCoverArray();
        if (coverArray != null) {
            // Index 38 again, so the two overloads end on the same parameter.
            stmt.bindString(38, coverArray);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key column. For example, with offset 0 the key is column 0; with offset
        // 5 (the item's columns start after five others in a joined cursor) it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HolgaItem readEntity(Cursor cursor, int offset) {
        // Arguments go in the HolgaItem constructor order, which is the same as the column order.
        // Each nullable column is checked with isNull, so SQL NULL becomes a Java null and not an
        // empty string or 0.
        HolgaItem entity = new HolgaItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // atype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tcontent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // domain
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // importImage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoInfo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // atime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // author
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sid
            cursor.getInt(offset + 16), // sourceId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // strategyId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subscribeJson
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // taCount
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // flagExplor
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // subCategory
            cursor.getShort(offset + 22) != 0, // isRead
            cursor.getShort(offset + 23) != 0, // isLike
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // otheritem
            cursor.getInt(offset + 25), // way
            cursor.getLong(offset + 26), // batch
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // adId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // actType
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // showType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // exActType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // exActTitle
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // subtitle
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // sponsor
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sponsorAvatar
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // location
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // landingUrl
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // coverArray
        );
        // The entity has no session reference, so later changes to it are not saved unless it is
        // passed back to the DAO.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HolgaItem entity, int offset) {
        // Refills an existing object in place from the same columns as the other readEntity, so
        // the same object can be updated from a row without building a new one. The ordinals and
        // the null checks must stay in step with the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAtype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTcontent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDomain(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImportImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAtime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSourceId(cursor.getInt(offset + 16));
        entity.setStrategyId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubscribeJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTaCount(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFlagExplor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubCategory(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsRead(cursor.getShort(offset + 22) != 0);
        entity.setIsLike(cursor.getShort(offset + 23) != 0);
        entity.setOtheritem(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setWay(cursor.getInt(offset + 25));
        entity.setBatch(cursor.getLong(offset + 26));
        entity.setAdId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setActType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShowType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setExActType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setExActTitle(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSubtitle(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSponsor(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSponsorAvatar(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLocation(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLandingUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // With offset 0 this reads column 37, and with offset 10 it reads column 47, the last of
        // the item's 38 columns.
        entity.setCoverArray(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HolgaItem entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the item, so a later save of the same
        // object updates that row instead of adding another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HolgaItem entity) {
        // Gives null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HolgaItem entity) {
        // Unlike getKey this method reads entity.getId() directly, so it must be given a non-null
        // entity. A false result means the item is seen as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true means greenDAO accepts update calls on this DAO. They go by the id key,
        // so an item with a null id has no row to update.
        return true;
    }
    
}
