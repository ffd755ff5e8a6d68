/*
 * Converts page content to and from NoteJacksonBeen, storing each element as a JSON string tagged
 * with a type number: TYPE_PATH for PathData and TYPE_IMG for PhotoBeen.
 */
package com.lordalix.hinotes.util.graffiti;

import com.lordalix.hinotes.been.NoteElement;
import com.lordalix.hinotes.been.NoteJacksonBeen;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.cache.JacksonUtil;

public class NoteConfig {
    public static final int TYPE_PATH = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_TB = 3;

    public static NoteJacksonBeen NoteDataToNoteJackson(PageData pageData) {
        NoteJacksonBeen noteJacksonBeen = new NoteJacksonBeen();
        for (Object obj : pageData.getElements()) {
            // Any other element is still written as JSON, but keeps the type a new NoteElement
            // starts with.
            NoteElement noteElement = new NoteElement();
            if (obj instanceof PathData) {
                noteElement.setType(TYPE_PATH);
            } else if (obj instanceof PhotoBeen) {
                noteElement.setType(TYPE_IMG);
            }
            noteElement.setElement(JacksonUtil.obj2json(obj));
            noteJacksonBeen.getElements().add(noteElement);
        }
        return noteJacksonBeen;
    }

    /**
     * Same name as the writer, overloaded by parameter; rebuilds a PageData by parsing each JSON
     * string into the class given by its tag.
     */
    public static PageData NoteDataToNoteJackson(NoteJacksonBeen noteJacksonBeen) {
        PageData pageData = new PageData();
        for (NoteElement noteElement : noteJacksonBeen.getElements()) {
            // Entries tagged with anything other than TYPE_PATH or TYPE_IMG are skipped.
            switch (noteElement.getType()) {
                case TYPE_PATH:
                    pageData.getElements().add(JacksonUtil.json2pojo(noteElement.getElement(), PathData.class));
                    break;
                case TYPE_IMG:
                    pageData.getElements().add(JacksonUtil.json2pojo(noteElement.getElement(), PhotoBeen.class));
                    break;
            }
        }
        return pageData;
    }

}
