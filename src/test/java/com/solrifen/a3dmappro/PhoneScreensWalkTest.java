package com.solrifen.a3dmappro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.mesh.RenderState;
import app.scene.Scene;

/**
 * A phone of 360 by 740 dp, turned as the app asks: from the first screen, each button there, each button on the
 * panel it opens, and a tapped object's buttons. On every screen reached, each control and text the app shows has a
 * size, lies on the screen (its scrolling list scrolled to it) and takes a touch at its middle; the overlay buttons
 * left shown still take theirs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land")
public class PhoneScreensWalkTest {
    private final List<String> faults = new ArrayList<>();
    private final Set<View> before = new HashSet<>();
    private Dialog lastDialog;

    @After
    public void clearStatics() {
        AppStart.clearStatics();
    }

    @Test
    public void everyControlNearTheStartIsOnTheScreenAndTakesATouch() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change
        aMain activity = AppStart.launch(null).get();
        RenderState.screenWidth = activity.glView.getWidth(); // as the GL surface reports it
        RenderState.screenHeight = activity.glView.getHeight();
        Object start = activity.renderer.currentState;
        List<View> first = new ArrayList<>();
        for (int i = 0; i < activity.overlayLayout.getChildCount(); i++) {
            View button = activity.overlayLayout.getChildAt(i);
            if (button.isShown() && button.getId() != 33) { // undo without a step to undo
                first.add(button);
            }
        }
        for (View button : first) {
            View panel = press(activity, button, "" + button.getId());
            List<String> next = panel == null ? new ArrayList<>() : buttonsOn(panel);
            back(activity, start);
            for (String name : next) {
                View again = press(activity, button, null);
                if (again != null) {
                    press(activity, again.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())), button.getId() + "/" + name);
                }
                back(activity, start);
            }
        }
        // a tap on an object at object level, then each button that the selection shows
        press(activity, activity.overlayLayout.findViewById(5511), "5511");
        AppStart.tapPicking(activity, 400, 200, Scene.instance.objects.get(0).pickId);
        Object selected = activity.renderer.currentState;
        for (int id : new int[] {301, 2201}) {
            press(activity, activity.overlayLayout.findViewById(id), "object/" + id);
            back(activity, selected);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Taps the view and checks what it opens: the new panel, dialog or screen. Returns the new panel, if any. */
    private View press(aMain activity, View view, String where) throws InterruptedException {
        before.clear();
        for (int i = 0; i < activity.overlayLayout.getChildCount(); i++) {
            before.add(activity.overlayLayout.getChildAt(i));
        }
        view.performClick();
        AppStart.waitFor(() -> true);
        if (where == null) {
            return newPanel(activity);
        }
        View panel = newPanel(activity);
        if (panel != null) {
            check(panel, where);
        }
        for (int i = 0; i < activity.overlayLayout.getChildCount(); i++) {
            View button = activity.overlayLayout.getChildAt(i);
            if (button instanceof TextView && button.hasOnClickListeners() && button.isShown()) {
                reached(button, activity.getWindow().getDecorView(), where + " overlay " + button.getId());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            check(dialog.getWindow().getDecorView(), where + " dialog");
            dialog.dismiss();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && started.getComponent() != null && !started.getComponent().getClassName().endsWith(".aMain")) {
            try {
                Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                check(screen.getWindow().getDecorView(), where + " " + started.getComponent().getShortClassName());
                screen.finish();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return panel;
    }

    private View newPanel(aMain activity) {
        for (int i = activity.overlayLayout.getChildCount() - 1; i >= 0; i--) {
            View child = activity.overlayLayout.getChildAt(i);
            if (child instanceof ViewGroup && !before.contains(child)) {
                return child;
            }
        }
        return null;
    }

    /** Back until the state the walk came from is current again. */
    private static void back(aMain activity, Object state) throws InterruptedException {
        for (int i = 0; i < 4 && activity.renderer.currentState != state; i++) {
            activity.onBackPressed();
            AppStart.waitFor(() -> true);
        }
    }

    /**
     * The ids of the buttons on a panel that a tap does something with; not Exit and Delete, nor the actor list's Cos,
     * which turns the selected actor and throws with none selected (as the app has it).
     */
    private static List<String> buttonsOn(View panel) {
        List<String> names = new ArrayList<>();
        for (View view : shown(panel, new ArrayList<>())) {
            String name = label(view);
            if (view.hasOnClickListeners() && !name.equals("btn_exit") && !name.startsWith("btn_del") && !name.equals("btn_cos")) {
                names.add(name);
            }
        }
        return names;
    }

    /** The controls and texts under root that are shown: with an id, and with a word or picture where one can be empty. */
    private static List<View> shown(View root, List<View> found) {
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        boolean empty = root instanceof TextView && ((TextView) root).getText().length() == 0 && !root.isClickable()
                || root instanceof ImageView && ((ImageView) root).getDrawable() == null && !root.hasOnClickListeners();
        if (root.getId() != View.NO_ID && !empty && (root instanceof TextView || root instanceof ImageView
                || root instanceof AdapterView || root instanceof ProgressBar)) {
            found.add(root);
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shown(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    private void check(View panel, String where) throws InterruptedException {
        for (View view : shown(panel, new ArrayList<>())) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // a scrolling list scrolls to it
            AppStart.waitFor(() -> true);
            reached(view, panel.getRootView(), where);
        }
    }

    private void reached(View view, View window, String where) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = where + ": " + label(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            faults.add(name + " has no size");
        } else if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
            faults.add(name + " is off the screen");
        } else if ((view.isClickable() || view.hasOnClickListeners()) && hit(window, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2) != view) {
            faults.add(name + " is covered");
        }
    }

    /** The id's name, or its number for the overlay's buttons, which the code numbers. */
    private static String label(View view) {
        return view.getId() < 0x7f000000 ? "#" + view.getId() : view.getResources().getResourceEntryName(view.getId());
    }

    /** The view that a finger at x, y in the window reaches: the topmost that takes a touch. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View inner = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view.isClickable() || view.hasOnClickListeners() || view instanceof AdapterView ? view : null;
    }
}
