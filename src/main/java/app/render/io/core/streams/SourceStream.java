package app.render.io.core.streams;

import app.stream.ByteStream;

/**
 * A stream that a document or one of its parts is read from.
 */
public abstract class SourceStream extends ByteStream {
}
