/*
 * Lists the offered TLS versions and cipher suites, with TLS 1.3 first. @JvmField exposes them as
 * plain static fields to Java callers.
 */
package app.security

/**
 * The TLS versions and cipher suites that the client offers to the box.
 */
object TlsDefaults {
    @JvmField
    val ALLOWED_PROTOCOLS: List<String> = listOf("TLSv1.3", "TLSv1.2")

    /**
     * The first three names are TLS 1.3 suites; the rest are TLS 1.2 suites with ECDHE key
     * exchange and AEAD ciphers.
     */
    @JvmField
    val ALLOWED_CIPHER_SUITES: List<String> = listOf(
        "TLS_AES_128_GCM_SHA256",
        "TLS_AES_256_GCM_SHA384",
        "TLS_CHACHA20_POLY1305_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
    )
}
