/*
 * Lifecycle observer whose annotated method runs only once an instance is registered with
 * Lifecycle.addObserver; on ON_DESTROY it passes null to
 * BoxLoginViewActionHandlerProvider.setViewActionHandler.
 */
package de.zalriza.fundamentals.logindialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/*
 * Entfernt beim ON_DESTROY des beobachteten Lifecycles den ViewActionHandler.
 */
class ViewActionHandlerRemover : LifecycleObserver
{
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) fun removeViewActionHandler()
    {
        BoxLoginViewActionHandlerProvider.setViewActionHandler(null)
    }
}
