package a.d;

/**
 * Marker interface that adds no members of its own to c.
 */
public interface a_2 extends c {
}
