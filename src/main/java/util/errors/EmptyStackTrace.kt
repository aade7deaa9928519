/*
 * Shares one zero-length StackTraceElement array so every read returns the same instance.
 */
package util.errors

val emptyStackTrace: Array<StackTraceElement>
    get() = EMPTY_STACK_TRACE

private val EMPTY_STACK_TRACE = emptyArray<StackTraceElement>()
