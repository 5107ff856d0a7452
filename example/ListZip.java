import app.render.io.core.streams.FileSourceStream;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;

import java.util.Iterator;

/**
 * Prints the name and uncompressed size of each file entry of the zip file named on the command
 * line.
 */
public class ListZip {
    public static void main(final String[] args) throws Exception {
        final FileSourceStream file = new FileSourceStream(args[0]);
        final ZipArchive archive = ZipArchive.open(file);
        for (Iterator it = archive.iterator(); it.hasNext(); ) {
            final ZipEntryInfo entry = (ZipEntryInfo)it.next();
            System.out.println(entry.getName() + "\t" + entry.getSize());
        }
        archive.close();
        file.close();
    }
}
