package flatbuffer;

import app.ads.zi;

import java.nio.ByteBuffer;

/** Reads a table and its vtable from a {@link ByteBuffer}. */
public class BufferTable {

public ByteBuffer buffer; public int vtableLength;
public int vtableStart;public int tablePos;

public BufferTable() {
	// Creates the shared zi instance on first use.
	if (zi.e == null) {
		zi.e = new zi();
	}
}

public final void init(final int tablePos, final ByteBuffer buffer) {
	this.buffer = buffer;
	if (buffer != null) {
		this.tablePos = tablePos;
		// The table starts with a signed int offset back to its vtable, e.g. tablePos 100 holding
		// 12 gives vtableStart 88.
		this.vtableStart = tablePos - buffer.getInt(tablePos);
		// The first short of the vtable holds its length in bytes.
		this.vtableLength = this.buffer.getShort(vtableStart);
	} else {
		// With no buffer, vtableLength 0 makes getOffset return 0 for any non-negative offset
		// without reading the buffer.
		this.tablePos = 0;
		this.vtableStart = 0;
		this.vtableLength = 0;
	}
}
/** Returns the vtable entry at the given offset, or 0 when it lies past the vtable. */
public final int getOffset(final int vtableOffset) {
	return vtableOffset < vtableLength ? buffer.getShort(vtableStart + vtableOffset) : 0;
}

}
