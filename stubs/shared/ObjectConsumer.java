// Stand-in for an obfuscated library callback that graphics.render.Renderer implements.
package shared;

public interface ObjectConsumer {
    void accept(Object obj);
}
