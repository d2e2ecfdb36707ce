/*
 * Plain mutable record of one model's metadata, geometry, transform and media URIs, with no
 * behaviour; fields without an initializer start as null or zero, e.g. tags, positions, matrix and
 * imageUri.
 */
package app.geometry;

import android.net.Uri;

import java.util.ArrayList;

public final class ModelInfo {
	public int kind;
	public String category;
	public String title;
	public String author;
	public String description;
	public long createdAt = 0;

	public float[] positions;

	public float offsetX;
	public float offsetY;
	public float offsetZ;

	public float opacity = 1f;

	public float scale;
	public float[] matrix;

	public boolean visible = false;
	public ArrayList<Uri> imageUris = new ArrayList<>();
	public ArrayList<Uri> videoUris = new ArrayList<>();

	public String[] tags;
	/**
	 * Starts as an empty array rather than null, unlike tags.
	 */
	public String[] keywords = new String[0];

	public ArrayList<String> labels = new ArrayList<>();

	public Uri imageUri;

	/** 2D bounds as UvEditor reads them (Face.getBounds2D): middle, size, and the scale it applies. */
	public float[] center;
	public float[] size;
	public float scaleX;
	public float scaleY;
}
