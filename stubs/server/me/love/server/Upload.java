package me.love.server;

/**
 * The file of an upload: the multipart part "file".
 */
public class Upload {
    public final String name;
    public final byte[] bytes;

    public Upload(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    /** The file name's extension, e.g. "jpg", or "" when it has none. */
    public String extension() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
