package app.ui;

import java.util.logging.Logger;

public abstract class ServiceLocator {

    /**
     * Created once during static initialization, only after LoggerHolder has been loaded.
     */
    public static final TraceSpanKey sharedHelper;

    static {
        // Reading the logger makes sure its holder class is initialized first.
        Logger logger = LoggerHolder.LOGGER;
        sharedHelper = new TraceSpanKey();
    }

}
