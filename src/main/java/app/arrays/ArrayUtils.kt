package app.arrays

import java.util.Arrays
import java.util.Collections

/**
 * Without normalize the result is always a new copy; with it, an exact Object[] is shared with the
 * caller, not copied.
 */
private fun <T> copyToObjectArray(array: Array<out T>, normalize: Boolean): Array<Any?> {
    // Reuse the array when it already is an Object[]; otherwise copy it into one
    @Suppress("UNCHECKED_CAST")
    return if (normalize && array.javaClass == Array<Any?>::class.java) {
        array as Array<Any?>
    } else {
        // Copying a String[] or other subtype array into Object[] lets any element be stored
        // without ArrayStoreException.
        Arrays.copyOf(array, array.size, Array<Any?>::class.java)
    }
}

fun asObjectArray(array: Array<*>, normalize: Boolean): Array<Any?> {
    return copyToObjectArray(array, normalize)
}

fun <T> emptyList(): List<T> = Collections.emptyList<T>()

fun <T> arrayListOf(vararg elements: T): ArrayList<T> = if (elements.isEmpty()) ArrayList<T>() else ArrayList(elements.asList())
