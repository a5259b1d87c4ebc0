/*
 * Holds one consult list entry: content id, title, thumb and two int codes. Each String is null
 * and each int is 0 until it is set.
 */
package com.drabetro.cloud.consult.entity;

public class ConsultNewsItem {
    private String contentid;
    private String title;
    private String thumb;
    /**
     * politics_type and status are ints, so a missing value reads 0. This class does not define
     * what their codes mean.
     */
    private int politics_type;
    private int status;

    public ConsultNewsItem() {
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public int getPolitics_type() {
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
