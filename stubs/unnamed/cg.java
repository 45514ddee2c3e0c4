/* Stand-in for the object with a() held by media3's MediaCodecVideoRenderer (MediaCodecVideoRenderer.M). */
package unnamed;

public interface cg {
    void a();
}
