/*
 * A read-only entry for a background picker, built once per background with no setters; res is a
 * drawable id.
 */
package com.lordalix.hinotes.been;

/**
 * A page background offered for choice: its preview drawable and its name.
 */
public class PageBeen {

    int res;
    String name;
    boolean isLandscape;

    /**
     * Portrait form: isLandscape keeps its default of false.
     */
    public PageBeen(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public PageBeen(int res, String name, boolean isLandscape) {
        this.res = res;
        this.name = name;
        this.isLandscape = isLandscape;
    }

    public int getRes() {
        return res;
    }

    public String getName() {
        return name;
    }

    public boolean isLandscape() {
        return isLandscape;
    }
}
