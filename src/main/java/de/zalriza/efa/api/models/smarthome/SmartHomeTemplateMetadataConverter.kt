/*
 * Lets Simple XML read an element whose text content is JSON. read parses that text with a new
 * Gson instance into SmartHomeTemplateMetadata, and write emits nothing.
 */
package de.zalriza.efa.api.models.smarthome

import com.google.gson.Gson
import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

class SmartHomeTemplateMetadataConverter : Converter<SmartHomeTemplateMetadata?> {
    override fun read(node: InputNode?): SmartHomeTemplateMetadata? {
        val json = node?.value
        // Null or whitespace-only text yields null instead of reaching Gson.
        return if (json != null && !json.isBlank()) {
            val gson = Gson()
            gson.fromJson(json, SmartHomeTemplateMetadata::class.java)
        } else null
    }

    override fun write(node: OutputNode?, value: SmartHomeTemplateMetadata?) {
        // ignore onWrite
    }
}
