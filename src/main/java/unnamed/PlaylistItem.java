package unnamed;

/** One downloaded item of a playlist: "video" or an image, stored as fileName in its folder. */
public final class PlaylistItem {
    public final String type;
    public final int number;
    public final String fileName;
    public final long fileSize;
    public final Integer durationSeconds;

    public PlaylistItem(String type, int number, String fileName, long fileSize, Integer durationSeconds) {
        this.type = type;
        this.number = number;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.durationSeconds = durationSeconds;
    }
}
