package app.network

import app.network.Response

fun Response.bodyString(): String? = a()?.readBodyString()
