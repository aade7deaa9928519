/*
 * Represents an unsigned 128-bit integer as two 64-bit halves and converts it to and from decimal
 * text. Parsing reads the digits in chunks of up to nine. For each chunk it multiplies the running
 * value by 10^9 and adds the chunk, checking for overflow after both steps. toString reverses this
 * by repeatedly dividing by 10^9 and prepending each remainder. The arithmetic helpers work on
 * 32-bit limbs so every partial product and carry fits in a ULong.
 */
package app.encoding

class Uint128 private constructor(val high: ULong, val low: ULong) : Comparable<Uint128> {
    companion object Arithmetic {
        val ZERO = Uint128(0uL, 0uL)

        private data class DivisionResult(val quotient: Uint128, val remainder: UInt)

        private fun add(x: Uint128, y: Uint128): Uint128 {
            val lowSum = x.low + y.low
            var highSum = x.high + y.high
            // Unsigned addition wraps, so a low sum smaller than an operand means a carry: 2^64-1
            // plus 1 gives 0, which is less than x.low, so high gains 1.
            if (lowSum < x.low) {
                highSum += 1uL
            }
            return Uint128(highSum, lowSum)
        }

        private fun multiplyByInt(x: Uint128, y: Int): Uint128 {
            // Uint128 *= UInt is not built in to Kotlin
            val xc0 = x.high shr 32
            val xc1 = x.high and 0xFFFF_FFFFuL
            val xc2 = x.low shr 32
            val xc3 = x.low and 0xFFFF_FFFFuL
            val yul = y.toUInt().toULong()
            val r3 = xc3 * yul
            val r2 = xc2 * yul + (r3 shr 32)
            val r1 = xc1 * yul + (r2 shr 32)
            val r0 = xc0 * yul + (r1 shr 32)
            return Uint128(r0 shl 32 or (r1 and 0xFFFF_FFFFuL), r2 shl 32 or (r3 and 0xFFFF_FFFFuL))
        }

        private fun divideByInt(x: Uint128, y: Int): DivisionResult {
            // Uint128 /= UInt is not built in to Kotlin
            if (x.high == 0uL && x.low == 0uL) {
                return DivisionResult(ZERO, 0u)
            }
            val xc0 = x.high shr 32
            val xc1 = x.high and 0xFFFF_FFFFuL
            val xc2 = x.low shr 32
            val xc3 = x.low and 0xFFFF_FFFFuL
            val divisor = y.toUInt().toULong()
            // This is long division limb by limb. Each remainder is below the divisor, so shifting
            // it left 32 and adding the next limb fits in 64 bits, and each quotient digit fits in
            // 32 bits. A zero divisor throws ArithmeticException.
            val temp0 = xc0 / divisor
            val q0 = temp0 and 0xFFFF_FFFFuL
            val temp1 = ((xc0 % divisor) shl 32) + xc1
            val q1 = (temp1 / divisor) and 0xFFFF_FFFFuL
            val temp2 = ((temp1 % divisor) shl 32) + xc2
            val q2 = (temp2 / divisor) and 0xFFFF_FFFFuL
            val temp3 = ((temp2 % divisor) shl 32) + xc3
            val q3 = (temp3 / divisor) and 0xFFFF_FFFFuL
            val q2q3 = (q0 shl 32) + q1
            val q4q5 = (q2 shl 32) + q3
            val rem = (temp3 % divisor).toUInt()
            return DivisionResult(Uint128(q2q3, q4q5), rem)
        }

        fun parse(startString: String): Uint128 {
            require(startString.isNotEmpty())
            // Nine digits is used because 999,999,999 fits in UInt and 10^9 fits in Int.
            val maxLength = 9
            var str = startString
            if (str[0] == '0') {
                if (str.length == 1) {
                    return ZERO
                }
                // Leading zeros are stripped here; input made only of zeros, such as "000",
                // returns ZERO.
                str = str.replaceFirst("^0+".toRegex(), "")
                if (str.isEmpty()) {
                    return ZERO
                }
            }
            var sum = Uint128.ZERO
            while (str.isNotEmpty()) {
                // The first chunk takes the leftover digits so that the rest are exactly nine
                // long: 20 digits split as 2, 9, 9.
                var endIndex = str.length % maxLength
                if (endIndex == 0) {
                    endIndex = maxLength
                }
                val product = multiplyByInt(sum, 1_000_000_000)
                // A product that wraps past 2^128 no longer divides back to the previous sum, and a
                // wrapping addition comes out smaller than the product, so this rejects input above
                // the 128-bit range.
                require(divideByInt(product, 1_000_000_000).quotient == sum)
                val newSum = add(
                    product,
                    Uint128(0uL, str.substring(0, endIndex).toUInt().toULong())
                )
                require(newSum >= product)
                sum = newSum
                str = str.substring(endIndex)
            }
            return sum
        }
    }

    override fun compareTo(other: Uint128): Int {
        // ULong comparison is unsigned, so ordering follows the true 128-bit value.
        val highDiff = high.compareTo(other.high)
        if (highDiff != 0) {
            return highDiff
        }
        return low.compareTo(other.low)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Uint128

        if (high != other.high) return false
        if (low != other.low) return false

        return true
    }

    override fun hashCode(): Int {
        var result = high.hashCode()
        result = 31 * result + low.hashCode()
        return result
    }

    override fun toString(): String {
        var quotient = this
        var builder: StringBuilder? = null
        // For 1,000,000,005 the first pass leaves quotient 1 with remainder 5 padded to
        // "000000005", and the second pass prepends "1". Zero returns "0" directly.
        do {
            val divisionResult = divideByInt(quotient, 1_000_000_000)
            quotient = divisionResult.quotient
            val str = divisionResult.remainder.toString()
            if (quotient != ZERO) {
                if (builder == null) {
                    builder = StringBuilder(38)
                }
                builder.insert(0, str)
                builder.insert(0, "0".repeat(9 - str.length))
            } else {
                if (builder == null) {
                    return str
                }
                builder.insert(0, str)
                return builder.toString()
            }
        } while (true)
    }
}
