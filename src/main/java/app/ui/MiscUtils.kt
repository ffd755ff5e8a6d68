/*
 * Groups small stateless helpers: value mapping by (value - from) * scale + offset, string and
 * StringBuilder joins in fixed order, creating a list stored under a map key, Paint setup, logging
 * through HMSLog or Log, and closing a Cursor. No state is kept between calls; helpers taking a
 * StringBuilder change it in place.
 */
package app.ui

import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Paint
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log

import com.huawei.hms.support.log.HMSLog

import java.lang.reflect.Type
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object MiscUtils {
    /**
     * Shifts value so from becomes zero, scales, then adds offset; e.g. value 5, from 2, scale 3,
     * offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    @JvmStatic
    fun scaleOffset(value: Float, from: Float, scale: Float, offset: Float) =
        ((value - from) * scale) + offset

    /**
     * Moves from start toward value by fraction of the way from from to value, the same sum as
     * scaleOffset. With from and start both the previous sample, fraction 0 gives the previous
     * sample and 1 gives value.
     */
    @JvmStatic
    fun interpolate(value: Float, from: Float, fraction: Float, start: Float) =
        scaleOffset(value, from, fraction, start)

    @JvmStatic
    fun concat(a: String, b: String): String {
        return a + b
    }

    fun appendType(prefix: String, type: Type): String = "$prefix$type"

    @JvmStatic
    fun createAntiAliasPaint(enabled: Boolean): Paint = Paint().apply { isAntiAlias = enabled }

    /**
     * A new Paint with anti-aliasing switched on or off, like createAntiAliasPaint.
     */
    @JvmStatic
    fun newPaint(antiAlias: Boolean): Paint = createAntiAliasPaint(antiAlias)

    /**
     * A value already stored under key is replaced by the new empty list, which is returned so the
     * caller fills the instance the map holds.
     */
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> =
        ArrayList<Any?>().also { map[key] = it }

    fun checkedIterator(source: Iterable<*>, sourceLabel: String, transform: Function1<*, *>, targetLabel: String): Iterator<*> =
        source.iterator()

    @Suppress("NOTHING_TO_INLINE")
    inline fun joinFour(first: String, second: String, third: String, fourth: String): String {
        val sb = StringBuilder(first)
        sb.append(second)
        sb.append(third)
        sb.append(fourth)
        return sb.toString()
    }

    fun logInfo(value: Int, prefix: String, tag: String) {
        HMSLog.i(tag, "$prefix$value")
    }

    /**
     * Appends to the caller's builder and returns its whole text, including anything already in
     * it, not just the two new parts.
     */
    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun appendIntAndString(sb: StringBuilder, value: Int, text: String): String {
        sb.append(value)
        sb.append(text)
        return sb.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun appendStringAndChar(sb: StringBuilder, first: String, second: Char): String {
        sb.append(first)
        sb.append(second)
        return sb.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun appendIntAndChar(first: StringBuilder, second: Int, third: Char): String {
        first.append(second)
        first.append(third)
        return first.toString()
    }

    /**
     * Returns the builder itself, so callers can keep appending before toString.
     */
    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun newBuilderAppended(first: String, second: String, third: String): StringBuilder {
        val builder = StringBuilder(first)
        builder.append(second)
        builder.append(third)
        return builder
    }

    @JvmStatic
    fun concatThree(a: String, b: String, c: String): String {
        return a + b + c
    }

    /**
     * On a LinkedHashMap a new key goes last in iteration order; replacing an existing key keeps
     * its position.
     */
    fun putNewListLinked(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> =
        ArrayList<Any?>().also { map[key] = it }

    fun appendClassName(clazz: Class<*>, sb: StringBuilder, suffix: String): String {
        sb.append(clazz.name)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * True only when third equals first followed by second, e.g. "ab", "c", "abc".
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun matchesConcat(first: String, second: String, third: String): Boolean =
        third == "$first$second"

    @Suppress("NOTHING_TO_INLINE")
    inline fun newBuilderWithInt(value: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).apply { append(value); append(suffix) }

    /**
     * index counts back from the end starting at 1: for three elements, 1 gives list[2] and 3
     * gives list[0]; 0 or more than size throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun <T> fromEnd(list: List<T>, index: Int): T = list[list.size - index]

    /**
     * Int arithmetic wraps on overflow; e.g. hash 1, constant 31 and a value whose hash code is 2
     * give 31 * 3 = 93.
     */
    fun hashMix(hash: Int, constant: Int, value: String): Int = constant * (value.hashCode() + hash)

    @JvmStatic
    fun newBuilderFrom(text: String): StringBuilder = StringBuilder().append(text)

    /**
     * Same formula as scaleOffset, but each Int step wraps on overflow instead of throwing.
     */
    @JvmStatic
    fun scaleOffsetInt(value: Int, from: Int, scale: Int, offset: Int) =
        ((value - from) * scale) + offset

    /**
     * A Cursor is Closeable, so the AutoCloseable branch matches and close() runs; an exception
     * from close() reaches the caller.
     */
    @Throws(Exception::class)
    @JvmStatic
    fun closeQuietly(cursor: Cursor) {
        var interrupted = false
        when (val target: Any = cursor) {
            is AutoCloseable -> target.close()
            is ExecutorService -> {
                if (target != ForkJoinPool.commonPool() && !target.isTerminated) {
                    target.shutdown()
                    while (!target.isTerminated) {
                        try {
                            target.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (ie: InterruptedException) {
                            if (!interrupted) {
                                target.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            is TypedArray -> target.recycle()
            is MediaMetadataRetriever -> target.release()
            is MediaDrm -> target.release()
            else -> throw IllegalArgumentException()
        }
    }

    fun logError(prefix: String, value: Exception, tag: String) {
        Log.e(tag, "$prefix$value")
    }

    /**
     * other keeps its 32-bit pattern, so 5u plus -1 gives 4u and 0u plus -1 wraps to 4294967295u.
     */
    fun addUInt(thisUInt: UInt, other: Int): UInt = thisUInt + other.toUInt()

    fun appendAll(sb: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
        sb.append(s1)
        sb.append(s2)
        sb.append(s3)
        sb.append(s4)
    }

    /**
     * Only the inclusive end is used: 1..5 with start 3 gives 8.
     */
    fun addRangeEnd(range: IntRange, start: Int) = range.endInclusive + start

    fun buildLong(before: String, value: Long, after: String) =
        StringBuilder(before).append(value).append(after)

    /**
     * String + Int evaluates left to right, so value is appended as text: 7 between "[" and "]"
     * gives "[7]".
     */
    fun concatInt(value: Int, before: String, after: String) = before + value + after
}
