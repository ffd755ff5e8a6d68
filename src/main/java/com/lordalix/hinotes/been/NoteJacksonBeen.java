/*
 * The root object of a page's JSON: a list of NoteElement wrappers that stays empty, not null, for
 * a new page until elements are added or the list is replaced.
 */
package com.lordalix.hinotes.been;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's elements in the form written as JSON (see NoteConfig).
 */
public class NoteJacksonBeen {

    List<NoteElement> elements = new ArrayList<>();

    public NoteJacksonBeen() {
    }

    public List<NoteElement> getElements() {
        return elements;
    }

    public void setElements(List<NoteElement> elements) {
        this.elements = elements;
    }
}
