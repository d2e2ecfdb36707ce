/*
 * Per-object row data: pick id, face count and summed vertex count.
 */
package app.ui;

public final class ObjectStat {
	public int objectType;
	public int partCount;
	public int vertexCount;
}
