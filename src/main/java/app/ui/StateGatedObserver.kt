/*
 * Ties a menu provider's place in the helper's list to one lifecycle state, running the helper's
 * invalidate callback after each add or remove.
 */
package app.ui

import androidx.lifecycle.Lifecycle

/**
 * Adds [observer] to the helper's providers when the lifecycle reaches [state],
 * removes it again when the lifecycle leaves that state, and detaches it on destroy.
 */
class StateGatedObserver(
    val dispatcher: MenuProviderHelper,
    val state: Lifecycle.State,
    val observer: ImageMarker,
) : StateChangeObserver {

    override fun onStateChanged(source: LifecycleSource, event: Lifecycle.Event) {
        val invalidate = dispatcher.invalidateCallback
        val list = dispatcher.providers
        // Branches are tried top to bottom, so with state CREATED an ON_DESTROY event reaches
        // removeMenuProvider, not the later remove branch.
        when (event) {
            // Maps the state to its entry event, e.g. STARTED adds on ON_START; any other state
            // gives null, which no event matches.
            when (state) {
                Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
                Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
                Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
                else -> null
            },
            -> {
                list.add(observer)
                invalidate.run()
            }
            Lifecycle.Event.ON_DESTROY -> dispatcher.removeMenuProvider(observer)
            // The exit event mirrors the entry event, e.g. STARTED removes on ON_STOP.
            when (state) {
                Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
                Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
                Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
                else -> null
            }
            -> {
                list.remove(observer)
                invalidate.run()
            }
            else -> {}
        }
    }
}
