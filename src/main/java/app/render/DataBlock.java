/*
 * Holds header and footer byte blocks plus extra chunks and writes them as records of a short tag,
 * a short length, then the bytes. write emits tag 431 with the header and tag 444 with the footer;
 * writeChunks emits one tag 2148 record per chunk.
 */
package app.render;

import java.util.ArrayList;

class DataBlock {
	private ArrayList items;
	private ArrayList chunks;
	private byte[] header;
	private byte[] footer;

	ArrayList getItems() {
		return this.items;
	}

	void setMode(int mode) {
	}

	void write(RecordSink writer) {
		writer.writeShort(431);
		// A missing block is written as length 2 followed by one zero short.
		if (this.header == null) {
			writer.writeShort(2);
			writer.writeShort(0);
		} else {
			writer.writeShort(this.header.length);
			writer.writeBytes(this.header);
		}
		writer.writeShort(444);
		if (this.footer == null) {
			writer.writeShort(2);
			writer.writeShort(0);
		} else {
			writer.writeShort(this.footer.length);
			writer.writeBytes(this.footer);
		}
	}

	void setItems(ArrayList items) {
		this.items = items;
	}

	void setHeader(byte[] header) {
		this.header = header;
	}

	ArrayList getChunks() {
		// Created on first request, so the returned list is never null.
		if (this.chunks == null) {
			this.chunks = new ArrayList();
		}

		return this.chunks;
	}

	void writeChunks(RecordSink writer) {
		// Chunks must be byte arrays or the cast fails; nothing is written when the list is null
		// or empty.
		if (this.chunks != null && this.chunks.size() > 0) {
			for (int i = 0; i < this.chunks.size(); ++i) {
				writer.writeShort(2148);
				byte[] bytes = (byte[]) this.chunks.get(i);
				writer.writeShort(bytes.length);
				writer.writeBytes(bytes);
			}

		}
	}

	void setFooter(byte[] footer) {
		this.footer = footer;
	}
}
