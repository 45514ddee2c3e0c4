package unnamed;

/** A callable reference bound to a receiver (Kotlin FunctionReferenceImpl); callers read only the receiver. */
public abstract class BoundFunction {
    public final Object receiver;

    public BoundFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
    }
}
