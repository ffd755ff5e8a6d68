// The default facade name SequencesKt is the stdlib's own kotlin.sequences.SequencesKt, which this would shadow.
@file:JvmName("SequenceWrappersKt")

package kotlin.sequences

import app.ui.PredicateFunction
import app.ui.SeedFunction

fun filterSequence(sequence: Sequence<Int>, predicate: PredicateFunction): Sequence<Int> =
    sequence.filter(predicate)

/**
 * next never returns null, so the sequence only ends if the consumer stops early.
 */
fun iterateSequence(seed: SeedFunction, next: (Int) -> Int): Sequence<Int> =
    generateSequence(seedFunction = seed, nextFunction = next)

fun joinSequence(sequence: Sequence<Int>, separator: String): String =
    sequence.joinToString(separator = separator)
