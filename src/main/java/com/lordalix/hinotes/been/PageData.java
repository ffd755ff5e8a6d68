/*
 * Wraps a mutable list of untyped page elements.
 */
package com.lordalix.hinotes.been;

import java.util.ArrayList;
import java.util.List;

public class PageData {

    List<Object> elements = new ArrayList<>();

    public void clear(){
        elements.clear();
    }

    /**
     * Returns a shallow copy: the new PageData gets its own list, so adding or removing elements
     * on one side leaves the other alone, but both lists hold the same element objects.
     */
    public PageData copyBaseOnPath(){
        List<Object> objects = new ArrayList<>();
        for(Object o:elements){
            objects.add(o);
        }
        PageData pageData = new PageData();
        pageData.setElements(objects);
        return pageData;
    }

    public List<Object> getElements() {
        return elements;
    }

    public void setElements(List<Object> elements) {
        this.elements = elements;
    }

    public PageData(){

    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public PageData(List<Object> elements){
        this.elements = elements;
    }
}
