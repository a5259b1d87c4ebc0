/*
 * Holds a channel's programme list. Each ProgramBean has an event name and its begin and end
 * times, kept as strings.
 */
package com.drabetro.cloud.beijing.entity;

import java.util.List;

/**
 * 一个频道当天的节目单 (tv/programs); times are "yyyy-MM-dd HH:mm:ss".
 */
public class TVProgramEntity {
    private List<ProgramBean> program;

    public List<ProgramBean> getProgram() {
        return program;
    }

    public void setProgram(List<ProgramBean> program) {
        this.program = program;
    }

    public static class ProgramBean {
        private String eventName;
        /**
         * Strings in this fixed-width, zero-padded format sort in time order when compared as
         * text. A programme is therefore on air when beginTime <= now < endTime, with now
         * formatted the same way.
         */
        private String beginTime;
        private String endTime;

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
