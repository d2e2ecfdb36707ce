package app.ui;

/**
 * Base of the editor screens: the pointer claim, pan/orbit and pinch of SelectionMode, with show,
 * hide and back left to each screen.
 */
public class BaseEditor extends SelectionMode {
    public BaseEditor(ModelScreen host) {
        super(host);
    }
}
