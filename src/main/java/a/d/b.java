package a.d;

import a.a.m;

import java.util.Iterator;

/**
 * Holds the one shared empty instance, reached through a_4.
 */
final class b implements a_2, c {
    
    public static b a_4;
    
    // The single shared instance is created when the class is loaded.
    static {
        new b();
    }
    
    private b() {
        super();
        // Publishing this here is what fills a_4 when the static block runs.
        a_4 = (b) this;
    }
    
    @Override
    public Iterator a() {
        return m.a;
    }
    
}
