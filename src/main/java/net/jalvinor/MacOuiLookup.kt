/*
 * Classifies a MAC address string against a fixed list of known 24-bit OUI prefixes. matchOui
 * strips every non-hex character, parses exactly 12 remaining digits into a MacAddress, and keeps
 * its top 24 bits as an OuiPrefix. If bit 0x020000 of that prefix is set, the first known prefix
 * that is equal after masking with either bit mask gives a PartialMatch; otherwise only exact
 * equality gives PerfectMatch. Any other input, including one that does not leave 12 hex digits
 * and so parses to 0, ends in NoMatch.
 */
package net.jalvinor

import java.util.regex.Pattern

object MacOuiLookup {

    sealed class MatchResult
    data object NoMatch : MatchResult()
    data object PerfectMatch : MatchResult()

    /**
     * Equality and hash use only baseOui, so two partial matches on the same known prefix compare
     * equal.
     */
    class PartialMatch(private val baseOui: String) : MatchResult() {
        override fun equals(other: Any?) = other is PartialMatch && baseOui == other.baseOui
        override fun hashCode() = baseOui.hashCode()
        override fun toString() = "Imperfect match, baseOui: $baseOui"
    }

    internal class MacAddress(macString: String) {
        /**
         * Holds the 48-bit address in a Long; a string that is not exactly 12 hex digits becomes
         * 0.
         */
        private val value = parseHex(macString, 12)

        fun toOuiPrefix() = OuiPrefix(value)

        override fun equals(other: Any?) = other is MacAddress && value == other.value
        override fun hashCode() = value.hashCode()
        override fun toString() = "%012X".format(value)

        companion object
    }

    internal class OuiPrefix {
        private var value: Long = 0

        constructor(mac: Long) {
            // Keeps the top 24 of the 48 address bits, e.g. 0x00040E123456 becomes 0x00040E.
            this.value = mac shr 24
        }

        constructor(ouiString: String) {
            this.value = parseHex(ouiString, 6)
        }

        /**
         * Tests one bit in the first byte of the 24-bit prefix.
         */
        fun isFlagSet() = (value and 0x020000) != 0L

        fun matchesNewBits(other: OuiPrefix) = maskNewBits(this.value) == maskNewBits(other.value)
        fun matchesOldBits(other: OuiPrefix) = maskOldBits(this.value) == maskOldBits(other.value)

        override fun equals(other: Any?) = other is OuiPrefix && value == other.value
        override fun hashCode() = value.hashCode()
        override fun toString() = "%06X".format(value)

        /**
         * Both masks clear bits only in the first byte. For example, flagged prefix 0x02040E masks
         * to 0x00040E under maskOldBits, which equals masked 00040e, so the result is a
         * PartialMatch printing 00040E.
         */
        private fun maskNewBits(unaffectedBitsNew: Long) = unaffectedBitsNew and 0xF30000L.inv()
        private fun maskOldBits(unaffectedBitsOld: Long) = unaffectedBitsOld and 0x1F0000L.inv()

        companion object
    }

    /**
     * Known OUI prefixes as hexadecimal strings.
     */
    private val knownOuis = listOf(
        "00040e",
        "00150c",
        "001a4f",
        "001c4a",
        "001f3f",
        "0024fe",
        "007aa4",
        "04b4fe",
        "0896d7",
        "08b657",
        "0c7274",
        "0cc574",
        "1ced6f",
        "246511",
        "2c3afd",
        "2c91ab",
        "3431c4",
        "3481c4",
        "34e1a9",
        "3810d5",
        "3c3712",
        "3ca62f",
        "444e6d",
        "485d35",
        "50e636",
        "5c4979",
        "60b58d",
        "74427f",
        "7cff4d",
        "802395",
        "989bcb",
        "9cc7a6",
        "b0f208",
        "b4fc7d",
        "bc0543",
        "c02506",
        "c80e14",
        "ccce1e",
        "d012cb",
        "d424dd",
        "dc15c8",
        "dc396f",
        "e00855",
        "e0286d",
        "e8df70",
        "f0b014",
    )

    private val macPattern = StringBuilder("^\\s*").apply {
        for (i in 0 until 6) {
            append("([0-9a-fA-F]{2})")
            if (i < 5) {
                append("[\\s-:._]*")
            }
        }
    }.append("\\s*$").toString().let { Pattern.compile(it) }
    /**
     * Built once when the object initializes and kept in knownOuis order, so in the flagged search
     * the earliest listed prefix wins.
     */
    private val ouiPrefixes = knownOuis.map { ouiPrefixString -> OuiPrefix(ouiPrefixString) }

    /**
     * Parses the given string as one hexadecimal number. Afterwards it returns
     * its value. Returns 0 in case of illegal equal input or wrong length.
     */
    private fun parseHex(hexString: String, length: Int) = try {
        // A length mismatch makes require throw and a non-hex digit makes toLong throw; both are
        // caught and yield 0.
        require(hexString.length == length)
        hexString.toLong(16)
    } catch (ex: Exception) {
        0L
    }

    internal fun matchOui(macAddress: String): MatchResult = sanitize(macAddress)
        .let { dirtyMac -> MacAddress(dirtyMac) }
        .toOuiPrefix()
        .run {
            // Flag bit set: accept a known OUI that matches on either set of unaffected bits
            if (isFlagSet()) return ouiPrefixes.firstOrNull { knownOui -> this.matchesOldBits(knownOui) || this.matchesNewBits(knownOui) }?.let { match ->
                PartialMatch(match.toString())
            } ?: NoMatch

            if (ouiPrefixes.isNotEmpty()) {
                for (knownOui in ouiPrefixes) {
                    // Compares the whole 24-bit value. For example, "00-04-0E-12-34-56" sanitizes
                    // to 00040E123456, has prefix 0x00040E with the flag clear, and equals
                    // "00040e", giving PerfectMatch.
                    if (this == knownOui)
                        return PerfectMatch
                }
            }

            return NoMatch
        }

    /**
     * Sanitizes the input string for easier string to MacAddress conversion.
     */
    private fun sanitize(macString: String): String = macString
        .filter { macChar -> macChar.uppercaseChar() <= 'F' && macChar.uppercaseChar() >= 'A' || macChar.isDigit() }
}
