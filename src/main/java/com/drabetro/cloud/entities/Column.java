package com.drabetro.cloud.entities;

/** A tab: its id and its title. */
public class Column {
    private int id;
    private String name;

    /**
     * id is stored, but only the name can be read from outside.
     */
    public Column(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
