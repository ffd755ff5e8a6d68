/*
 * A contract for objects that can return their state packed into a Bundle.
 */
package app.ui;

import android.os.Bundle;

public interface StateSavable {
    Bundle saveState();
}
