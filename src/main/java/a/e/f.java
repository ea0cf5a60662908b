package a.e;

/**
 * The base of the string functions in g.
 */
class f {
}
