/*
 * Sends named statistics events. Each report merges the static commonParams, the event name and
 * the caller's non-empty string pairs into a RequestParams. These go to RequestSender with a
 * SilentLogger callback, and any failure is logged, never thrown.
 */
package app.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StatsReporter {

    /**
     * Shared, mutable static map, filled once by the static block and copied into every report.
     */
    public static final HashMap commonParams = new HashMap<>();

    static {
        commonParams.put("pid", "111");
        commonParams.put("type", "1023");
        commonParams.put("device", "android");
    }


    // Sends the event named by key together with the common parameters and the non-empty entries of map.
    public static void reportEvent(String key, HashMap map) {
        // A null or empty key sends nothing.
        if(TextUtils.isEmpty(key)){
            return;
        }
        try {
            RequestParams params = new RequestParams();
            ((HashMap) params.map).putAll(commonParams);
            params.put("name", key);
            if(map != null){
                Iterator<Map.Entry> iter = map.entrySet().iterator();
                while (iter.hasNext()){
                    Map.Entry entry = iter.next();
                    // Entries with a null or empty key or value are dropped, so {"a":"", "b":"x"}
                    // sends only b. Keys or values that are not strings fail a cast and end in the
                    // catch below.
                    if(!TextUtils.isEmpty((CharSequence)entry.getKey()) && !TextUtils.isEmpty((CharSequence)entry.getValue())){
                        params.put((String)entry.getKey(), (String)entry.getValue());
                    }
                }
            }

            RequestSender sender = new RequestSender();
            String url = PageRenderer.resolveUrl("");
            RequestCallback callback = new SilentLogger();
            callback.enabled = true;
            sender.send(url, params, callback);
        } catch (Throwable t){
            Checks.logError(t);
        }
    }
}
