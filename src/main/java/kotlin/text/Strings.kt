// The default facade name StringsKt is the stdlib's own kotlin.text.StringsKt, which this would shadow.
@file:JvmName("TextWrappersKt")

package kotlin.text

/**
 * Strips one quote from each end only when both are present, so "\"a" comes back unchanged.
 */
fun unquote(text: String): String = text.removeSurrounding("\"")

fun removeClientSuffix(text: String): String = text.removeSuffix("Client")

/**
 * Uses the default '|' margin prefix and also drops a blank first and last line.
 */
fun trimMargins(text: String): String = text.trimMargin()

/**
 * Adjacent delimiters yield empty strings: "a,,b" split by "," gives [a, , b].
 */
fun splitByStrings(text: String, delimiters: Array<String>): List<String> =
    text.split(*delimiters)

fun replaceText(text: String, oldValue: String, newValue: String): String =
    text.replace(oldValue = oldValue, newValue = newValue)

/**
 * A width at or below the length returns text unchanged; "7" with width 3 becomes "007".
 */
fun padStartWithZeros(width: Int, text: String): String = text.padStart(length = width, padChar = '0')

/**
 * With no '#' the whole text is returned, because the missing-delimiter default is the input
 * itself.
 */
fun substringBeforeHash(text: String): String = text.substringBefore("#")

fun afterDelimiter(text: String, delimiter: String): String = text.substringAfter(delimiter)

/**
 * Only the final dot counts: "a.b.c" gives "a.b", and text with no dot is returned whole.
 */
fun beforeLastDot(text: String): String = text.substringBeforeLast(".")

fun replaceChar(text: String, oldChar: Char, newChar: Char): String =
    text.replace(oldChar = oldChar, newChar = newChar)

/**
 * Text without '$' is returned whole; "Outer$Inner" gives "Inner".
 */
fun afterDollar(text: String): String = text.substringAfter(delimiter = '$')

/**
 * Trims leading and trailing characters for which isWhitespace is true; the String result is
 * widened to CharSequence by the return type.
 */
fun trimText(text: String): CharSequence = text.trim()

/**
 * Unlike the neighbouring substring helpers, a missing dot yields an empty string rather than the
 * input; "x.kt" gives "kt".
 */
fun afterLastDot(text: String): String = text.substringAfterLast(delimiter = '.', missingDelimiterValue = "")

fun removePrefixText(text: String, prefix: String): String = text.removePrefix(prefix)

fun lastIndexOfText(text: String, other: String): Int =
    text.lastIndexOf(string = other)

fun substringBeforeBang(text: String): String = text.substringBefore('!')

fun equalsIgnoreCase(text: String, other: String): Boolean =
    text.equals(other = other, ignoreCase = true)

fun containsText(text: String, other: String): Boolean = text.contains(other)

fun startsWithChar(text: String, ch: Char): Boolean = text.startsWith(ch)

fun startsWithIgnoreCase(text: String, prefix: String): Boolean =
    text.startsWith(prefix = prefix, ignoreCase = true)

fun startsWithPrefix(text: String, prefix: String): Boolean = text.startsWith(prefix)

/**
 * A count of 0 gives an empty string, and a negative count throws IllegalArgumentException.
 */
fun repeatString(count: Int, text: String): String = text.repeat(count)

/**
 * Matching begins at startAt instead of 0, so "xabc" with startAt 1 and prefix "ab" gives true.
 */
fun startsWithAt(startAt: Int, text: String, prefix: String): Boolean =
    text.startsWith(prefix = prefix, startIndex = startAt)

fun endsWithClassSuffix(text: String): Boolean = text.endsWith(suffix = ".class", ignoreCase = true)

fun startsWithAtIgnoreCase(startAt: Int, text: String, prefix: String): Boolean =
    text.startsWith(prefix = prefix, startIndex = startAt, ignoreCase = true)

/**
 * Returns false rather than throwing when an offset is negative or either region runs past its
 * string's end.
 */
fun regionMatchesAt(thisOffset: Int, otherOffset: Int, length: Int, text: String, other: String): Boolean =
    text.regionMatches(thisOffset = thisOffset, other = other, otherOffset = otherOffset, length = length)

/**
 * Compares text from thisOffset against the start of other, ignoring case.
 */
fun regionMatchesIgnoreCase(thisOffset: Int, text: String, length: Int, other: String): Boolean =
    text.regionMatches(
        thisOffset = thisOffset,
        other = other,
        otherOffset = 0,
        length = length,
        ignoreCase = true,
    )

fun dropFirstChar(text: String): String = text.drop(1)

fun containsChar(text: CharSequence, ch: Char): Boolean = text.contains(ch)

// ignoreCase is a default-argument mask: bit 2 falls back to the default start index.
fun lastIndexOfChar(text: String, ch: Char, startAt: Int, ignoreCase: Int): Int =
    text.lastIndexOf(
        char = ch,
        startIndex = if ((ignoreCase and 2) != 0) text.lastIndex else startAt,
        ignoreCase = false,
    )

// ignoreCase is a default-argument mask: bit 2 falls back to the default start index.
fun indexOfChar(text: CharSequence, ch: Char, startAt: Int, ignoreCase: Int): Int =
    text.indexOf(char = ch, startIndex = if ((ignoreCase and 2) != 0) 0 else startAt, ignoreCase = false)

/**
 * Each char splits on its own, so "a-b_c" with '-' and '_' gives [a, b, c].
 */
fun splitByChars(text: String, delimiters: CharArray): List<String> = text.split(*delimiters)

// ignoreCase is a default-argument mask: bit 2 falls back to the default start index.
fun indexOfFrom(startAt: Int, text: String, ignoreCase: Int, other: String): Int =
    text.indexOf(string = other, startIndex = if ((ignoreCase and 2) != 0) 0 else startAt, ignoreCase = false)

/**
 * Case-sensitive; an empty suffix always matches.
 */
fun endsWithSuffix(text: String, suffix: String): Boolean = text.endsWith(suffix)

/**
 * Empty text gives false, since it has no last character.
 */
fun endsWithChar(text: String, ch: Char): Boolean = text.endsWith(ch)
