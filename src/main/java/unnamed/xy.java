package unnamed;

/** ErrorResult under its other name, with the throwable also readable as f. */
public final class xy extends ErrorResult {
    public final Throwable f;

    public xy(Throwable error) {
        super(error);
        this.f = error;
    }
}
