/*
 * Keeps app-wide mutable state in the single static instance: file and cache URIs, a bitmap,
 * titles, a two-int dimensions array, the current SceneMesh and SceneMesh entries keyed by name.
 */
package app.mesh3;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;

import app.mesh.SceneMesh;

public final class AppState  {
    /** Instance. */
    public static final AppState instance = new AppState();

    public Uri fileUri;
    public Uri cacheUri;
    public Bitmap bitmap;
    public String title = "";
    public String subtitle = "";
    public int[] dimensions = new int[2];
    public SceneMesh config;
    public String defaultName = "noName";
    public int index = 0;

    public HashMap<String, SceneMesh> entries = new HashMap<String, SceneMesh>();
}
