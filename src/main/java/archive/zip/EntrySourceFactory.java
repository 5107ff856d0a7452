/*
 * Chooses the zip source for a stream. When interning is requested and a runtime property selects
 * it, the stream goes to a temp-file copy read with the Apache zip library. File-backed streams
 * use java.util.zip.ZipFile by file name, and any other stream gets a single-pass scanner.
 */
package archive.zip;

import app.render.io.core.streams.FileSourceStream;
import app.stream.ByteStream;
import app.stream.RuntimeConfig;

class EntrySourceFactory {
    private static final boolean useZipTool;

    public static EntrySource create(final ByteStream stream, final boolean intern) {
        if (intern && EntrySourceFactory.useZipTool) {
            return new TempFileZipSource(stream.asInputStream());
        }
        if (stream instanceof FileSourceStream) {
            return new FileZipSource(((FileSourceStream)stream).getFileName());
        }
        return new StreamZipSource(stream);
    }

    static {
        // Read once at class load, so changing the property later has no effect on new sources.
        useZipTool = "APACHE".equals(RuntimeConfig.getProperty("Aspose.Cells.ZipTool"));
    }
}
