/*
 * Empty extension of BaseView; implementers supply only the shared display methods.
 */
package com.lordalix.hinotes.view;

public interface EmailLoginView  extends BaseView {
}
