/*
 * Lazily drops source values present in elements. Each iterator() call reads elements fully into a
 * list before source is touched, and an empty list skips filtering entirely.
 */
package kotlin.sequences

class MinusSequenceSequence<T>(
    private val elements: Sequence<T>,
    private val source: Sequence<T>,
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        val other = elements.toList()
        if (other.isEmpty()) return source.iterator()
        return source.filterNot { value -> isContained(other, value) }.iterator()
    }

    private companion object {
        private fun isContained(elements: List<Any?>, value: Any?): Boolean =
            value in elements
    }
}
