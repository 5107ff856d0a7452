/*
 * Reads a file from disk through a RandomAccessFile, whose cursor is shared by read, seek and
 * position. seek, position, length and copy turn an IOException into an IllegalStateException
 * because their overrides declare none. copy opens the file again by name, so the new stream
 * starts at 0 with its own cursor and its own handle, which its caller must close.
 */
package app.render.io.core.streams;

import app.stream.ByteStream;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file on disk; its name lets a zip reader open the file itself.
 */
public class FileSourceStream extends SourceStream {
    private final String fileName;
    private final RandomAccessFile file;

    public FileSourceStream(final String fileName) throws IOException {
        this.fileName = fileName;
        // Mode "r" throws if the file cannot be opened, so an instance always has a handle.
        this.file = new RandomAccessFile(fileName, "r");
    }

    public String getFileName() {
        return this.fileName;
    }

    @Override
    public int read() throws IOException {
        return this.file.read();
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        return this.file.read(b, off, len);
    }

    @Override
    public void seek(final long position) {
        // RandomAccessFile allows a seek past the end; the next read then returns -1.
        try {
            this.file.seek(position);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long position() {
        try {
            return this.file.getFilePointer();
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long length() {
        try {
            return this.file.length();
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ByteStream copy() {
        try {
            return new FileSourceStream(this.fileName);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }
}
