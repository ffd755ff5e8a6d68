/*
 * Fragment subclass that adds no members of its own.
 */
package app.ui;

public final class NotesFragment extends androidx.fragment.app.u3007O8O00oou3007 {
}
