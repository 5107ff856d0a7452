/*
 * exists is true only for a regular file, not a directory. open rethrows a missing file's
 * FileNotFoundException unchecked, and the caller closes the returned FileStream.
 */
package app.render.common.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;

public class FileHelper {
    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static FileStream open(String path) {
        try {
            return new FileStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }
}
