/*
 * Lazily drops every source value found in elements. The iterable is turned into a collection on
 * each iterator() call, and when it is empty the source iterator comes back unfiltered.
 */
package kotlin.sequences

class MinusIterableSequence<T>(
    private val elements: Iterable<T>,
    private val source: Sequence<T>,
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        val other = elements.convertToListIfNotCollection()
        if (other.isEmpty()) return source.iterator()
        return source.filterNot { value -> isContained(other, value) }.iterator()
    }

    private companion object {
        private fun isContained(elements: Collection<Any?>, value: Any?): Boolean =
            value in elements
    }
}
