/*
 * Abstract base that keeps CommandItem entries in a map keyed by their getKey() value and leaves
 * entering, leaving, resolving and transforming to subclasses.
 */
package app.ui;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ActionRegistry {
    public Object actions;

    /**
     * A later item with the same key replaces the earlier one, and a null key throws because
     * ConcurrentHashMap accepts none.
     */
    public ActionRegistry(CommandItem... commandItems) {
        this.actions = new ConcurrentHashMap(commandItems.length);
        for (CommandItem commandItem : commandItems) {
            ((ConcurrentHashMap) this.actions).put(commandItem.getKey(), commandItem);
        }
    }

    public abstract void onEnter(InsetsAnimationHolder insetsAnimationHolder);

    public abstract void onLeave(InsetsAnimationHolder insetsAnimationHolder);

    public abstract ResourceReader resolve(InsetsAnimationHolder insetsAnimationHolder, ResourceReader resourceReader);

    public abstract ActionContext transform(ActionContext actionContext, List list);

    public ActionRegistry() {}
}
