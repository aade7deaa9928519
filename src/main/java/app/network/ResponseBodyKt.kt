package app.network

import java.nio.charset.Charset
import app.network.ResponseBody

fun ResponseBody.readBodyString(): String = x().peek().readString(Charset.forName("UTF-8"))
