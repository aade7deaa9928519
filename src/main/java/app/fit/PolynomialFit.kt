/*
 * Provides numeric helpers over sampled data: an in-place sample-slot updater, a signed
 * integration of data against time, and a least-squares polynomial fit solved by Gram-Schmidt QR
 * and back substitution. The event helpers hand a z_2 event, with an offset, to the scope's
 * tracker. The fit writes into a coefficient array that the caller supplies and returns that same
 * array.
 */
package app.fit

import androidx.compose.ui.input.pointer.z_2
import geometry.PointOffset
import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.sqrt
import util.errors.failIllegalArgument

private var enabled = true

fun integrate(dataPoints: FloatArray, time: FloatArray, sampleCount: Int, isDataDifferential: Boolean): Float {
    return integrateSamples(dataPoints, time, sampleCount, isDataDifferential)
}

fun addSample(samples: Array<SampleBucket?>, index: Int, time: Long, dataPoint: Float) {
	insertSample(samples, index, time, dataPoint)
}

fun EventScope.applyEvent(event: z_2) {
	applyEventAt(event, PointOffset.zero)
}

fun EventScope.applyEventAt(event: z_2, offset: Long) {
	tracker.addEvent(event, offset)
}

/**
 * Walks from the last sample back to the first, building a signed value a. Each step adds |n|·(n −
 * sqrt(2|a|)·sign(a)), and the result is sqrt(2|a|)·sign(a). Samples with equal times are skipped,
 * and sampleCount must be at least 1.
 */
private fun integrateSamples(dataPoints: FloatArray, time: FloatArray, sampleCount: Int, isDataDifferential: Boolean): Float {
	var a = 0.0f
	var t = time[sampleCount - 1]
	for (i in sampleCount - 1 downTo 1) {
		val u = time[i - 1]
		if (t != u) {
			// Differential data uses the negated earlier point as the change, and other data uses
			// the difference between neighbours, divided by the time gap.
			val n = (if (isDataDifferential) {
		-dataPoints[i - 1]
	} else {
		dataPoints[i] - dataPoints[i - 1]
	}) / (t - u)
			a += abs(n) * (n - sqrt(2 * abs(a)) * sign(a))
			// Example: one segment with n = 4 gives a = 16, halved to 8, so the result is sqrt(16)
			// = 4.
			if (i == sampleCount - 1) {
				a *= 0.5f
			}
		}
		t = u
	}
	return sqrt(2 * abs(a)) * sign(a)
}

/**
 * Iterates over first's indices, so second must be at least as long.
 */
private fun dot(
	first: FloatArray,
	second: FloatArray,
): Float {
	var sum = 0f
	for (index in first.indices) {
		sum += first[index] * second[index]
	}
	return sum
}

/**
 * Creates a bucket only for an empty slot and otherwise overwrites the existing bucket's fields.
 */
private fun insertSample(samples: Array<SampleBucket?>, index: Int, time: Long, dataPoint: Float) {
	val existing = samples[index]
	if (existing == null) {
		samples[index] = SampleBucket(time, dataPoint)
		return
	} else {
		existing.time = time
		existing.dataPoint = dataPoint
	}
}

public val isEnabled get() = enabled

/**
 * Fits y ≈ Σ coefficients[k]·x^k. The degree is capped at sampleCount − 1, and entries beyond the
 * capped degree are left untouched.
 */
fun fitPolynomial(
	x: FloatArray,
	y: FloatArray,
	sampleCount: Int,
	degree: Int,
	coefficients: FloatArray,
): FloatArray {
	if (degree < 1) {
		failIllegalArgument("The degree must be at positive integer")
	}
	if (sampleCount == 0) {
		failIllegalArgument("At least one point must be provided")
	}
	var currentDegree = degree
	if (currentDegree >= sampleCount) {
		currentDegree = sampleCount - 1
	}

	// Row p holds x^p for every sample, built by repeated multiplication.
	val vandermondeRows = Array(currentDegree + 1) { FloatArray(sampleCount) }
	for (sample in 0 until sampleCount) {
		vandermondeRows[0][sample] = 1.0f
		for (power in 1..currentDegree) {
			vandermondeRows[power][sample] = vandermondeRows[power - 1][sample] * x[sample]
		}
	}

	val orthonormalRows = Array(currentDegree + 1) { FloatArray(sampleCount) }
	val householderMatrix = Array(currentDegree + 1) { FloatArray(currentDegree + 1) }
	for (row in 0..currentDegree) {
		val orthogonalRow = orthonormalRows[row]
		vandermondeRows[row].copyInto(orthogonalRow)
		// Removes the projection onto each earlier orthonormal row.
		for (previous in 0 until row) {
			val previousRow = orthonormalRows[previous]
			val projection = dot(orthogonalRow, previousRow)
			for (entry in orthogonalRow.indices) {
				orthogonalRow[entry] -= previousRow[entry] * projection
			}
		}

		val rowNorm = sqrt(dot(orthogonalRow, orthogonalRow))
		// A dependent row, such as one from repeated x values, is zeroed and its coefficient
		// stays zero.
		val inverseNorm = if (rowNorm < 1e-6f) 0.0f else 1.0f / rowNorm
		for (entry in orthogonalRow.indices) {
			orthogonalRow[entry] *= inverseNorm
		}

		val householderRow = householderMatrix[row]
		// Builds the upper-triangular R, with R[row][column] = q_row · v_column.
		for (column in 0..currentDegree) {
			householderRow[column] = if (column < row) {
				0.0f
			} else {
				dot(orthogonalRow, vandermondeRows[column])
			}
		}
	}

	// Solves R·c = Qᵀy from the highest power down, so each row uses coefficients already solved.
	// Example: x = [0, 1] and y = [1, 3] give [1, 2].
	for (row in currentDegree downTo 0) {
		var accumulated = dot(orthonormalRows[row], y)
		val householderRow = householderMatrix[row]
		for (column in currentDegree downTo row + 1) {
			accumulated -= householderRow[column] * coefficients[column]
		}
		coefficients[row] = if (householderRow[row] == 0.0f) 0.0f else accumulated / householderRow[row]
	}

	return coefficients
}
