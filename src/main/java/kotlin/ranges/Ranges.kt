// The default facade name RangesKt is the stdlib's own kotlin.ranges.RangesKt, which this would shadow.
@file:JvmName("RangeWrappersKt")

package kotlin.ranges

/**
 * Step must be positive, or this throws; 1..10 step 3 yields 1, 4, 7, 10.
 */
fun stepRange(range: IntRange, step: Int): IntProgression = range step step

fun coerceInZeroTo(value: Int, max: Int): Int = value.coerceIn(0, max)

fun coerceAtLeastZero(value: Long): Long = value.coerceAtLeast(0L)

fun coerceInRange(value: Long, range: LongRange): Long = value.coerceIn(range)
