package unnamed;

/** The screen this device is registered as. */
public final class RegisteredScreen {
    public final String id;
    public final String name;

    public RegisteredScreen(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
