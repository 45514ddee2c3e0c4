package unnamed;

public final class h3 {
    public static int i(int value, int min, int max) {
        return CommonUtils.clamp(value, min, max);
    }
}
