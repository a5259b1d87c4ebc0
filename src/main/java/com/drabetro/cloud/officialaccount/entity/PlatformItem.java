/*
 * Plain bean for one article under an account, holding its content id, title, thumbnail URL, site,
 * type and update time, all as strings. PlatformItemAdapter reads every field except the content
 * id to fill a row.
 */
package com.drabetro.cloud.officialaccount.entity;

/**
 * 平台账号下的一条稿件
 */
public class PlatformItem {
    private String contentId;
    private String title;
    private String thumb;
    private String site;
    private String type;
    /**
     * Kept as a string and shown exactly as received; nothing here parses it.
     */
    private String updatetime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
