/*
 * Serializable data for one filter, also usable as a download request. The three fetch methods
 * give the downloader the lookup picture's url, the filter directory and the item itself.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import java.io.Serializable;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.ICTVideoEditorFileDownLoadParam;

/**
 * One filter of the list: its lookup picture (url, downloaded under FILTER_DOWNLOAD_DIR_PATH),
 * its thumbnail (drawableUrl), names and category.
 */
public class SelectFilterItemModel implements ICTVideoEditorFileDownLoadParam, Serializable {
    /**
     * The name the filter manager matches against a saved choice with equals.
     */
    private String filterName;
    private String ctripName;
    private String url;
    private String drawableUrl;
    private String category;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getCtripName() {
        return ctripName;
    }

    public void setCtripName(String ctripName) {
        this.ctripName = ctripName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDrawableUrl() {
        return drawableUrl;
    }

    public void setDrawableUrl(String drawableUrl) {
        this.drawableUrl = drawableUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String fetchDownLoadUrl() {
        return url;
    }

    @Override
    public String fetchDownLoadDirPath() {
        return CTVideoEditorFileDownLoadConst.FILTER_DOWNLOAD_DIR_PATH;
    }

    @Override
    public Object fetchInstanceModel() {
        return this;
    }
}
