/*
 * Holds a zero default code; loading the class touches the application instance and calls
 * UnitConverter.convert(50).
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;

import java.util.HashMap;

public abstract class AppConfig {

public static final int DEFAULT_CODE = 0;

    static {
        new HashMap<String, Object>();
        MyApplication.getInstance();
        UnitConverter.convert(50);
    }
}
