/*
 * Abstract Binder that also implements ICoverService, leaving its methods to subclasses.
 */
package app.ui;

import android.os.Binder;

public abstract class CoverServiceStub extends Binder implements ICoverService {

    public static final int NO_FLAGS = 0;
}
