package a.d;

import a.b.b.j;

class e {
    
    /**
     * Returns an empty read-only list.
     */
    public static final <T> c<T> a() {
        // Every element type shares the same empty instance, so the unchecked cast never creates
        // anything.
        return (c<T>) b.a_4;
    }
    
    public static final <T> c<T> a(T... elements) {
        
        j.b(elements, "elements");
        
        // An empty argument list gets the shared empty result instead of wrapping a zero-length
        // array.
        return (elements.length != 0 ? a.a.b.a(elements) : d.a());
    }
}
