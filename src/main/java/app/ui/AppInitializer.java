/*
 * Contract for components that build an object from an Android Context and report their
 * dependencies as a list.
 */
package app.ui;

import android.content.Context;

import java.util.List;

public interface AppInitializer {
    Object create(Context context);

    List dependencies();
}
