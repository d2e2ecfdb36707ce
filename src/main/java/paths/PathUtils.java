package paths;

public final class PathUtils {
    /**
     * The file name appended to its directory; the directory already ends with "/".
     */
    public static String concat(String directory, String name) {
        return directory + name;
    }
}
