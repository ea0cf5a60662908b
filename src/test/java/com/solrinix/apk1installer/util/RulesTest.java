/*
 * Plain JUnit checks, with no Android runtime, of the scan filter, the size formatter, the array
 * helpers and the Kotlin-to-JVM class mapping.
 */
package com.solrinix.apk1installer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;

import kotlin.jvm.internal.Reflection;

/**
 * The file rules the scan rests on, and the helper calls the app's code makes.
 */
public class RulesTest {
    
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    @Test
    public void filterPassesDirectoriesAndApk1FilesOnly() throws Exception {
        ApkFileFilter filter = new ApkFileFilter();
        // A folder passes whatever its name, so the scan can descend into it; a file passes only
        // with the exact lower-case suffix .apk.1 at the very end.
        assertTrue(filter.accept(folder.newFolder("sub.apk")));
        assertTrue(filter.accept(folder.newFile("a.apk.1")));
        assertFalse(filter.accept(folder.newFile("a.APK.1")));
        assertFalse(filter.accept(folder.newFile("a.apk")));
        assertFalse(filter.accept(folder.newFile("a.apk.1.txt")));
        // Null is rejected with false rather than an exception.
        assertFalse(filter.accept(null));
    }
    
    @Test
    public void formatSizeBoundaries() {
        // Sizes below 1024 show in B; from there the division truncates, so 1048575 / 1024 =
        // 1023.999 shows as 1023KB and 1048576 reaches 1MB.
        assertEquals("0B", FileUtils.formatSize(0L));
        assertEquals("1023B", FileUtils.formatSize(1023L));
        assertEquals("1KB", FileUtils.formatSize(1024L));
        assertEquals("1023KB", FileUtils.formatSize(1048575L));
        assertEquals("1MB", FileUtils.formatSize(1048576L));
    }
    
    @Test
    public void helperCalls() {
        String[] strings = {"a", "b"};
        // A String[] with the flag set is copied into an array whose runtime class is exactly
        // Object[].
        Object[] copy = app.arrays.ArrayUtilsKt.asObjectArray(strings, true);
        assertNotSame(strings, copy);
        assertEquals(Object[].class, copy.getClass());
        Object[] objects = {"a", 1};
        // An Object[] is returned as is when the flag is true and copied when it is false.
        assertSame(objects, app.arrays.ArrayUtilsKt.asObjectArray(objects, true));
        assertNotSame(objects, app.arrays.ArrayUtilsKt.asObjectArray(objects, false));
        assertEquals(Arrays.asList("x", "y"), app.arrays.ArrayUtilsKt.arrayListOf("x", "y"));
        assertTrue(app.arrays.ArrayUtilsKt.arrayListOf().isEmpty());
        assertTrue(app.arrays.ArrayUtilsKt.emptyList().isEmpty());
        
        // Primitive Kotlin classes map to their boxed JVM classes, and String maps to itself.
        assertEquals(Integer.class, app.reflect.ClassMappingKt.getJvmClass(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(Boolean.class, app.reflect.ClassMappingKt.getJvmClass(Reflection.getOrCreateKotlinClass(boolean.class)));
        assertEquals(String.class, app.reflect.ClassMappingKt.getJvmClass(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
