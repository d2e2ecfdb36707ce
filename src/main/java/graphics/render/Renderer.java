package graphics.render;

import java.util.ArrayList;

import shared.ObjectConsumer;
import shared.Payload;
import shared.Processor;
import shared.Source;
import shared.Target;
import tasks.SceneRenderer;

// The first constructor keeps the render host, the second three collaborators.
public class Renderer implements ObjectConsumer {

    public Object primary;

    public Object entries;

    public Object tertiary;

    public Renderer(SceneRenderer renderHost) {
        // Built from a render host, entries starts as an empty list and tertiary stays null.
        this.entries = new ArrayList();
        this.primary = renderHost;
    }

    public Renderer(Source source, Processor processor, Target target) {
        this.primary = source;
        this.entries = processor;
        this.tertiary = target;
    }

    @Override
    public final void accept(Object obj) {
        Payload payload = (Payload) obj;
    }

    public void draw() {
        // Throws a NullPointerException; subclasses that draw, such as UvSelectRenderer, override it.
        throw null;
    }

    public void prepare() {
    }

    public void applyViewport(int[] iArr) {
    }
}
