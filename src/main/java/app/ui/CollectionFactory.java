package app.ui;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapFactory;
import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.huawei.hms.network.embedded.b7;
import com.huawei.hms.network.embedded.e8;
import com.huawei.hms.network.embedded.g8;
import com.huawei.hms.network.embedded.i8;
import com.huawei.hms.network.embedded.q7;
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
 * One class implements many callbacks. kind selects behavior only in construct and isMatch, and
 * every other method ignores it.
 */
public final class CollectionFactory implements ObjectConstructor, GlideSuppliers.GlideSupplier, OnSuccessListener, OnFailureListener, Rule.RPattern, ItemMarker, b7, q7 {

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
    public e8 b(i8 i, g8 g) throws IOException {
        return b7.a(i, g);
    }

    @Override
    public Object construct() {
        // Kinds 0 to 7 each pick a type, with case 6 going through ConstructorConstructor. Any
        // other kind, including the static instances' 17 to 21, yields a new TreeMap.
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
            case 6:
                return ConstructorConstructor.〇O8();
            case 7:
                return new LinkedHashMap<>();
            default:
                return new TreeMap<>();
        }
    }

    @Override
    public Object get() {
        return GlideBitmapFactory.GainmapDecoderWorkaroundStateCalculator.O8〇oO8〇88();
    }

    @Override
    public boolean isMatch(CharSequence s) {
        // Only kind 14 uses the first Rule check; all other kinds use the second.
        switch (kind) {
            case 14:
                return Rule.〇o0〇o0(s);
            default:
                return Rule.〇00oOOo(s);
        }
    }

    @Override
    public List lookup(String str) throws UnknownHostException {
        return q7.a(str);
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
