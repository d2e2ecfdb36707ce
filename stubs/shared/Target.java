// Stand-in for an obfuscated library type that graphics.render.Renderer names (shrunk into the app).
package shared;

public interface Target {
}
