/*
 * Reads the whole body as UTF-8 from a peeked source, leaving the original unconsumed.
 */
package app.network

import java.nio.charset.Charset
import okhttp3.ResponseBody

fun ResponseBody.readBodyString(): String = source().peek().readString(Charset.forName("UTF-8"))
