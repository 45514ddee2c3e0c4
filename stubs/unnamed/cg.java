/* Stand-in for the object with a() held in the field M of media3's MediaCodecVideoRenderer. */
package unnamed;

public interface cg {
    void a();
}
