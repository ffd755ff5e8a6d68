/*
 * Holds per-child layout settings for a coordinator-style parent: gravity, anchor, keyline, inset
 * edges and an optional behavior object. The attribute constructor reads these from XML. It turns
 * the behavior class name into a full name, builds the behavior by reflection through a per-thread
 * constructor cache, and then tells the behavior it was attached. The copy constructors take only
 * size and margins from their source and reset every coordinator field to its default.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.R;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * CoordinatorLayout 布局参数
 */
public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    /** view-specific behavior. */
    public LayoutBehavior behavior;

    /** 是否设置了 layout_behavior */
    public boolean behaviorSet = false;

    /**
     * Returned by isBlockedIn(0).
     */
    public boolean blockedAbove;

    /**
     * Returned by isBlockedIn(1).
     */
    public boolean blockedBelow;

    /** 此子级的非零插入（作为要叠加的边缘标志） */
    public int insetEdge;

    /** 此子级为要避免重叠的插入提供哪些边缘？（DodgeInsetEdges） */
    public int dodgeInsetEdges;

    /** 此子级想要插入的键线的索引 */
    public int keyline;

    public View dodgeView;
    public View anchorView;

    /** 此子级视图将锚定到哪个视图的 ID？ */
    public int anchorId;

    /** 此子视图所在的特定边将固定到其锚定视图 */
    public int anchorGravity;

    /** 指示如何将此子级定位到父级或 AnchorView */
    public int gravity;

    public int anchorOffset;

    public int insetCount;

    /**
     * Final, so one Rect is allocated with each instance and never replaced.
     */
    public final Rect tempRect = new Rect();

    /**
     * Both dimensions wrap content. A keyline of -1 is the same value the attribute constructor
     * uses when that attribute is missing.
     */
    public LayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
        gravity = Gravity.NO_GRAVITY;
        anchorGravity = Gravity.NO_GRAVITY;
        keyline = -1;
        anchorId = View.NO_ID;
        insetEdge = Gravity.NO_GRAVITY;
        dodgeInsetEdges = Gravity.NO_GRAVITY;
    }

    /**
     * The super call reads width, height and margins; the defaults set next are then overwritten
     * from the typed array.
     */
    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = Gravity.NO_GRAVITY;
        anchorGravity = Gravity.NO_GRAVITY;
        keyline = -1;
        anchorId = View.NO_ID;
        insetEdge = Gravity.NO_GRAVITY;
        dodgeInsetEdges = Gravity.NO_GRAVITY;

        //加载自定义布局属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorLayout_Layout);
        // Each getter falls back to the same default the other constructors use, so an absent
        // attribute leaves the field as if it had not been read.
        gravity = a.getInteger(R.styleable.CoordinatorLayout_Layout_android_layout_gravity,
                Gravity.NO_GRAVITY);
        anchorId = a.getResourceId(R.styleable.CoordinatorLayout_Layout_layout_anchor, View.NO_ID);
        anchorGravity = a.getInteger(R.styleable.CoordinatorLayout_Layout_layout_anchorGravity,
                Gravity.NO_GRAVITY);
        keyline = a.getInteger(R.styleable.CoordinatorLayout_Layout_layout_keyline, -1);
        insetEdge = a.getInt(R.styleable.CoordinatorLayout_Layout_layout_insetEdge, Gravity.NO_GRAVITY);
        dodgeInsetEdges = a.getInt(R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges,
                Gravity.NO_GRAVITY);

        // 是否设置的 layout_behavior
        behaviorSet = a.hasValue(R.styleable.CoordinatorLayout_Layout_layout_behavior);
        // This is true even when the attribute holds an empty string; in that case behavior ends
        // up null and no error is raised.
        if (behaviorSet) {
            //获取布局设置的 behavior 属性，自定义的类名
            String className = a.getString(R.styleable.CoordinatorLayout_Layout_layout_behavior);
            LayoutBehavior parsed;
            if (TextUtils.isEmpty(className)) {
                parsed = null;
            } else {
                // 补全以 "." 开头或不含包名的类名
                if (className.startsWith(".")) {
                    // A leading dot is relative to the app package, e.g. package app.demo with
                    // ".MyBehavior" gives app.demo.MyBehavior.
                    className = context.getPackageName() + className;
                } else if (className.indexOf('.') < 0) {
                    // Only a bare name with no dot gets the widget package prefix, and only when
                    // that prefix is non-empty; any name that already contains a dot is used
                    // unchanged.
                    String packageName = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(packageName)) {
                        className = packageName + "." + className;
                    }
                }
                try {
                    // 按线程缓存已解析的构造器
                    ThreadLocal constructors = CoordinatorLayout.sConstructors;
                    // The map belongs to the current thread, so it needs no locking; it is created
                    // lazily on the first inflation on that thread.
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    // The key is the resolved name, so ".X" and its full form share one cached
                    // constructor.
                    Constructor constructor = (Constructor) map.get(className);
                    if (constructor == null) {
                        // Passing false to forName defers static initialization; getConstructor
                        // finds only a public constructor matching CONSTRUCTOR_PARAMS.
                        constructor = Class.forName(className, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        map.put(className, constructor);
                    }
                    // Each params object gets its own new behavior, built with the same context
                    // and attrs so it can read its own attributes. A class that is not a
                    // LayoutBehavior fails the cast here.
                    parsed = (LayoutBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any failure (class not found, no matching constructor, an exception inside
                    // the constructor, or a failed cast) becomes one unchecked exception that
                    // names the resolved class.
                    throw new RuntimeException(StringHelper.concat("Could not inflate Behavior subclass ", className), e);
                }
            }
            behavior = parsed;
        }
        a.recycle();

        // Runs after recycle and after every field is set, so the behavior sees the final values.
        LayoutBehavior mehavior = behavior;
        if (mehavior != null) {
            mehavior.onAttachedToLayoutParams(this);
        }
    }

    /**
     * Only the base size and margins come from p; behavior, anchor, gravity, keyline and inset
     * fields are reset, not copied.
     */
    public LayoutParams(LayoutParams p) {
        super(p);
        gravity = Gravity.NO_GRAVITY;
        anchorGravity = Gravity.NO_GRAVITY;
        keyline = -1;
        anchorId = View.NO_ID;
        insetEdge = Gravity.NO_GRAVITY;
        dodgeInsetEdges = Gravity.NO_GRAVITY;
    }

    public LayoutParams(ViewGroup.MarginLayoutParams p) {
        super(p);
        gravity = Gravity.NO_GRAVITY;
        anchorGravity = Gravity.NO_GRAVITY;
        keyline = -1;
        anchorId = View.NO_ID;
        insetEdge = Gravity.NO_GRAVITY;
        dodgeInsetEdges = Gravity.NO_GRAVITY;
    }

    /**
     * A plain ViewGroup.LayoutParams carries only width and height, so all margins stay zero.
     */
    public LayoutParams(ViewGroup.LayoutParams p) {
        super(p);
        gravity = Gravity.NO_GRAVITY;
        anchorGravity = Gravity.NO_GRAVITY;
        keyline = -1;
        anchorId = View.NO_ID;
        insetEdge = Gravity.NO_GRAVITY;
        dodgeInsetEdges = Gravity.NO_GRAVITY;
    }

    /**
     * 0 selects blockedAbove and 1 selects blockedBelow; any other value returns false.
     */
    public final boolean isBlockedIn(int type) {
        if(type != 0) {
            if(type != 1) {
                return false;
            }
            return blockedBelow;
        }else {
            return blockedAbove;
        }
    }

}
