/*
 * Holds the three values one guide page shows; all are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.lordalix.hinotes.been;

/**
 * One page of the introduction guide: title, text and picture.
 */
public class GuiBeen {

    String title;
    String content;
    /**
     * Drawable id of the picture.
     */
    int resources;

    public GuiBeen(String title, String content, int resources) {
        this.title = title;
        this.content = content;
        this.resources = resources;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getResources() {
        return resources;
    }
}
