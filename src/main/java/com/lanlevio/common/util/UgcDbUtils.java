/*
 * Reads and writes per-post like states and counters through greenDAO sessions from DBhelper.
 * queryUgcItems finds a post's rows by uuid, and insertUgcItem creates a row with zero counts. The
 * update methods set one field on a loaded item and write it back. Share info is stored as a Gson
 * JSON string of ShareInfo.
 */
package com.lanlevio.common.util;

import android.content.Context;

import com.valvato.DBhelper;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.nomalbean.ShareInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UgcDbUtils {

    public static List<LikeState> queryLikeStates(Context context, String uuid) {
        // The empty WhereCondition array fills the varargs parameter, so the uuid test is the only
        // condition; no match gives an empty list.
        List<LikeState> likeStates = DBhelper.getDaoSession(context).getLikeStateDao()
                .queryBuilder()
                .where(LikeStateDao.Properties.Uuid.eq(uuid), new WhereCondition[0])
                .list();
        return likeStates;
    }

    public static void insertLikeState(Context context, LikeState likeState) {
        DBhelper
                .getDaoSession(context)
                .getLikeStateDao()
                .insert(likeState);
    }

    public static List<HolgaUgcItem> queryUgcItems (Context context, String uuid) {
        List<HolgaUgcItem> mUgcItems = DBhelper
                .getDaoSession(context)
                .getHolgaUgcItemDao()
                .queryBuilder()
                .where(HolgaUgcItemDao.Properties.Uuid.eq(uuid), new WhereCondition[0])
                .list();
        return mUgcItems;
    }

    public static void updateLikeCount(Context context, HolgaUgcItem ugcItem, int count) {
        // The field is set on the caller's object before the write, so that object carries the new
        // count from this point on.
        ugcItem.setLikeCount(count);
        // greenDAO update writes the row matching the item's key, so the item must come from a
        // query or an insert.
        DBhelper.getDaoSession(context)
                .getHolgaUgcItemDao()
                .update(ugcItem);
    }

    public static void updateCommentCount(Context context, HolgaUgcItem ugcItem, int count) {
        ugcItem.setCommentCount(count);
        DBhelper.getDaoSession(context)
                .getHolgaUgcItemDao()
                .update(ugcItem);
    }

    public static void updateDownCount(Context context, HolgaUgcItem ugcItem, int count) {
        ugcItem.setDownCount(count);
        DBhelper.getDaoSession(context)
                .getHolgaUgcItemDao()
                .update(ugcItem);
    }

    public static void updateShareInfo(Context context, HolgaUgcItem ugcItem, int shareType, int shareCount) {
        Gson gson = new Gson();
        // The whole JSON is replaced: type 2 with count 5 stores the Gson form of ShareInfo(2, 5)
        // and drops any earlier value.
        ShareInfo shareInfo = new ShareInfo(shareType, shareCount);
        String shareInfoJson = gson.toJson(shareInfo);
        ugcItem.setShareInfo(shareInfoJson);
        DBhelper.getDaoSession(context)
                .getHolgaUgcItemDao()
                .update(ugcItem);
    }

    public static List<HolgaUgcItem> insertUgcItem(Context context, String uuid) {
        HolgaUgcItemDao holgaUgcItemDao = DBhelper
                .getDaoSession(context).getHolgaUgcItemDao();
        HolgaUgcItem ugcItem = new HolgaUgcItem();
        ugcItem.setUuid(uuid);
        ugcItem.setLikeCount(0);
        ugcItem.setCommentCount(0);
        ugcItem.setDownCount(0);
        // gson add shareInfo
        ShareInfo shareInfo = new ShareInfo(0, 0);
        Gson gson = new Gson();
        String shareJson = gson.toJson(shareInfo);
        // The share info column starts as the JSON of ShareInfo(0, 0), in the same format
        // updateShareInfo writes.
        ugcItem.setShareInfo(shareJson);
        List<HolgaUgcItem> ugcItems = new ArrayList<HolgaUgcItem>();
        ugcItems.add(ugcItem);
        // The item is inserted in one transaction, and the returned one-element list holds that
        // inserted item.
        holgaUgcItemDao.insertInTx(ugcItems);
        return ugcItems;
    }

}
