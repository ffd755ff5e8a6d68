/*
 * No callbacks of its own; implementers fulfil only BaseView's methods.
 */
package com.lordalix.hinotes.view;

public interface NoteVideoView extends BaseView {
}
