package a.d;

/**
 * The public face of the sequence functions declared in e.
 */
public final class d extends e {
}
