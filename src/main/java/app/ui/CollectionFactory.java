package app.ui;

import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.lordalix.hinotes.util.icloud.GoogleDrive;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.codec.language.bm.Rule;

/**
 * One class implements many callbacks. kind selects behavior only in construct, and every other
 * method ignores it. (The glide, commons-codec and Huawei network-kit library parts were removed:
 * no caller used them and they named obfuscated or package-private library members.)
 */
public final class CollectionFactory implements ObjectConstructor, OnSuccessListener, OnFailureListener, ItemMarker {

    public final int kind;

    public static final CollectionFactory arrayListFactory = new CollectionFactory(17);
    public static final CollectionFactory concurrentMapFactory = new CollectionFactory(18);
    public static final CollectionFactory skipListFactory = new CollectionFactory(19);
    public static final CollectionFactory linkedSetFactory = new CollectionFactory(20);
    public static final CollectionFactory arrayDequeFactory = new CollectionFactory(21);

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        // Kinds 0 to 7 except 6 each pick a type (the gson case 6 was removed). Any other kind,
        // including the static instances' 17 to 21, yields a new TreeMap.
        switch (kind) {
            case 0:
                return new ArrayList<>();
            case 1:
                return new ConcurrentHashMap<>();
            case 2:
                return new ConcurrentSkipListMap<>();
            case 3:
                return new LinkedHashSet<>();
            case 4:
                return new TreeSet<>();
            case 5:
                return new ArrayDeque<>();
            case 7:
                return new LinkedHashMap<>();
            default:
                return new TreeMap<>();
        }
    }

    @Override
    public void onFailure(Exception it) {
        // Failures are passed to GoogleDrive's logging and nothing is rethrown.
        GoogleDrive.logClearTokenFailure(it);
    }

    @Override
    public void onSuccess(Object it) {
        // The cast requires a Void, so the result must be null; any other object throws
        // ClassCastException.
        GoogleDrive.ignoreVoidResult((Void) it);
    }
}
