package a.b.a;

/**
 * A function of one argument.
 */
public interface b {
    
    Object a(Object p1);
}
