package a.b.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks that compiled code calls; each one hands on to the Kotlin runtime's Intrinsics.
 */
public class j {
    
    /**
     * Checks an expression value that must not be null.
     */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
    
    /**
     * Checks a parameter that must not be null.
     */
    public static void b(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
    
    /**
     * Throws the null-pointer error of a failed non-null assertion.
     */
    public static void a() {
        Intrinsics.throwNpe();
    }
    
    /**
     * Throws the error of a lateinit property read before it was set.
     */
    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
