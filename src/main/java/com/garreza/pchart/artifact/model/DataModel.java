/*
 * Read-only holder for one row: every field is set once in the constructor and only read through
 * getters, so changing state means building a new instance.
 */
package com.garreza.pchart.artifact.model;

/**
 * One wallpaper row of SQLdm's data. state 1 means collected.
 */
public class DataModel {
    private int id;
    private String title;
    private String img;
    private String path;
    private String content;
    private int state;

    public DataModel(int id, String title, String img, String path, String content, int state) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.path = path;
        this.content = content;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return content;
    }

    /**
     * A plain int, so any value can arrive; compare it with 1 to test the collected flag.
     */
    public int getState() {
        return state;
    }
}
