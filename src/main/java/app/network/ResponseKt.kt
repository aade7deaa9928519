/*
 * Returns the body as a UTF-8 string, or null when there is no body.
 */
package app.network

import okhttp3.Response

fun Response.bodyString(): String? = body?.readBodyString()
