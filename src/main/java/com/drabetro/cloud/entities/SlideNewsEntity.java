/*
 * Wraps one list of NewItem, named lists, with its getter and setter.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class SlideNewsEntity {
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
