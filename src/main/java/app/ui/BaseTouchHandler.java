/*
 * Base for the screen's touch modes: it holds the host ModelScreen, shows and hides the views
 * listed in layerIds, and tracks two pointers through the static TouchPoint slots
 * ModelScreen.secondTouch and thirdTouch. handleTouchDown puts ModelScreen.savedTarget into
 * secondTouch when that slot is free, or into thirdTouch when it is taken. handleDrag then either
 * resizes the BoundsQuad rectangle or pinch-zooms the camera, and endDrag copies the rectangle
 * into RenderState. Most other methods are empty hooks for subclasses; the subclasses shown call
 * super in show and hide so layerIds stay in step.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.solrifen.a3dmappro.aMain;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.render.BoundsQuad;

import java.util.ArrayList;

public class BaseTouchHandler {
   public EditAction overlay;
   public BaseTouchHandler previous;
   public int mode = 1;
   /**
    * View ids that show makes visible and hide makes invisible; the subclasses shown reset it to
    * this one id before calling super.show.
    */
   public int[] layerIds = {270};
   public int[] idsA = new int[0];
   public int[] idsB = new int[0];
   public int[] idsC = new int[0];
   public int[] idsD = new int[0];
   public int[] idsE = new int[0];
   public ArrayList<Sprite> items = new ArrayList<>();
   /**
    * Screen that owns this handler; UI, rendering and state changes all go through it.
    */
   public final ModelScreen host;
   /** Other names the screens use for host. */
   public final ModelScreen screen, context, owner, appContext;

   public BaseTouchHandler(ModelScreen host) {
      this.host = host;
      // All four aliases refer to the same ModelScreen as host.
      this.screen = this.context = this.owner = this.appContext = host;
   }

   /**
    * Leaves this mode by popping the host's state stack.
    */
   public synchronized void pauseScene() {
      this.host.popState();
   }

   /**
    * Registers a new pointer. It returns early when the pointer cannot be mapped to a normalized
    * point, or when thirdTouch already holds a pointer, so a third finger is ignored.
    */
   public final void handleTouchDown() {
      float[] point = new float[2];
      if (!this.host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
         return;
      }

      TouchPoint third = ModelScreen.thirdTouch;
      if (third.id > -1) {
         return;
      }

      TouchPoint second = ModelScreen.secondTouch;
      int secondId = second.id;
      // With secondTouch taken, the new pointer goes into thirdTouch at its raw event coordinates,
      // and secondTouch.id becomes -1.
      if (secondId > -1) {
         second.id = -1;
         third.id = ModelScreen.savedTarget;
         third.lastX = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
         third.lastY = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
         return;
      }

      // A free secondTouch takes savedTarget and its start position.
      if (secondId < 0) {
         second.id = ModelScreen.savedTarget;
         second.lastX = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
         second.lastY = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
      }
   }

   /**
    * Hides every view in layerIds, the mirror of show.
    */
   public synchronized void hide() {
      for (int id : this.layerIds) {
         this.host.app.setViewVisible(id, false);
      }

   }

   public final void showMessage(int resId) {
      GeometryUtils.showResourceOnUi(this.host.app, resId);
   }

   /**
    * Runs on each move of the two tracked pointers. If targetTouch holds a pointer id, the move
    * drags a selection rectangle; otherwise the fingers pinch-zoom. In both cases the last
    * positions are set to the current ones at the end, so each call works on the change since the
    * previous call.
    */
   public synchronized void handleDrag() {
      TouchPoint target = ModelScreen.targetTouch;
      int targetId = target.id;
      boolean mainState = true;
      if (targetId > -1) {
         // On the first move of a rectangle drag, the start corners are read from the live event.
         // BoundsQuad.ready stops this from repeating until endDrag clears it.
         if (!BoundsQuad.ready) {
            TouchPoint third = ModelScreen.thirdTouch;
            third.lastX = (int) this.host.lastMotionEvent.getX(third.id);
            third.lastY = (int) this.host.lastMotionEvent.getY(third.id);
            TouchPoint second = ModelScreen.secondTouch;
            second.lastX = target.lastX = (int) this.host.lastMotionEvent.getX(second.id);
            second.lastY = target.lastY = (int) this.host.lastMotionEvent.getY(second.id);
            BoundsQuad.ready = true;
         }

         TouchPoint second = ModelScreen.secondTouch;
         int startX = second.lastX;
         int height = RenderState.screenHeight;
         // Y is flipped from top-down screen coordinates to bottom-up. For example, on a screen
         // 1080 pixels high, a touch at y=80 becomes 1000.
         int startY = height - second.lastY;
         TouchPoint third = ModelScreen.thirdTouch;
         // The corners are the start of secondTouch and the current position of thirdTouch.
         BoundsQuad.setBounds(startX, startY, third.x, height - third.y);
      } else {
         // two-finger pinch: zoom by the change of distance along the dominant axis
         TouchPoint third = ModelScreen.thirdTouch;
         TouchPoint second = ModelScreen.secondTouch;
         float change;
         if (Math.abs(third.x - second.x) > Math.abs(third.y - second.y)) {
            int thirdX = third.x;
            int secondX = second.x;
            // Which finger lies further left (or lower in y) sets the sign. For example, third
            // moving 300→280 and second moving 500→520 (fingers spreading) gives
            // (500−520)−(300−280) = −40; pinching together gives the opposite sign.
            if (thirdX <= secondX) {
               change = (second.lastX - secondX) - (third.lastX - thirdX);
            } else {
               change = (third.lastX - thirdX) - (second.lastX - secondX);
            }
         } else {
            int thirdY = third.y;
            int secondY = second.y;
            if (thirdY <= secondY) {
               change = (second.lastY - secondY) - (third.lastY - thirdY);
            } else {
               change = (third.lastY - thirdY) - (second.lastY - secondY);
            }
         }

         // Each pixel of change is 0.03 zoom units, so −40 becomes −1.2.
         float zoom = change * 0.03F;
         ModelScreen screen = this.host;
         // The second argument is true only while the host's current state is its main screen
         // state.
         screen.renderContext.zoomCamera(zoom, screen.currentState != screen.mainScreenState ? false : mainState);
         if (RenderState.pinchZoomEnabled) {
            this.host.renderContext.syncCameraToTarget();
         }
      }

      // The current positions become the baseline for the next call. Without this, each event
      // would add the whole distance since the drag began.
      TouchPoint third = ModelScreen.thirdTouch;
      third.lastY = third.y;
      third.lastX = third.x;
      TouchPoint second = ModelScreen.secondTouch;
      second.lastX = second.x;
      second.lastY = second.y;
   }

   /**
    * Ends a rectangle drag. Under the BoundsQuad lock it copies the corners into RenderState, but
    * only if none are saved yet. It then re-reads both pointers' start positions from the last
    * event.
    */
   public void endDrag() {
      if (BoundsQuad.ready) {
         BoundsQuad.ready = false;
         synchronized (BoundsQuad.class) {
            if (!RenderState.boundsSaved) {
               RenderState.savedX = BoundsQuad.minX;
               RenderState.savedY = BoundsQuad.minY;
               RenderState.savedMaxX = BoundsQuad.maxX;
               RenderState.savedMaxY = BoundsQuad.maxY;
               RenderState.boundsSaved = true;
            }
         }

         TouchPoint third = ModelScreen.thirdTouch;
         third.lastX = (int) this.host.lastMotionEvent.getX(third.id);
         third.lastY = (int) this.host.lastMotionEvent.getY(third.id);
         TouchPoint second = ModelScreen.secondTouch;
         TouchPoint target = ModelScreen.targetTouch;
         second.lastX = target.lastX = (int) this.host.lastMotionEvent.getX(second.id);
         second.lastY = target.lastY = (int) this.host.lastMotionEvent.getY(second.id);
      }

   }

   /**
    * Frees any of secondTouch, thirdTouch and seventhTouch that holds ModelScreen.savedTarget by
    * setting its id to -1.
    */
   public final void clearPointers() {
      TouchPoint second = ModelScreen.secondTouch;
      int savedTarget = ModelScreen.savedTarget;
      if (second.id == savedTarget) {
         second.id = -1;
      }

      TouchPoint third = ModelScreen.thirdTouch;
      if (third.id == savedTarget) {
         third.id = -1;
      }

      TouchPoint seventh = ModelScreen.seventhTouch;
      if (seventh.id == savedTarget) {
         seventh.id = -1;
      }

   }

   public synchronized void show(BaseTouchHandler previous) {
      for (int id : this.layerIds) {
         this.host.app.setViewVisible(id, true);
      }

   }

   /**
    * Hooks with empty bodies; subclasses override the ones they need.
    */
   public synchronized void onPointerMove(int pointer, float x, float y) {
   }

   public synchronized void onPointerUp(int pointer, float x, float y) {
   }

   /**
    * The base handler accepts every touch.
    */
   public synchronized boolean canHandleTouch() {
      return true;
   }

   public synchronized void onEnter() {
   }

   public synchronized void onSelect() {
   }

   public synchronized void onFrame() {
   }

   public void onTouchEvent(MotionEvent event) {
   }

   public void onBackPressed() {
   }

   /**
    * Strips the 100000 offset from large ids: 100042 maps to 42, while 42 stays 42.
    */
   public final int toLocalId(int id) {
      if (id < 100000) {
         return id;
      }
      return id - 100000;
   }

   public boolean isBackAllowed() {
      int count = aMain.operationCount;
      return true;
   }

   public final void showStatus(String text) {
      this.host.app.startBackgroundTask(text);
   }

   public void onDetach() {
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }

   public void onDestroy() {
   }

   /**
    * Looks up the string through the host app's Resources, which throws
    * Resources.NotFoundException for an unknown id.
    */
   public final String loadString(int resId) {
      return this.host.app.getResources().getString(resId);
   }

   public synchronized void onScroll(int pointer, float amount, int direction) {
   }

   public void onMediaSelected(int requestCode, String path, String name, ArrayList<Uri> uris, String[] names) {
   }
}
