package a.b.b;

import kotlin.jvm.internal.Lambda;

/**
 * Base class of compiled lambdas; the arity is the number of arguments the lambda takes.
 */
public abstract class k extends Lambda<Object> {
    
    public k(int arity) {
        super(arity);
    }
}
