/*
 * Extension property turning a Kotlin class into its Java Class, swapping each of the eight
 * primitives for its boxed wrapper, while non-primitive classes pass through unchanged.
 */
package app.reflect

import kotlin.reflect.KClass

// Maps primitive classes to their boxed wrapper types
val <T : Any> KClass<T>.jvmClass: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() = this.java.let {
        if (it.isPrimitive) {
            // Example: Int::class.java is the primitive int, so this yields java.lang.Integer.
            when (it.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> it
            }
        } else it
    } as Class<T>
