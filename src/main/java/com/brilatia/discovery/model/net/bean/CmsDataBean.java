package com.brilatia.discovery.model.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a feed. itemType picks the row layout (see CommonMultiItemAdapter): 0 not found,
 * 1 news (newsBean), 2 banner (bannerBean), 3 hot game, 4 hot app, 5 search result and 6 recommend
 * (appInfoBean).
 */
public class CmsDataBean implements MultiItemEntity {

    private final int itemType;

    private NewsBean newsBean;

    private BannerBean bannerBean;

    private AppInfoBean appInfoBean;

    public CmsDataBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public NewsBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(NewsBean newsBean) {
        this.newsBean = newsBean;
    }

    public BannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public AppInfoBean getAppInfoBean() {
        return appInfoBean;
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
    }
}
