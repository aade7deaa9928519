package app.data

/**
 * Read-only list of model objects, as the app's model interfaces hand them out.
 */
interface ModelList<T> : List<T>
