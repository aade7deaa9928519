package de.zalriza.efa.api.models.smarthome.converters

/**
 * Product names of the 440 models.
 */
private val models440 = listOf("FRITZ!DECT 440", "FRITZ!Smart Control 440")

/**
 * Product names of the 400 models.
 */
private val models400 = listOf("FRITZ!DECT 400", "FRITZ!Smart Control 400")
