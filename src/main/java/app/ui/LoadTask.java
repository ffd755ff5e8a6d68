/*
 * Loads fonts as a Callable, choosing its path by kind and passing name, context, a request list
 * and style to FontLoader.load. Kind 0 wraps a single TextAttributes request in an unmodifiable
 * one-element list. Any other kind expects request to already be a List.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class LoadTask implements Callable {
    public final int kind;
    public final String name;
    public final Context context;
    public final Object request;
    public final int style;

    /**
     * Argument order differs from field order: style comes fourth and kind last.
     */
    public LoadTask(String str, Context context, Object obj, int i, int i2) {
        this.kind = i2;
        this.name = str;
        this.context = context;
        this.request = obj;
        this.style = i;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                Object[] objArr = {(TextAttributes) this.request};
                ArrayList list = new ArrayList<>(1);
                Object obj = objArr[0];
                // A null request throws NullPointerException here, and this branch has no catch,
                // so the exception reaches the caller.
                Objects.requireNonNull(obj);
                list.add(obj);
                List requests = Collections.unmodifiableList(list);
                return FontLoader.load(this.name, this.context, requests, this.style);
            }
            default:
                try {
                    return FontLoader.load(this.name, this.context, (List) this.request, this.style);
                } catch (Throwable unused) {
                    return new FontResult(-3);
                }
        }
    }
}
