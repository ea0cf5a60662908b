package a.e;

/**
 * The public face of the string functions declared in g.
 */
public final class a_2 extends g {
}
