/*
 * Touch handler for the episode editor's node palette. Touch-down records where the touch started,
 * a move more than 50 pixels to the right creates a node from the current icon and starts dragging
 * it, and lifting the finger adds that node to the episode and selects it. It acts only while
 * RenderState.touchMode is 0. Otherwise, or after an exception, the event is consumed, and each
 * handled path returns false.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.nav.Edge;
import app.nav.GraphNode;

public final class DrawTouchListener implements View.OnTouchListener {
    public final EpisodeEditor owner;

    public DrawTouchListener(EpisodeEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int touchX;
        EpisodeEditor editor = owner;
        Objects.requireNonNull(editor);
        if(RenderState.touchMode == 0){
            try {
                int actionIndex = event.getActionIndex();
                // Raw touch coordinates are shifted by the grid's left and top (gridLeft, gridTop).
                touchX = (int) event.getX(actionIndex) + editor.gridLeft;
                int touchY = (int) event.getY(actionIndex) + editor.gridTop;
                // Both only store the start x.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
                    // Remember where the touch went down
                    editor.downX = touchX;
                    return false;
                } else if(event.getActionMasked() == MotionEvent.ACTION_MOVE){
                    // The shared second touch point gets identical current and last values, so it
                    // carries the finger position with no pending delta.
                    TouchPoint secondaryTouch = ModelScreen.secondTouch;
                    secondaryTouch.lastX = touchX;
                    secondaryTouch.x = touchX;
                    secondaryTouch.lastY = touchY;
                    secondaryTouch.y = touchY;
                    if (editor.dragNode == null) {
                        // Only rightward motion counts. With downX 100, a move to 151 starts a
                        // drag and a move to 150 does not.
                        if (editor.downX + 50 < touchX) {
                            // Start dragging a newly created node once moved far enough to the right
                            SoundManager.playSound(11);
                            editor.host.uiBinding.requestRender();
                            GraphNode node = editor.createNodeForIcon(touchX, touchY, editor.nodeIcon);
                            editor.hoveredNode = node;
                            // Converts the touch to episode space: y is flipped against
                            // screenHeight, then both axes are offset, scaled by zoom and shifted.
                            // Example: screenHeight 1000, touchY 200, offsetY 0, zoom 2 and
                            // offset[1] 10 give (800 * 2) + 10 = 1610.
                            float screenX = (touchX - editor.offsetX) * editor.episodeData.zoom + editor.episodeData.offset[0];
                            float screenY = (((RenderState.screenHeight - touchY) - editor.offsetY) * editor.episodeData.zoom) + editor.episodeData.offset[1];
                            node.moveTo(screenX, screenY);
                            editor.dragNode = editor.hoveredNode;
                        }
                        return false;
                    }
                    // Once a drag node exists, later moves are handled by refreshDrag.
                    editor.refreshDrag();
                    return false;
                } else if (event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP) {
                    return false;
                } else if (editor.dragNode != null) {
                    // A new list is built and swapped in instead of adding to the existing one.
                    ArrayList<GraphNode> nodes = new ArrayList<>(editor.episodeData.nodes);
                    nodes.add(editor.dragNode);
                    // The layer comes from the old list, before the swap, so the new node lands
                    // one above the highest existing node.
                    editor.dragNode.body.layer = GraphNode.maxLevel(editor.episodeData.nodes) + 1;
                    editor.episodeData.nodes = nodes;
                    editor.dragNode.onUpdate(editor.lastNpcType, editor.lastEventType, editor.lastRoute);
                    Iterator<Edge> it = editor.selectedLinks.iterator();
                    while (it.hasNext()) {
                        it.next().selected = false;
                    }
                    editor.selectedLinks = new ArrayList<>();
                    editor.clearNodeFlags();
                    editor.hideAllPanels();
                    // hoveredNode is the same node as dragNode here, because both were set
                    // together when the drag began.
                    editor.selectNode(editor.hoveredNode);
                    editor.episodeView.findViewById(R.id.layout_copydel).setVisibility(View.VISIBLE);
                    editor.dragNode = null;
                    editor.hoveredNode = null;
                    return false;
                } else {
                    return false;
                }
            } catch (Exception e) {
                GeometryUtils.logError("onTouchEvent F_Episode: " + e.toString());
            }
        }
        return true;
    }
}
