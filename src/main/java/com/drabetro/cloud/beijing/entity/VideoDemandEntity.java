/*
 * Models the vod home. lists holds titled sections, each with an icon and its own VideoDemandBean
 * items, and slide holds the banner entries. VideoDemandBean is the shared item type that detail
 * recommendations and actor correlations also use, so a change to it reaches all three. Each
 * object field is null until it is set.
 */
package com.drabetro.cloud.beijing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 点播首页: 模块列表与轮播图 (vod/home)
 */
public class VideoDemandEntity {
    private List<ListsBean> lists;
    private List<SlideBean> slide;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public List<SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    /**
     * One section of the home. title and icon describe the section and list holds its titles,
     * which may be null if none were set.
     */
    public static class ListsBean {
        private String title;
        private String icon;
        private List<VideoDemandBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<VideoDemandBean> getList() {
            return list;
        }

        public void setList(List<VideoDemandBean> list) {
            this.list = list;
        }

        /**
         * Serializable, so a single title can go in an Intent extra; VideoDemandDetailEntity and
         * ActorEntity keep lists of this type too. The id is an int and reads 0 when it was never
         * set.
         */
        public static class VideoDemandBean implements Serializable {
            private int id;
            private String name;
            private String thumb;
            /**
             * wide_thumb gives each item a second image beside thumb. SlideBean carries only
             * wide_thumb.
             */
            private String wide_thumb;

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

            public String getWide_thumb() {
                return wide_thumb;
            }

            public void setWide_thumb(String wide_thumb) {
                this.wide_thumb = wide_thumb;
            }
        }
    }

    /**
     * A banner entry holds only an id and wide_thumb and is not Serializable. Its id is an int, so
     * an unset id reads 0.
     */
    public static class SlideBean {
        private int id;
        private String wide_thumb;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWide_thumb() {
            return wide_thumb;
        }

        public void setWide_thumb(String wide_thumb) {
            this.wide_thumb = wide_thumb;
        }
    }
}
