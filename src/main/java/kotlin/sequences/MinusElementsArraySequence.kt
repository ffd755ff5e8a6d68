/*
 * Lazily drops every source value that equals any array entry, scanning the array linearly for
 * each value, so all duplicates of a listed value go.
 */
package kotlin.sequences

class MinusElementsArraySequence<T>(
    private val source: Sequence<T>,
    private val elements: Array<out T>,
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return source.filterNot { value -> isContained(elements, value) }.iterator()
    }

    private companion object {
        private fun isContained(elements: Array<out Any?>, value: Any?): Boolean =
            value in elements
    }
}
