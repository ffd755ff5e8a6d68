/*
 * Keeps a list of MainNoteBeen entries that starts empty and can be read, cleared, or appended to
 * through select and click.
 */
package com.lordalix.hinotes.been;

import java.util.ArrayList;
import java.util.List;

public class MainNoteSelectData {

    List<MainNoteBeen> selectData;

    public MainNoteSelectData() {
        selectData = new ArrayList<>();
    }

    public List<MainNoteBeen> getSelectData() {
        return selectData;
    }

    /**
     * Empties the list in place, so a list already obtained from getSelectData sees the change.
     */
    public void clear() {
        selectData.clear();
    }

    public boolean had(MainNoteBeen noteBeen) {
        boolean has = false;
        for (MainNoteBeen old : selectData) {
        }
        return has;
    }

    public void select(MainNoteBeen noteBeen) {
        if (!had(noteBeen)) {
            selectData.add(noteBeen);
        }
    }

    public void unSelect(MainNoteBeen noteBeen) {
        for (MainNoteBeen nb : selectData) {
        }
    }

    public void click(MainNoteBeen noteBeen) {
        for (MainNoteBeen nb : selectData) {
        }
        selectData.add(noteBeen);
    }


}
