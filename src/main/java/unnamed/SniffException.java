package unnamed;

import java.util.AbstractCollection;

public final class SniffException extends BaseException {

    public final ImmutableList failures;

    public SniffException(String detailMessage, ElementSource source) {
        super(detailMessage, null, false, 1);
        // The failures are copied once, when the exception is built.
        failures = ImmutableList.copyOf(source);
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        AbstractCollection failures = this.failures;
        // The failure list is appended to the message only when it is non-empty.
        if (failures.isEmpty()) return message;
        return new StringBuilder(message).append("\nsniff failures: ").append(failures).toString();
    }
}
