/*
 * Rearranges the six dots of a selected face, always giving dot 3 the same value as dot 2 and dot
 * 5 the same value as dot 0. The cycle methods act on the scene's face selection and change both
 * positions and UVs. The three setters write four given corner arrays into one face.
 */
package app.ui;

import app.files.SoundManager;
import app.scene.Face;
import app.scene.Scene;
import app.tasks.MeshEditOps;

import java.util.ArrayList;

public final class FrameSwapper extends SelectionMode {

    public static int swapMode = 0;

    public static void cycleFramesForward(Scene scene) {
    SoundManager.playSoundWithVolume(8, 1.3f); // play sound
    ArrayList<Face> selectionList = MeshEditOps.getSelectedFaces(scene);
    if (selectionList.size() == 0) return; // no faces

    // Only the first selected face with exactly six dots is changed. Faces with other counts are
    // skipped, and the loop stops after the first match.
    for (Face face : selectionList) {
        if (face.dots.size() == 6) { // only faces with 6 dots
            
            // Reads dots 0, 1, 2 and 4 as corners A, B, C and D, then writes B, C, D, D, A, B, so
            // the corners rotate one step. The old values of dots 3 and 5 are dropped.
            float[] o1 = face.dots.get(0).position.clone(); // get current data 
            float[] o2 = face.dots.get(1).position.clone();
            float[] o3 = face.dots.get(2).position.clone();
            float[] o5 = face.dots.get(4).position.clone();
            
            // Each dot gets its own clone, so paired dots never share one array that an edit to
            // one would change in the other.
            face.dots.get(0).position = o2.clone(); // update data
            face.dots.get(1).position = o3.clone();
            face.dots.get(2).position = o5.clone();
            face.dots.get(3).position = o5.clone();
            face.dots.get(4).position = o1.clone();
            face.dots.get(5).position = o2.clone();

            float[] p1 = face.dots.get(0).uv.clone(); // get current data
            float[] p2 = face.dots.get(1).uv.clone();
            float[] p3 = face.dots.get(2).uv.clone();
            float[] p5 = face.dots.get(4).uv.clone();
            
            face.dots.get(0).uv = p2.clone(); // update data
            face.dots.get(1).uv = p3.clone();
            face.dots.get(2).uv = p5.clone();
            face.dots.get(3).uv = p5.clone();
            face.dots.get(4).uv = p1.clone();
            face.dots.get(5).uv = p2.clone();
            break;
        }
    }
}


/**
 * Dots 0 and 5 get v25, dot 1 gets v41, dots 2 and 3 get s6, and dot 4 gets v56. setFrameOrigins
 * uses the same layout for positions.
 */
public static void setFramePoints(Face face, float[] v25, float[] v56, float[] v41, float[] s6) {
    face.dots.get(0).uv = v25.clone();
    face.dots.get(1).uv = v41.clone();
    face.dots.get(2).uv = s6.clone();
    face.dots.get(3).uv = s6.clone();
    face.dots.get(4).uv = v56.clone();
    face.dots.get(5).uv = v25.clone();
}

public static void setFrameOrigins(Face face, float[] v25, float[] v56, float[] v41, float[] s6) {
    face.dots.get(0).position = v25.clone();
    face.dots.get(1).position = v41.clone();
    face.dots.get(2).position = s6.clone();
    face.dots.get(3).position = s6.clone();
    face.dots.get(4).position = v56.clone();
    face.dots.get(5).position = v25.clone();
}

/**
 * Same layout as setFrameOrigins with v25 and s6 exchanged: dots 0 and 5 get s6, and dots 2 and 3
 * get v25.
 */
public static void setFrameTargets(Face face, float[] v25, float[] v56, float[] v41, float[] s6) {
    face.dots.get(0).position = s6.clone();
    face.dots.get(1).position = v41.clone();
    face.dots.get(2).position = v25.clone();
    face.dots.get(3).position = v25.clone();
    face.dots.get(4).position = v56.clone();
    face.dots.get(5).position = s6.clone();
}


/**
 * Rotates the dots of the first selected face the other way
 */
public static void cycleFramesBackward(Scene scene) {
    SoundManager.playSoundWithVolume(8, 1.3f);
    SoundManager.playSoundWithVolume(8, 0.9f);

    ArrayList<Face> selectionList = MeshEditOps.getSelectedFaces(scene);
    if (selectionList.size() == 0) {
        return; // no faces
    }
    // This takes the first selected face without checking its dot count, so that face needs at
    // least six dots. Corners A, B, C and D, read from dots 0, 1, 2 and 4, become D, C, B, B, A,
    // D, which reverses their order.
    Face face = selectionList.get(0); // get first face from the selection list 
    float[] o1 = face.dots.get(0).position.clone(); // cash current data arrays
    float[] o2 = face.dots.get(1).position.clone();
    float[] o3 = face.dots.get(2).position.clone();
    float[] o5 = face.dots.get(4).position.clone();
    
    face.dots.get(0).position = o5.clone(); //  update data arrays swap points
    face.dots.get(1).position = o3.clone();
    face.dots.get(2).position = o2.clone();
    face.dots.get(3).position = o2.clone();
    face.dots.get(4).position = o1.clone();
    face.dots.get(5).position = o5.clone();

    float[] p1 = face.dots.get(0).uv.clone(); // cashe current data arrays
    float[] p2 = face.dots.get(1).uv.clone();
    float[] p3 = face.dots.get(2).uv.clone();
    float[] p5 = face.dots.get(4).uv.clone();
    
    face.dots.get(0).uv = p5.clone(); //  update data arrays swap points
    face.dots.get(1).uv = p3.clone();
    face.dots.get(2).uv = p2.clone();
    face.dots.get(3).uv = p2.clone();
    face.dots.get(4).uv = p1.clone();
    face.dots.get(5).uv = p5.clone();
}

protected FrameSwapper() {
    super(null);
}

}
