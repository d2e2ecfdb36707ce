package app.ui;

/**
 * Touch hooks a tool of an editor screen gets from the screen's onEnter, onDestroy and endDrag:
 * onTouchDown returns true when the tool takes the pointer.
 */
public interface SceneEventHandler {
    boolean onTouchDown(int x, int y);

    void onTouchMove(int x, int y);

    void onTouchUp();
}
