package a;

/**
 * The Unit value: the one result of a function that returns nothing.
 */
public final class d_2 {
    
    public static final d_2 a = new d_2();
    
    private d_2() {
    }
}
