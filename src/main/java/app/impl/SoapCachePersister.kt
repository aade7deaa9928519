/*
 * Holds a SOAP description cache as an in-memory string and passes itself, with the interface type
 * and description, to SoapDescriptionsCache.seedCache on construction.
 */
package app.impl

import support.BaseCache
import de.zalriza.efa.core.soap.SoapDescriptionsCache
import de.zalriza.efa.core.soap.scpd.SoapDesc

class SoapCachePersister(interfaceType: String, soapDesc: SoapDesc) :
    BaseCache() {
    private var cache: String = ""

    init {
        SoapDescriptionsCache.seedCache(interfaceType, soapDesc, this)
    }

    override fun readCache(): String {
        return cache
    }

    override fun writeCache(cache: String?) {
        // A null write stores an empty string, so readCache never returns null.
        this.cache = cache ?: ""
    }
}
