/*
 * Holds one vod title's detail: text fields, a tag list, an int price, its actors and its
 * recommended titles. The class and ActorBean are Serializable, so the whole detail can go in an
 * Intent extra. Its List fields must then hold a serializable list such as ArrayList at run time,
 * and their items must be Serializable too.
 */
package com.drabetro.cloud.beijing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 点播详情 (vod/detail)
 */
public class VideoDemandDetailEntity implements Serializable {
    private String name;
    private String desc;
    /**
     * play, thumb and year are kept as strings, exactly as received; year is not parsed into a
     * number here.
     */
    private String play;
    private String thumb;
    private String year;
    private String director;
    /**
     * tag is null, not empty, when it was never set, so check it before joining or iterating.
     */
    private List<String> tag;
    /**
     * Being an int, price reads 0 when it is never set, so 0 cannot tell a free title apart from
     * one whose price was not sent.
     */
    private int price;
    private List<ActorBean> actor;
    /**
     * Uses the vod home's item type, the same type held by ActorEntity's correlation, so any of
     * these titles can be shown with one item layout.
     */
    private List<VideoDemandEntity.ListsBean.VideoDemandBean> recommend;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<ActorBean> getActor() {
        return actor;
    }

    public void setActor(List<ActorBean> actor) {
        this.actor = actor;
    }

    public List<VideoDemandEntity.ListsBean.VideoDemandBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<VideoDemandEntity.ListsBean.VideoDemandBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Each actor carries only an id, a name and a thumb. The id is an int, so an actor whose id
     * was never set reads 0.
     */
    public static class ActorBean implements Serializable {
        private int id;
        private String name;
        private String thumb;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
