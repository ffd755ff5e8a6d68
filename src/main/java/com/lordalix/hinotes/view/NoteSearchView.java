/*
 * Empty BaseView extension; the screen uses only the shared display methods.
 */
package com.lordalix.hinotes.view;

public interface NoteSearchView extends BaseView{
}
