/*
 * Plain Serializable bean for the start data of the consult screens, with a getter and setter per
 * field. Being Serializable, it can be passed whole through an Intent or Bundle.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Start data of the consult screens: hotline, consult types, areas and the notice shown before writing.
 */
public class ConsultStartDataEntity implements Serializable {
    private String hotline;
    /**
     * Either list stays null until its setter is called, so a caller should check it before
     * iterating.
     */
    private List<String> types;
    private List<String> areas;
    private String notice;

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getAreas() {
        return areas;
    }

    public void setAreas(List<String> areas) {
        this.areas = areas;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
