/* Stand-in for media3's C constants: the nil UUID. */
package unnamed;

import androidx.media3.common.C;
import java.util.UUID;

public final class l6 {
    public static final UUID a = C.UUID_NIL;
}
