package app.options;

/** Holder the glb export (app.export.ModelExporter) creates for one glTF section; the section itself is written as JSON text. */
public final class SceneOptions {
}
