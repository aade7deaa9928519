/*
 * Acquire and release operations that each complete through a ListenableFuture.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture

interface AsyncLifecycle {

    fun acquire() : ListenableFuture<Void?>

    fun release() : ListenableFuture<Void?>

}
