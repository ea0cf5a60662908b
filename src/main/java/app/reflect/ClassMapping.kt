package app.reflect

import kotlin.reflect.KClass

// Maps primitive classes to their boxed wrapper types
val <T : Any> KClass<T>.jvmClass: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() = this.java.let {
        if (it.isPrimitive) {
            // Example: Int::class.java is the primitive int, so this yields java.lang.Integer;
            // String::class passes through unchanged.
            when (it.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> it
            }
        } else it
    } as Class<T>
