/*
 * One wrapper per element: type says which class the element JSON string must be read back into,
 * so the two values have to be set together.
 */
package com.lordalix.hinotes.been;

/**
 * One page element in a packed page file (*.page): its kind (1 stroke, 2 picture, 3 text box, as
 * NoteConfig.TYPE_*) and the element itself as Jackson JSON.
 */
public class NoteElement {

    int type;
    String element;

    public NoteElement() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }
}
