/*
 * Static helpers that keep no state and work only on the arguments and views they are given. One
 * opens a help video in whatever app handles a VIEW intent. One builds a floating dialog of three
 * value buttons for a caller-owned float array. One writes a draw-mode code taken from two
 * checkboxes into objects and their mesh vertex buffers. The last marks one button of a row green.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.mesh3.ValueButton;
import app.geometry.GeometryUtils;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.scene.Vertex;

public final class AppDialogs {

    public static void openHelpVideo(Activity activity) {
        // The link is chosen by locale: a Russian locale gets the first video and every other
        // locale gets the second.
        String url = (GeometryUtils.isRussianLocale())
                ? "https://youtu.be/help_video_a"
                : "https://youtu.be/help_video_b";
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no installed app can handle the VIEW
        // intent.
        activity.startActivity(intent);
    }

    public static void showRgbDialog(Activity activity, float[] array, int titleId,
                                     float maxVal, float[] defaultArray, Runnable onChange) {
        Dialog dialog = new Dialog(activity);
        // Zero dim and a transparent background keep the scene behind the dialog fully visible
        // while values are adjusted.
        dialog.getWindow().setDimAmount(0f);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.my_transparent);
        dialog.setContentView(R.layout.dialog_rgb);
        // titleId is used as the window gravity, not as a string resource; 0 keeps the default
        // gravity.
        if (titleId != 0) {
            dialog.getWindow().setGravity(titleId);
        }
        // The three buttons share the same range and step settings. Each binding and callback is
        // built around the same array and onChange, so all three buttons work on the caller's
        // array rather than a copy.
        ValueButton.fromDialog(maxVal, 1.0f, 0.001f, 100, dialog,
                R.id.btn_r, new FloatValueBinding(array), new XAxisCallback(array, onChange));
        ValueButton.fromDialog(maxVal, 1.0f, 0.001f, 100, dialog,
                R.id.btn_g, new FloatValueBinding2(array), new YAxisCallback(array, onChange));
        ValueButton.fromDialog(maxVal, 1.0f, 0.001f, 100, dialog,
                R.id.btn_b, new ArrayValueSource(array), new CallbackBridge(array, onChange));

        View btnBack = dialog.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new ActionClickListener(dialog, 0));

        View titleView = dialog.findViewById(R.id.tv_title);
        // Clicking the title passes both array and defaultArray to ClickDispatcher with action 0.
        titleView.setOnClickListener(new ClickDispatcher(array, defaultArray, 0));

        dialog.show();
    }

    public static void applyCheckFlags(CheckBox first, CheckBox second,
                                       ArrayList<SceneObject2> objects) {
        // Bit 0 comes from the first checkbox and bit 1 from the second, so mode runs from 0 to 3;
        // with only the second checked it is 2.
        int mode = (first.isChecked() ? 1 : 0) | (second.isChecked() ? 2 : 0);
        for (SceneObject2 scene1 : objects) {
            scene1.drawMode = mode;
            ArrayList<Face> faces = scene1.faces;
            float code = (float) mode;
            Iterator faceIterator = faces.iterator();
            while (faceIterator.hasNext()) {
                Face face = (Face) faceIterator.next();
                SceneMesh main = face.context;
                // Faces without a mesh or vertex buffer are skipped, but their object's drawMode
                // has already been set.
                if (main == null || main.vertexBuffer == null) continue;
                Iterator vertexIterator = face.dots.iterator();
                while (vertexIterator.hasNext()) {
                    Vertex v = (Vertex) vertexIterator.next();
                    // The code is written at absolute index groupId + 15, so a vertex with groupId
                    // 32 writes index 47.
                    main.vertexBuffer.put(v.groupId + 15, code);
                }
            }
        }
    }

    public static void highlightSelected(ImageButton[] buttons, int index) {
        int count = buttons.length;
        for (int i = 0; i < count; i++) {
            ImageButton button = buttons[i];
            // Every button is recoloured, which clears any earlier highlight; an index outside the
            // array leaves all buttons black.
            if (index == i) {
                button.setBackgroundColor(Color.GREEN);
            } else {
                button.setBackgroundColor(Color.BLACK);
            }
        }
    }
}
