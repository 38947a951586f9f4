/*
 * A mutable holder; id stays 0 until setId is called.
 */
package com.dream.virtual.tattoo.bean;

/**
 * One sticker of the grid: its drawable resource id.
 */
public class ListBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
