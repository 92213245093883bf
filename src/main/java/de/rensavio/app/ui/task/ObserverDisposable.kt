/*
 * Disposal result that unregisters a lifecycle observer from its owner when the effect leaves
 * composition.
 */
package de.rensavio.app.ui.task

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Entfernt den installierten [LifecycleEventObserver] wieder (onDispose). */
class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this removal, the observer keeps receiving events after the effect is gone.
        owner.lifecycle.removeObserver(observer)
    }
}
