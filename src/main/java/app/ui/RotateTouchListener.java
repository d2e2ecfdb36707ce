/*
 * Turns vertical drags into the owner actor's pitch, kept between -0.99 and 1. A press records the
 * start y and plays sound 8; each move adds the scaled distance to the current pitch and plays
 * sound 8 again after enough change.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;

public final class RotateTouchListener implements View.OnTouchListener {
  public final ActorListScreen owner;
  public float lastY;
  public float offset;
  public float lastValue;

  public RotateTouchListener(ActorListScreen owner) {
    this.owner = owner;
    this.lastY = 0;
    this.offset = 0;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (owner.actor == null) return true;
    // offset is rebuilt from the actor's pitch on every event, so it never carries over between
    // events.
    offset = 0;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      SoundManager.playSoundWithVolume(8, 0.9f);
      event.getX();
      lastY = event.getY();
    }
    event.getAction();
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      event.getY();
      float y = event.getY();
      // Dragging up raises pitch: lastY 500 and y 460 give dy 40, which adds 0.1, so pitch 0.5
      // becomes 0.6.
      float dy = (lastY - y);
      lastY = y;
      offset += dy * 0.0025f;
      offset += owner.actor.pitch;
      // Values at or below -1 snap to -0.99 and values above 1 snap to 0.99; exactly 1 is kept.
      if (offset <= -1) offset = -0.99f;
      if (offset > 1) offset = 0.99f;
      owner.actor.pitch = offset;
      // Sound plays only after pitch has moved more than 0.075 since the last sound.
      if (Math.abs(lastValue - offset) > 0.075f) {
        lastValue = owner.actor.pitch;
        SoundManager.playWithPan(8, 0.05f, 1.3f);
      }
    }
    return true;
  }
}
