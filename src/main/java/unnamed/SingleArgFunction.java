package unnamed;

/** A function of one argument (the transform and callback type of the app's helpers). */
public interface SingleArgFunction {
    Object invoke(Object obj);
}
