/*
 * Creates one DAO for each of eleven entity types from a map of per-DAO configurations and
 * registers each with this session. The constructor runs in a fixed order. First it clones each
 * config from the map and sets up its identity scope with the given type. Then it builds every DAO
 * on its own config with this session. Last, it registers each DAO under its entity class. The
 * config and DAO fields are final and set only there: clear() empties the identity scopes held by
 * the cloned configs, and the getters return the DAO instances built in the constructor.
 */
package com.valvato.greenbean;

import com.valvato.nomalbean.UgcItemAuthor;
import com.valvato.nomalbean.UgcItemAuthorDao;
import com.valvato.nomalbean.UgcItemCovers;
import com.valvato.nomalbean.UgcItemCoversDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the map's configs; each holds the identity scope its DAO uses and
     * that clear() empties.
     */
    private final DaoConfig adMobBeanItemDaoConfig;
    private final DaoConfig adMobBeanItem_detailDaoConfig;
    private final DaoConfig channelItemDaoConfig;
    private final DaoConfig commentLikedDaoConfig;
    private final DaoConfig holgaItemDaoConfig;
    private final DaoConfig holgaUgcItemDaoConfig;
    private final DaoConfig likeStateDaoConfig;
    private final DaoConfig subChanelBeanDaoConfig;
    private final DaoConfig ugcUploadBeanDaoConfig;
    private final DaoConfig ugcItemAuthorDaoConfig;
    private final DaoConfig ugcItemCoversDaoConfig;

    /**
     * One DAO per table, built once in the constructor and returned by the getters below.
     */
    private final AdMobBeanItemDao adMobBeanItemDao;
    private final AdMobBeanItem_detailDao adMobBeanItem_detailDao;
    private final ChannelItemDao channelItemDao;
    private final CommentLikedDao commentLikedDao;
    private final HolgaItemDao holgaItemDao;
    private final HolgaUgcItemDao holgaUgcItemDao;
    private final LikeStateDao likeStateDao;
    private final SubChanelBeanDao subChanelBeanDao;
    private final UgcUploadBeanDao ugcUploadBeanDao;
    private final UgcItemAuthorDao ugcItemAuthorDao;
    private final UgcItemCoversDao ugcItemCoversDao;

    /**
     * type selects the identity scope kind for all eleven configs; daoConfigMap must hold an entry
     * for every DAO class read below, since a missing entry makes get return null and the
     * following clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope and any later clearIdentityScope on this session's copy,
        // so the config stored in the map itself is not changed by this session.
        adMobBeanItemDaoConfig = daoConfigMap.get(AdMobBeanItemDao.class).clone();
        adMobBeanItemDaoConfig.initIdentityScope(type);

        adMobBeanItem_detailDaoConfig = daoConfigMap.get(AdMobBeanItem_detailDao.class).clone();
        adMobBeanItem_detailDaoConfig.initIdentityScope(type);

        channelItemDaoConfig = daoConfigMap.get(ChannelItemDao.class).clone();
        channelItemDaoConfig.initIdentityScope(type);

        commentLikedDaoConfig = daoConfigMap.get(CommentLikedDao.class).clone();
        commentLikedDaoConfig.initIdentityScope(type);

        holgaItemDaoConfig = daoConfigMap.get(HolgaItemDao.class).clone();
        holgaItemDaoConfig.initIdentityScope(type);

        holgaUgcItemDaoConfig = daoConfigMap.get(HolgaUgcItemDao.class).clone();
        holgaUgcItemDaoConfig.initIdentityScope(type);

        likeStateDaoConfig = daoConfigMap.get(LikeStateDao.class).clone();
        likeStateDaoConfig.initIdentityScope(type);

        subChanelBeanDaoConfig = daoConfigMap.get(SubChanelBeanDao.class).clone();
        subChanelBeanDaoConfig.initIdentityScope(type);

        ugcUploadBeanDaoConfig = daoConfigMap.get(UgcUploadBeanDao.class).clone();
        ugcUploadBeanDaoConfig.initIdentityScope(type);

        ugcItemAuthorDaoConfig = daoConfigMap.get(UgcItemAuthorDao.class).clone();
        ugcItemAuthorDaoConfig.initIdentityScope(type);

        ugcItemCoversDaoConfig = daoConfigMap.get(UgcItemCoversDao.class).clone();
        ugcItemCoversDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope set, because each DAO
        // takes its config as it is at this point; passing this links each DAO back to the
        // session.
        adMobBeanItemDao = new AdMobBeanItemDao(adMobBeanItemDaoConfig, this);
        adMobBeanItem_detailDao = new AdMobBeanItem_detailDao(adMobBeanItem_detailDaoConfig, this);
        channelItemDao = new ChannelItemDao(channelItemDaoConfig, this);
        commentLikedDao = new CommentLikedDao(commentLikedDaoConfig, this);
        holgaItemDao = new HolgaItemDao(holgaItemDaoConfig, this);
        holgaUgcItemDao = new HolgaUgcItemDao(holgaUgcItemDaoConfig, this);
        likeStateDao = new LikeStateDao(likeStateDaoConfig, this);
        subChanelBeanDao = new SubChanelBeanDao(subChanelBeanDaoConfig, this);
        ugcUploadBeanDao = new UgcUploadBeanDao(ugcUploadBeanDaoConfig, this);
        ugcItemAuthorDao = new UgcItemAuthorDao(ugcItemAuthorDaoConfig, this);
        ugcItemCoversDao = new UgcItemCoversDao(ugcItemCoversDaoConfig, this);

        // Registration lets AbstractDaoSession's entity-class methods, such as insert or load,
        // find the matching DAO; UgcItemAuthor and UgcItemCovers come from com.valvato.nomalbean
        // but are registered the same way as the rest.
        registerDao(AdMobBeanItem.class, adMobBeanItemDao);
        registerDao(AdMobBeanItem_detail.class, adMobBeanItem_detailDao);
        registerDao(ChannelItem.class, channelItemDao);
        registerDao(CommentLiked.class, commentLikedDao);
        registerDao(HolgaItem.class, holgaItemDao);
        registerDao(HolgaUgcItem.class, holgaUgcItemDao);
        registerDao(LikeState.class, likeStateDao);
        registerDao(SubChanelBean.class, subChanelBeanDao);
        registerDao(UgcUploadBean.class, ugcUploadBeanDao);
        registerDao(UgcItemAuthor.class, ugcItemAuthorDao);
        registerDao(UgcItemCovers.class, ugcItemCoversDao);
    }
    
    /**
     * Drops cached entities from all eleven identity scopes, so later queries build new objects
     * from the database; rows in the tables are not touched.
     */
    public void clear() {
        adMobBeanItemDaoConfig.clearIdentityScope();
        adMobBeanItem_detailDaoConfig.clearIdentityScope();
        channelItemDaoConfig.clearIdentityScope();
        commentLikedDaoConfig.clearIdentityScope();
        holgaItemDaoConfig.clearIdentityScope();
        holgaUgcItemDaoConfig.clearIdentityScope();
        likeStateDaoConfig.clearIdentityScope();
        subChanelBeanDaoConfig.clearIdentityScope();
        ugcUploadBeanDaoConfig.clearIdentityScope();
        ugcItemAuthorDaoConfig.clearIdentityScope();
        ugcItemCoversDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on each call; the other getters below follow the same pattern.
     */
    public AdMobBeanItemDao getAdMobBeanItemDao() {
        return adMobBeanItemDao;
    }

    public AdMobBeanItem_detailDao getAdMobBeanItem_detailDao() {
        return adMobBeanItem_detailDao;
    }

    public ChannelItemDao getChannelItemDao() {
        return channelItemDao;
    }

    public CommentLikedDao getCommentLikedDao() {
        return commentLikedDao;
    }

    public HolgaItemDao getHolgaItemDao() {
        return holgaItemDao;
    }

    public HolgaUgcItemDao getHolgaUgcItemDao() {
        return holgaUgcItemDao;
    }

    public LikeStateDao getLikeStateDao() {
        return likeStateDao;
    }

    public SubChanelBeanDao getSubChanelBeanDao() {
        return subChanelBeanDao;
    }

    public UgcUploadBeanDao getUgcUploadBeanDao() {
        return ugcUploadBeanDao;
    }

    public UgcItemAuthorDao getUgcItemAuthorDao() {
        return ugcItemAuthorDao;
    }

    public UgcItemCoversDao getUgcItemCoversDao() {
        return ugcItemCoversDao;
    }

}
