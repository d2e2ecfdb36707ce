package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.solrifen.a3dmappro.aMain;

import app.actions.EditAction;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.render.BoundsQuad;

import java.util.ArrayList;

/**
 * Base for the touch modes of ModelScreen. show and hide toggle the views in layerIds, and most
 * hooks do nothing unless overridden.
 */
public class BaseTouchHandler {
   public EditAction overlay;
   public BaseTouchHandler previous;
   public int mode = 1;
   /**
    * hide uses whatever layerIds holds at that moment, so it must match the array show used.
    */
   public int[] layerIds = {270};
   public int[] enabledIds = new int[0];
   public int[] disabledIds = new int[0];
   public int[] checkedIds = new int[0];
   public int[] uncheckedIds = new int[0];
   public int[] hiddenIds = new int[0];
   public ArrayList<Sprite> items = new ArrayList<>();
   public final ModelScreen host;

   public BaseTouchHandler(ModelScreen host) {
      this.host = host;
   }

   public synchronized void pauseScene() {
      this.host.popState();
   }

   public final void handleTouchDown() {
      float[] point = new float[2];
      // Nothing happens if the pointer cannot be mapped to a normalized point.
      if (!this.host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
         return;
      }

      // While thirdTouch holds an id, every further down is ignored. Otherwise the first down
      // takes secondTouch, and the next one takes thirdTouch and clears secondTouch's id.
      TouchPoint third = ModelScreen.thirdTouch;
      if (third.id > -1) {
         return;
      }

      TouchPoint second = ModelScreen.secondTouch;
      int secondId = second.id;
      if (secondId > -1) {
         second.id = -1;
         third.id = ModelScreen.savedTarget;
         third.prevX = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
         third.prevY = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
         return;
      }

      if (secondId < 0) {
         second.id = ModelScreen.savedTarget;
         second.prevX = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
         second.prevY = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
      }
   }

   public synchronized void hide() {
      for (int id : this.layerIds) {
         this.host.app.setViewVisible(id, false);
      }

   }

   public final void showMessage(int resId) {
      GeometryUtils.showResourceOnUi(this.host.app, resId);
   }

   /**
    * With targetTouch active this drags a rectangle; otherwise the two touches act as a pinch.
    * Either way, the current positions become the previous ones for the next move.
    */
   public synchronized void handleDrag() {
      TouchPoint target = ModelScreen.targetTouch;
      int targetId = target.id;
      boolean mainState = true;
      if (targetId > -1) {
         // On the first drag event the start points are sampled from the last event, so the
         // rectangle's start stays fixed for the rest of the drag.
         if (!BoundsQuad.ready) {
            TouchPoint third = ModelScreen.thirdTouch;
            third.prevX = (int) this.host.lastMotionEvent.getX(third.id);
            third.prevY = (int) this.host.lastMotionEvent.getY(third.id);
            TouchPoint second = ModelScreen.secondTouch;
            second.prevX = target.prevX = (int) this.host.lastMotionEvent.getX(second.id);
            second.prevY = target.prevY = (int) this.host.lastMotionEvent.getY(second.id);
            BoundsQuad.ready = true;
         }

         TouchPoint second = ModelScreen.secondTouch;
         int startX = second.prevX;
         int height = RenderState.screenHeight;
         // Y is flipped to count from the bottom. Example: height 1920 and touch Y 300 give 1620.
         int startY = height - second.prevY;
         TouchPoint third = ModelScreen.thirdTouch;
         BoundsQuad.setBounds(startX, startY, third.curX, height - third.curY);
      } else {
         // two-finger pinch: zoom by the change of distance along the dominant axis
         TouchPoint third = ModelScreen.thirdTouch;
         TouchPoint second = ModelScreen.secondTouch;
         float change;
         if (Math.abs(third.curX - second.curX) > Math.abs(third.curY - second.curY)) {
            int thirdX = third.curX;
            int secondX = second.curX;
            // The two branches keep the sign independent of which finger is on which side:
            // spreading gives a negative change, pinching a positive one.
            if (thirdX <= secondX) {
               change = (second.prevX - secondX) - (third.prevX - thirdX);
            } else {
               change = (third.prevX - thirdX) - (second.prevX - secondX);
            }
         } else {
            int thirdY = third.curY;
            int secondY = second.curY;
            if (thirdY <= secondY) {
               change = (second.prevY - secondY) - (third.prevY - thirdY);
            } else {
               change = (third.prevY - thirdY) - (second.prevY - secondY);
            }
         }

         // Example: second moves 100 to 90 and third moves 200 to 210, which gives (200-210) -
         // (100-90) = -20 and a zoom of -0.6.
         float zoom = change * 0.03F;
         ModelScreen screen = this.host;
         // mainState is always true, so the second argument is true only while the main screen
         // state is current.
         screen.renderContext.zoomCamera(zoom, screen.currentState != screen.mainScreenState ? false : mainState);
         if (RenderState.pinchZoomEnabled) {
            this.host.renderContext.syncCameraToTarget();
         }
      }

      TouchPoint third = ModelScreen.thirdTouch;
      third.prevY = third.curY;
      third.prevX = third.curX;
      TouchPoint second = ModelScreen.secondTouch;
      second.prevX = second.curX;
      second.prevY = second.curY;
   }

   public void endDrag() {
      // ready is cleared so this runs once per drag. The bounds are copied only while boundsSaved
      // is false, so values already saved are kept.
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

         // The previous positions are resampled so the next pinch step starts from where the
         // fingers are now.
         TouchPoint third = ModelScreen.thirdTouch;
         third.prevX = (int) this.host.lastMotionEvent.getX(third.id);
         third.prevY = (int) this.host.lastMotionEvent.getY(third.id);
         TouchPoint second = ModelScreen.secondTouch;
         TouchPoint target = ModelScreen.targetTouch;
         second.prevX = target.prevX = (int) this.host.lastMotionEvent.getX(second.id);
         second.prevY = target.prevY = (int) this.host.lastMotionEvent.getY(second.id);
      }

   }

   /**
    * Frees only the tracked slots that hold the lifted pointer id; the other slots keep theirs.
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

   public synchronized void onPointerMove(int pointer, float x, float y) {
   }

   public synchronized void onPointerUp(int pointer, float x, float y) {
   }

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
    * Ids at or above 100000 lose that offset. Example: 100042 gives 42, and 42 stays 42.
    */
   public final int toLocalId(int id) {
      if (id < 100000) {
         return id;
      }
      return id - 100000;
   }

   public boolean isBackAllowed() {
      // This always returns true, so back is never blocked here.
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

   public final String loadString(int resId) {
      return this.host.app.getResources().getString(resId);
   }

   public synchronized void onScroll(int pointer, float amount, int direction) {
   }

   public void onMediaSelected(int requestCode, String path, String name, ArrayList<Uri> uris, String[] names) {
   }
}
