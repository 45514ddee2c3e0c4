/*
 * A media parser exception that carries the list of sniff failures and appends that list to its
 * message when the list is non-empty.
 */
package unnamed;

import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import java.util.AbstractCollection;

public final class SniffException extends ParserException {

    public final ImmutableList failures;

    public SniffException(String detailMessage, ImmutableList source) {
        // The exception has no cause and is not flagged as malformed content.
        super(detailMessage, null, false, 1);
        // The list is copied into an immutable one, so later changes to the caller's list do not
        // show up here.
        failures = ImmutableList.copyOf(source);
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        AbstractCollection failures = this.failures;
        // With no failures recorded, the message is returned unchanged.
        if (failures.isEmpty()) return message;
        return new StringBuilder(message).append("\nsniff failures: ").append(failures).toString();
    }
}
