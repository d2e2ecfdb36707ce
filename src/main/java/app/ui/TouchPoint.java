package app.ui;

/**
 * One tracked pointer slot of ModelScreen: id -1 marks a free slot; x,y is where the pointer is
 * now, lastX,lastY where the last step left it.
 */
public class TouchPoint {
    public int id = -1;
    public int x;
    public int y;
    public int lastX;
    public int lastY;
}
