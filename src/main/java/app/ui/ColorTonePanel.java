/*
 * Adjusts the colour of the first dot of each face in a fixed face list, and can copy that colour
 * from a face picked on screen. The constructor stores the list and calls AdHelper.selectFaces
 * with 0. hide makes the same call with 1 and removes the inflated view. show inflates the layout,
 * syncs the checkbox with the static useFong flag, and hands this panel to every button listener.
 * setTone shifts one channel per face, and applyTone spreads a shift over channels 12–14 when
 * useFong is set. onSelect performs one pipette pick, and only while toneActive is true.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.R;

import app.ads.AdHelper;
import app.geometry.GeometryUtils;
import app.files.Style;
import app.listeners.OpenClickListener;
import app.mesh.RenderState;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import tasks.SceneRenderer;
import app.mesh3.ViewHelper;

import java.util.ArrayList;

public final class ColorTonePanel extends SelectionMode {

        public View panelView = null;
        public boolean toneActive;
        /**
         * Static, so every panel shares it; show copies it into the checkbox each time the panel
         * opens.
         */
        public static boolean useFong = false;

        public final ArrayList<Face> colorList;
        /** The same faces, as the reset listener reads them. */
        public final ArrayList<Face> faces;

        public ColorTonePanel(ModelScreen ctx, ArrayList<Face> value)
        {
            super(ctx);
            Style.copy(RenderState.cameraTransform);
            colorList = value;
            faces = value;
            AdHelper.selectFaces(value, 0);
        }

        /**
         * Channel i is expected in 12..14 and maps to color[i - 12]. For example, i = 13 with
         * color[1] = 7.5: s = 0.4 stores 7.9, while s = 0.8 gives 8.3 and leaves that face
         * unchanged. Faces with no dots are skipped.
         */
        public final void setTone(int i, float s)
        {
            try
            {
                int dot;
                for (Face face : colorList)
                {
                    if (face.dots.size() == 0)
                        continue;
                    // channels 12..14 address coords[0..2]
                    dot = i - 12;

                    float scalar = face.dots.get(0).color[dot] + s;

                    // The allowed range is 0 to 8 inclusive. A shift that would leave it is
                    // dropped only for that face, so the other faces in the list still move.
                    if (scalar < 0 || scalar > 8.0f)
                        continue;
                    face.dots.get(0).color[dot] = scalar;

                    float[] c = face.dots.get(0).color;
                    // The three components are replaced by what packVector and then unpackVector
                    // return. The stored values are therefore the round-tripped ones, not
                    // necessarily the scalar just written.
                    float[] t = GeometryUtils.unpackVector(GeometryUtils.packVector(c));
                    face.dots.get(0).color[0] = t[0];
                    face.dots.get(0).color[1] = t[1];
                    face.dots.get(0).color[2] = t[2];
                    // Reads the channel back after the round trip, so setDotValue gets the same
                    // value the colour array now holds.
                    face.setDotValue(i, (face.dots.get(0).color[dot]));
                }
            }
            catch (Exception ex)
            {
                // The try encloses the whole loop, so an exception stops the remaining faces while
                // earlier faces keep their change.
                Log.e("MY_ERROR", "setTone: " + ex.getMessage());
            }
        }


    /**
     * With useFong set, the same delta goes to channels 12, 13 and 14 and dimension is ignored.
     * Otherwise only the given channel moves.
     */
    public static void applyTone(ColorTonePanel panel, int dimension, float scalar) {
        if (useFong) {
            panel.setTone(12, scalar);
            panel.setTone(13, scalar);
            panel.setTone(14, scalar);
        } else {
            panel.setTone(dimension, scalar);
        }
    }

    @Override
    public final void onSelect() {
        synchronized(this)
        {
        }
        // Picking runs only once the pipette is armed. Clearing the flag before the pick means
        // each arming gives exactly one pick.
        if (!toneActive) return;

        toneActive=false;
        panelView.findViewById(R.id.layout_color_tone).setBackgroundColor(Color.parseColor("#00000000"));

        // Sets the renderer pick mode to 1, then asks the host for the pick id under the last
        // pointer position. An id of 0 or less is treated as no hit.
        SceneRenderer.pickMode = 1;
        int pid = host.pickAt((int)host.lastMotionEvent.getX(ModelScreen.pointerIndex),
                (int)host.lastMotionEvent.getY(ModelScreen.pointerIndex));

        if (pid > 0)
        {
            // find the object or face under the pipette by its pick id
            final Scene scene = Scene.instance;
            SceneObject hit = null;
            // Each object's own pickId is tested before its faces, and the first match wins. The
            // inner break only leaves the face loop, so the check below is what ends the object
            // loop.
            for (SceneObject2 object : scene.objects)
            {
                if (object.pickId == pid)
                {
                    hit = object;
                    break;
                }
                for (Face face : object.faces)
                {
                    if (face.pickId == pid)
                    {
                        hit = face;
                        break;
                    }
                }
                if (hit != null)
                    break;
            }
            if (hit != null)
            {
                // Only the first collected face and its first dot supply the colour. An empty
                // buffer or a dotless face changes nothing.
                ArrayList<Face> buffer = hit.collectRenderables(scene);

                if (buffer.size() > 0)
                {
                    Face picked = buffer.get(0);
                    try
                    {
                        if (picked.dots.size() == 0)
                            return;
                        else
                        {
                            // Copies the source colour first, so its components stay fixed even if
                            // the picked face is itself in colorList. They are then written to
                            // channels 12, 13 and 14.
                            float pipCol[] = picked.dots.get(0).color.clone();
                            for (Face face : colorList)
                            {
                                face.setDotValue(12, pipCol[0]);
                                face.setDotValue(13, pipCol[1]);
                                face.setDotValue(14, pipCol[2]);
                            }
                        }

                    }
                    catch (Exception ex)
                    {
                        Log.e("MY_ERROR", "pipetteCopy: " + ex.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public final void hide() {
        super.hide();
        host.uiBinding.backButton.setText("<<<");
        // panelView is still null if show never ran, hence the check before removing it.
        if (panelView != null) host.activity.overlayLayout.removeView(panelView);
        host.activity.hideSystemUi(host.uiBinding);
        AdHelper.selectFaces(colorList, 1);
    }

        @Override
        public final void show(BaseTouchHandler parent) {
            layerIds = new int[] {270};

            super.show(parent);

            panelView = ViewHelper.inflateInto(host.activity, R.layout.activity_color_tone);
            CheckBox chk_useFong = panelView.findViewById(R.id.chk_useFong);

            chk_useFong.setChecked(useFong);

            // Each listener receives this panel. The reset button goes to ToneClickListener, and
            // the pipette button to OpenClickListener with 1.
            chk_useFong.setOnCheckedChangeListener(new FlagCheckListener2());
            ( panelView.findViewById(R.id.btn_red)).setOnTouchListener(new DragRotateTouchListener(this));
            ( panelView.findViewById(R.id.btn_green)).setOnTouchListener(new DragTouchListener(this));
            ( panelView.findViewById(R.id.btn_blue)).setOnTouchListener(new SecondDragTouchListener(this));
            (  panelView.findViewById(R.id.btn_reset)).setOnClickListener(new ToneClickListener(this));
            ( panelView.findViewById(R.id.btn_move2colortone))
                    .setOnClickListener(new MultiClickListener2(this, 1));
            ( panelView.findViewById(R.id.btn_pipette))
                    .setOnClickListener(new OpenClickListener(this, 1));

            // Hides view 33 and the controls, then asks the renderer for a new frame so the panel
            // state is drawn.
            host.activity.setViewVisible(33,false);
            host.uiBinding.backButton.setText("<<<");
            host.uiBinding.controlsView.setVisibility(View.INVISIBLE);
            SceneRenderer.needsRedraw = true;
        }
}
