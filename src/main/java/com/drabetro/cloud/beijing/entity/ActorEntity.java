/*
 * Holds one actor's profile as parsed from the server: name, region, description, avatar and
 * related titles. Each field is null until it is set.
 */
package com.drabetro.cloud.beijing.entity;

import java.util.List;

/**
 * 演员主页 (vod/actor)
 */
public class ActorEntity {
    private String name;
    private String region;
    private String desc;
    private String avatar;
    /**
     * Reuses the vod item type, so each related title carries the same id, name, thumb and
     * wide_thumb as the items on the vod home.
     */
    private List<VideoDemandEntity.ListsBean.VideoDemandBean> correlation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<VideoDemandEntity.ListsBean.VideoDemandBean> getCorrelation() {
        return correlation;
    }

    public void setCorrelation(List<VideoDemandEntity.ListsBean.VideoDemandBean> correlation) {
        this.correlation = correlation;
    }
}
