package unnamed;

import java.io.Serializable;

/** A function of two arguments: an outcome (an exception or a message) and its subject. */
public interface TwoArgFunction {
    Object handleResult(Serializable serializable, Object obj);
}
