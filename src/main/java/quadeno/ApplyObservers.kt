/*
 * Holds an optional read observer and an optional write observer for a snapshot.
 */
package quadeno

class ApplyObservers(val readObserver : ((Any) -> Unit)? = null, val writeObserver : ((Any) -> Unit)? = null) {

}
