/*
 * Immutable, serializable version value made of an optional model number, major and minor numbers,
 * an optional revision, and release, modified and private-build flags. The parse functions fill a
 * private Builder from a string such as "5.7.01-12M" and an optional separate revision string,
 * then build the value. The value -1 marks an absent model or revision, and compareTo and format2
 * check for it. isRelease is left out of both ordering and equality.
 */
package de.zalriza.efa.api.models.boxconfig

import util.Preconditions
import java.io.Serializable
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Instances are created only through the Builder and fromParts.
 */
class BoxVersion private constructor(
    private val model: Long,
    private val major: Long,
    private val minor: Long,
    private val revision: Long,
    val isRelease: Boolean,
    private val isModified: Boolean,
    private val isPrivateBuild: Boolean
) : Serializable {
    /**
     * Numeric fields start at -1, so any part left unparsed counts as absent. getRevision lets
     * applyRevision keep a revision that was already set.
     */
    private class Builder {
        private var model = -1L
        private var major = -1L
        private var minor = -1L
        private var revision = -1L
        var isRelease = false
        var isModified = false
        var isPrivateBuild = false

        fun build() = BoxVersion(
            model,
            major,
            minor,
            revision,
            this.isRelease,
            this.isModified,
            this.isPrivateBuild
        )

        fun setModel(model: Long) {
            this.model = model
        }

        fun setMajor(major: Long) {
            this.major = major
        }

        fun setMinor(minor: Long) {
            this.minor = minor
        }

        fun setRevision(revision: Long) {
            this.revision = revision
        }

        fun getRevision(): Long {
            return revision
        }
    }

    /**
     * The model is ignored, so "7.01" and "5.7.01" compare as 0. The order checked is major, then
     * minor, then revision. When the revisions are equal, a modified build and then a private
     * build rank above an otherwise equal plain one.
     */
    operator fun compareTo(boxVersion: BoxVersion): Int {
        when {
            this.major < boxVersion.major -> return -1
            this.major > boxVersion.major -> return 1
            this.minor < boxVersion.minor -> return -1
            this.minor > boxVersion.minor -> return 1
            // If either revision is absent, this empty branch ends the when and the result is 0,
            // so the flags are never checked.
            this.revision == -1L || boxVersion.revision == -1L -> {}
            this.revision < boxVersion.revision -> return -1
            this.revision > boxVersion.revision -> return 1
            this.isModified != boxVersion.isModified -> return if (this.isModified) 1 else -1
            this.isPrivateBuild != boxVersion.isPrivateBuild -> return if (this.isPrivateBuild) 1 else -1
        }
        return 0
    }

    fun getModel() = this.model

    /**
     * Compares every field except isRelease, which hashCode also leaves out, so the two stay
     * consistent.
     */
    override fun equals(other: Any?) = if (this === other) true else
        if (other is BoxVersion) this.model == other.model &&
            this.major == other.major &&
            this.minor == other.minor &&
            this.revision == other.revision &&
            this.isModified == other.isModified &&
            this.isPrivateBuild == other.isPrivateBuild
        else false

    /**
     * With a model, major is zero-padded as well: model 5, major 7, minor 1, revision 12 and
     * modified gives "5.07.01-12M". Without a model the same value gives "7.01-12M". The "M" only
     * appears next to a revision.
     */
    fun format2(model: Boolean, revision: Boolean, modified: Boolean) = StringBuilder().apply {
        val hasModel = model && this@BoxVersion.model != -1L
        if (hasModel) this.append(this@BoxVersion.model).append('.')
        this.append(String.format(Locale.US, if (hasModel) "%02d.%02d" else "%d.%02d", major, minor))
        if (revision && this@BoxVersion.revision != -1L) {
            this.append('-').append(this@BoxVersion.revision)
            if (modified && isModified) this.append("M")
        }
    }.toString()

    /**
     * Release versions show only major.minor; other versions add the revision and the M flag. The
     * model is never shown.
     */
    fun toShortString(): String = if (isRelease)
        format2(false, false, false) else format2(false, true, true)

    override fun hashCode(): Int {
        return Objects.hash(
            this.model,
            this.major,
            this.minor,
            this.revision,
            this.isModified,
            this.isPrivateBuild
        )
    }

    override fun toString() = format2(true, true, true)

    companion object {
        private val VERSION_PATTERN = Pattern.compile(
            "^(\\d+)\\.(\\d+)(\\.(\\d+))?$"
        )
        private val REVISION_PATTERN = Pattern.compile(
            "^(\\d+)([A-Za-z]+)?.*"
        )
        // Must come after the two patterns, because companion properties initialize in declaration
        // order and parseVersion reads them. "6.20" gives major 6 and minor 20.
        private val DEFAULT_VERSION = parseVersion("6.20")

        fun defaultVersion() = DEFAULT_VERSION

        private fun versionPattern(): Pattern {
            return VERSION_PATTERN
        }

        private fun revisionPattern(): Pattern {
            return REVISION_PATTERN
        }

        private const val serialVersionUID = -8558218426920327752L

        @JvmStatic
        fun parse(version: String, revision: String): BoxVersion {
            val builder = Builder()
            builder.isRelease = !version.contains("-")
            applyVersion(builder, version)
            applyRevision(builder, revision)
            return builder.build()
        }

        @JvmOverloads
        @JvmStatic
        fun parseVersion(
            version: String,
            revision: String? = null
        ): BoxVersion {
            val builder = Builder()
            applyVersion(builder, version)
            if (revision != null) {
                applyRevision(builder, revision)
            }
            return builder.build()
        }

        @JvmStatic
        fun parseNumber(input: String): Long {
            try {
                val parseInt = input.toLong()
                require(parseInt >= 0)
                return parseInt
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Number $input", e)
            }
        }

        // Three numbers are model.major.minor, two are major.minor; an optional "-suffix" is a revision
        private fun applyVersion(builder: Builder, version: String) {
            Preconditions.checkNotNull(version, "version")
            // Only the first two pieces are used: "5.7.01-12-x" ignores "x".
            val parts = version.split("-").toTypedArray()

            val matcher = versionPattern().matcher(parts[0])
            if (!matcher.matches()) throw IllegalArgumentException("Version " + parts[0])
            // Group 4 is the optional third number; its presence moves each number one slot toward
            // model.
            val patch = matcher.group(4)
            if (patch.isNullOrEmpty()) {
                builder.setModel(-1)
                builder.setMajor(parseNumber(matcher.group(1)!!))
                builder.setMinor(parseNumber(matcher.group(2)!!))
            } else {
                builder.setModel(parseNumber(matcher.group(1)!!))
                builder.setMajor(parseNumber(matcher.group(2)!!))
                builder.setMinor(parseNumber(patch)!!)
            }
            if (parts.size > 1) applyRevision(builder, parts[1])
        }

        // A revision not starting with a digit marks a private build; an "M" suffix marks a modified one
        private fun applyRevision(builder: Builder, revision: String) {
            if (!revision.isEmpty()) {
                // A private build leaves the revision at -1, which makes compareTo skip the
                // revision and flag checks.
                if (!Character.isDigit(revision.first())) {
                    builder.isPrivateBuild = true
                } else {
                    // Digits, then optional letters, then anything: "12M-x" gives 12 and modified,
                    // while "12b" gives 12 and not modified. The M check ignores case.
                    val matcher = revisionPattern().matcher(revision)
                    if (!matcher.matches()) throw IllegalArgumentException("Revision $revision")
                    if (builder.getRevision() == -1L) builder.setRevision(parseNumber(matcher.group(1)!!))
                    // groupCount counts the pattern's groups, so this always runs, and a revision
                    // with no letters sets isModified to false.
                    if (matcher.groupCount() > 1) builder.isModified = "M".equals(matcher.group(2), true)
                }
            }
        }

        // Passes the arguments to the constructor in order, so major becomes model, minor becomes
        // major, patch becomes minor and buildNumber becomes revision. There are no range checks,
        // and toLong throws NumberFormatException on non-numeric text.
        @JvmStatic
        fun fromParts(
            major: String, minor: String, patch: String, buildNumber: String,
            isRelease: Boolean, isModified: Boolean, isPrivateBuild: Boolean
        ) = BoxVersion(major.toLong(),minor.toLong(), patch.toLong(),
            buildNumber.toLong(), isRelease, isModified, isPrivateBuild)
    }
}
