/*
 * Yields the source sequence with the first value equal to element dropped, filtering lazily
 * through a flag that records whether that match has already been seen.
 */
package kotlin.sequences

import kotlin.jvm.internal.Ref

class MinusElementSequence<T>(
    private val source: Sequence<T>,
    private val element: T,
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        // The flag is fresh for each iterator, so every pass drops its own first match.
        val removed = Ref.BooleanRef()
        return source.filter { value -> keepOnlyFirst(removed, element, value) }.iterator()
    }

    private companion object {
        // Rejects only the first value equal to element; every later value is kept.
        private fun keepOnlyFirst(removed: Ref.BooleanRef, element: Any?, value: Any?): Boolean {
            if (!removed.element && value == element) {
                removed.element = true
                return false
            }
            return true
        }
    }
}
