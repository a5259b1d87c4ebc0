/*
 * One channel's programs for a day, held as a list of ContentItem beans. Each item carries numeric
 * and text start and end times, played, playing and replay flags, and a list of TvLiveVideo
 * streams. getProgramStatus turns the flags into a TvLivesProgramStatus. A status set through the
 * constructor or setter overrides that flag logic, so items built with a fixed status keep it.
 */
package com.drabetro.cloud.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A channel's programs of one day (radio/programs; the TV schedule is converted into it).
 */
public class TvLivesDetailEntity {
    private List<ContentItem> list;

    public List<ContentItem> getList() {
        return list;
    }

    public void setList(List<ContentItem> list) {
        this.list = list;
    }

    /**
     * Display states of a program. From its flags, getProgramStatus can only produce LIVE_IN,
     * ENABLE_LOOK_BACK, DISABLE_LOOK_BACK and RESERVE. The other states appear only when set
     * explicitly through the constructor or setProgramStatus.
     */
    public enum TvLivesProgramStatus {
        DESTROY, LIVE_IN, LIVE, ENABLE_LOOK_BACK, DISABLE_LOOK_BACK, RESERVE, RESERVED, BACK_LIVE
    }

    /**
     * One program. The no-argument constructor is what a bean parser such as fastjson needs. The
     * other constructor makes an item whose status is fixed regardless of its flags.
     */
    public static class ContentItem {
        private String name;
        private long starttime;
        private long endtime;
        /**
         * These annotations map the JSON keys start_time and end_time onto string fields. The
         * numeric starttime and endtime fields are mapped separately by their own names.
         */
        @JSONField(name = "start_time")
        private String startTimeStr;
        @JSONField(name = "end_time")
        private String endTimeStr;
        /**
         * As getProgramStatus reads these flags, playing takes precedence over isplayed, and
         * replay matters only for an item that has been played.
         */
        private boolean isplayed;
        private boolean playing;
        private boolean replay;
        private TvLivesProgramStatus programStatus;
        private List<TvLiveVideo> video;

        public ContentItem() {
        }

        public ContentItem(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public boolean isIsplayed() {
            return isplayed;
        }

        public void setIsplayed(boolean isplayed) {
            this.isplayed = isplayed;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isReplay() {
            return replay;
        }

        public void setReplay(boolean replay) {
            this.replay = replay;
        }

        /**
         * Without a status set, it follows the flags: playing is LIVE_IN, played is look-back
         * by its replay flag, anything else is still to come (RESERVE).
         */
        public TvLivesProgramStatus getProgramStatus() {
            // An explicit status always wins over the flags; setting it back to null restores the
            // flag-based rules.
            if (programStatus != null) return programStatus;
            if (playing) return TvLivesProgramStatus.LIVE_IN;
            // Example: with playing false, isplayed true and replay false, the result is
            // DISABLE_LOOK_BACK. If playing were also true, the check above would already have
            // returned LIVE_IN.
            if (isplayed) return replay ? TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesProgramStatus.DISABLE_LOOK_BACK;
            return TvLivesProgramStatus.RESERVE;
        }

        public void setProgramStatus(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        public List<TvLiveVideo> getVideo() {
            return video;
        }

        public void setVideo(List<TvLiveVideo> video) {
            this.video = video;
        }

        /**
         * One playable stream of a program: a description and its URL. The no-argument constructor
         * serves bean parsing.
         */
        public static class TvLiveVideo {
            private String desc;
            private String url;

            public TvLiveVideo() {
            }

            public TvLiveVideo(String desc, String url) {
                this.desc = desc;
                this.url = url;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
