package app.text;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin-style string helpers that take the receiver string as the first argument.
 */
class StringsJVM {
    
    /**
     * @param thisOffset     the start offset of the range in this string.
     * @param other         the string to compare this string to.
     * @param otherOffset     the start offset of the range in the [other] string.
     * @param length         the length of the range to compare.
     * @param ignoreCase     `true` to ignore character case.
     *
     * @return `true` if the specified range of this string matches the specified range of the [other] string.
     */
    public static final boolean regionMatches(String receiver, int thisOffset, String other, int otherOffset, int length,
                                       boolean ignoreCase) {
        
        // Both strings must be non-null; a null one throws before any comparison.
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(other, "other");
        
        // With ignoreCase false the four-offset regionMatches is used, so characters must match
        // exactly.
        return !ignoreCase ?
               receiver.regionMatches(thisOffset, other, otherOffset, length) :
               receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
    
    /**
     * Returns `true` if this string ends with the specified [suffix].
     *
     * @param ignoreCase `true` to ignore character case when comparing characters.
     */
    public static final boolean endsWith(String receiver, String suffix, boolean ignoreCase) {
        
        // Example with ignoreCase: receiver "Report.APK" (10 chars) and suffix ".apk" (4) give
        // start offset 6, and the four characters there match ignoring case.
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        
        // An empty suffix matches with either setting; with ignoreCase on, a suffix longer than
        // the receiver gives a negative start offset, and regionMatches then returns false.
        return !ignoreCase ?
               receiver.endsWith(suffix) :
               regionMatches(receiver, receiver.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }
    
    // Bit 2 of the mask makes ignoreCase fall back to its default, false.
    public static boolean endsWith$default(String receiver, String suffix, boolean ignoreCase, int mask, Object marker) {
        
        // Only bit 2 is read; the marker argument is ignored. Callers pass mask 2 to get a
        // case-sensitive check.
        if ((mask & 2) != 0)
            ignoreCase = false;
        
        // Once the mask is applied, this is the plain three-argument endsWith.
        return endsWith(receiver, suffix, ignoreCase);
    }
}
