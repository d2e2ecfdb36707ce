/*
 * Runs the touch and panel modes of the model editing screen as a chain of BaseTouchHandler
 * states. pushState stacks a new state on top through its previous field, and popStateOrDefault
 * walks back down. switchState, setStateDirect and showMainState replace the top state, hiding the
 * old one before showing the new one. Layout sub-states place overlay buttons whose id lists come
 * from the state beneath them, while the main and edit states fill those lists and set shared
 * static render flags. Picks post coordinates into RenderState and spin until the render side
 * clears the request or a deadline passes.
 */
package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import app.ads.ErrorReporter;
import app.nav.ActionScope;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.listeners.DispatchClickListener;
import app.listeners.ImportActionClickListener;
import app.listeners.SwitchClickListener;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh2.MeshEditor;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.render.EmptyRunnable;
import app.scene.Face;
import app.scene.Light;
import app.scene.PositionProvider;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.edit.EditAction;
import tasks.MainHelper;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ModelScreen {

	/**
	 * The renderer whose overlayLayer is set by pushAndBind and cleared by closeRenderer and by
	 * the show of the main and edit states.
	 */
	public final SceneRenderer renderContext;
	public final ObjectSettingView uiBinding;
	public final aMain activity;
	/** Other names the screens use for activity, uiBinding and renderContext. */
	public final aMain main, app, appContext, mainActivity;
	public final ObjectSettingView settingsView, sceneView, viewer, controls, ui, hud, overlay, toolbar, menuPanel, actionPanel;
	public final SceneRenderer glView, renderer;
	
	/**
	 * Top of the state chain; each state reaches the one below through its previous field. Stays
	 * null until a state is first pushed or switched in, and several methods call into it without
	 * a null check.
	 */
	public BaseTouchHandler currentState;

	/**
	 * These field initializers, like the adsDialog initializer further down, run before the
	 * constructor body, so the states are built while activity, uiBinding and renderContext are
	 * still null.
	 */
	public InfoPanel infoPanelState = new InfoPanel(this);
	public ProjectSettingsMenu auxiliaryState = new ProjectSettingsMenu(this);
	public EyeControlSettingTool viewState = new EyeControlSettingTool(this);

	/**
	 * Shows the buttons listed in the lower state's idsE as one column under the view with id
	 * 2204, and hides them again.
	 */
	public final class BottomRowLayout extends ButtonLayoutBase {
		public BottomRowLayout(ModelScreen screen) {
			super(screen);
		}

		@Override
		public final void hide() {
			int i = 0;
			while (true) {
				int[] iArr = previous.idsE;
				if (i >= iArr.length) {
					return;
				}
				((Button) activity.overlayLayout.findViewById(iArr[i])).setVisibility(View.INVISIBLE);
				i++;
			}
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			// The anchor button gives every button in the column the same x; only y changes from
			// row to row.
			Button button = (Button) activity.overlayLayout.findViewById(2204);
			int i = 0;
			while (true) {
				int[] iArr = previous.idsE;
				if (i >= iArr.length) {
					return;
				}
				Button button2 = (Button) activity.overlayLayout.findViewById(iArr[i]);
				// Each button's step is 80% of its own height, so rows overlap a little: a 100 px
				// button moves 80 px per row.
				float height = ((float) button2.getHeight()) * 0.8f;
				button2.setX(button.getX());
				// i is bumped before setY, so the first button sits one step below the top, not at
				// 0. With 100 px buttons the rows land at y = 80, 160, 240.
				i++;
				button2.setY(((float) i) * height);
				button2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shared base of the button-layout sub-states. onEnter drops the panel again at once when no
	 * target is set, so these panels only stay open while targetTouch holds an id.
	 */
	public class ButtonLayoutBase extends SelectionMode {
		public ButtonLayoutBase(ModelScreen modelScreen2) {
			super(modelScreen2);
			mode = 99;
		}

		@Override
		public void onEnter() {
			super.onEnter();
			// isTargetSet is the same test inverted; a target id of -1, as left by
			// resetTouchSlots, pops straight back.
			if (targetTouch.id < 0) {
				popState();
			}
		}
	}

	/**
	 * Scene statistics overlay. show counts faces and face dots over every object and reports them
	 * through startBackgroundTask. hide clears MainHelper.lastMessage and turns weaponFileFlag
	 * back on, undoing what show set.
	 */
	public static final class InfoPanel extends BaseEyeState {
		public InfoPanel(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void hide() {
			super.hide();
			host.activity.setInfoVisible(false);
			MainHelper.lastMessage = "";
			MainHelper.weaponFileFlag = true;
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			// The layer list is assigned ahead of super.show, so the base show runs with this
			// panel's ids.
			layerIds = new int[]{10192, 10160, 270};
			super.show(baseTouchHandler);
			int i2 = 0;
			MainHelper.weaponFileFlag = false;
			host.activity.setInfoVisible(true);
			int i3 = 0;
			// faces adds each object's face count, and vertexs adds each face's dot count. Two
			// objects with 3 and 4 quads give faces=7 and vertexs=28.
			for (SceneObject2 next : Scene.instance.objects) {
				i2 += next.faces.size();
				for (Face face : next.faces) {
					i3 += face.dots.size();
				}
			}
			// The message keeps a trailing ", " after the last figure, for example "materials=2,
			// groups=0, objects=2, faces=7, vertexs=28, ".
			String str3 = "materials=" + Scene.instance.materials.size() + ", ";
			String str4 = str3 + "groups=" + Scene.instance.links.size() + ", ";
			String str5 = str4 + "objects=" + Scene.instance.objects.size() + ", ";
			String str6 = str5 + "faces=" + i2 + ", ";
			String str7 = str6 + "vertexs=" + i3 + ", ";
			host.activity.startBackgroundTask(str7);
		}
	}

    /**
     * Places the buttons in the lower state's idsB under the view with id 2201. Most ids start a
     * new row, and the ids 519, 521, 523, 525 and 527 sit to the right of the button placed before
     * them.
     */
    public final class LeftColumnLayout extends ButtonLayoutBase {
		public LeftColumnLayout(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void hide() {
			int i = 0;
			while (true) {
				int[] iArr = previous.idsB;
				if (i >= iArr.length) {
					return;
				}
				((Button) activity.overlayLayout.findViewById(iArr[i])).setVisibility(View.INVISIBLE);
				i++;
			}
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			Button button = (Button) activity.overlayLayout.findViewById(2201);
			// With an empty idsB the anchor lookup still happens, but nothing is placed.
			if (previous.idsB.length < 1) {
				return;
			}
			// v is the view placed last; it starts as the anchor, so a side-placed first id would
			// be offset by the anchor's width.
			View v = button;
			int i = 0;
			int i2 = 0;
			while (true) {
				int i3 = previous.idsB[i];
				Button button2 = (Button) activity.overlayLayout.findViewById(i3);
				float height = ((float) button2.getHeight()) * 0.8f;
				// Side ids take y = i2 * height and then decrement i2; the shared i2++ below
				// restores it, so the row does not advance. With the edit state's list, 522 goes
				// to row 1 and 523 goes beside it at anchorX + width(522), still on row 1.
				if (i3 == 521) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 525) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 527) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 523) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 519) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else {
					// Any other id starts the next row at the anchor's x: y = (i2 + 1) * height,
					// and i2 then grows by one.
					button2.setX(button.getX());
					button2.setY(((float) (i2 + 1)) * height);
				}
				button2.setVisibility(View.VISIBLE);
				i2++;
				i++;
				if (i >= previous.idsB.length) {
					return;
				}
				v = button2;
			}
		}
	}

	/**
	 * Lays out the lower state's idsC in up to three columns under the view with id 2202. Each id
	 * is placed in column one, two or three according to the checks below, and a new row starts
	 * only for column-one ids.
	 */
	public final class GridLayout extends ButtonLayoutBase {
		public GridLayout(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void hide() {
			int i = 0;
			while (true) {
				int[] iArr = previous.idsC;
				if (i >= iArr.length) {
					return;
				}
				((Button) activity.overlayLayout.findViewById(iArr[i])).setVisibility(View.INVISIBLE);
				i++;
			}
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			Button button = (Button) activity.overlayLayout.findViewById(2202);
			if (previous.idsC.length < 1) {
				return;
			}
			View v = button;
			// v is the button placed last and v2 the one before it, so a third-column x is anchorX
			// + width(v) + width(v2).
			View v2 = button;
			int i = 0;
			int i2 = 0;
			while (true) {
				int i3 = previous.idsC[i];
				Button button2 = (Button) activity.overlayLayout.findViewById(i3);
				float height = ((float) button2.getHeight()) * 0.8f;
				// For the edit state's list {550, 552, 551, 555, …}: 550 starts row 1, 552 goes
				// beside it, 551 takes the third column at anchorX + width(552) + width(550), and
				// 555 starts row 2.
				if (i3 == 557) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 558) {
					// 558 uses twice the width of the button before it instead of adding two real
					// widths.
					button2.setX(button.getX() + ((float) (v.getWidth() * 2)));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 552) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 551) {
					button2.setX(button.getX() + ((float) v.getWidth()) + ((float) v2.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 561) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 564) {
					button2.setX(button.getX() + ((float) v.getWidth()) + ((float) v2.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else if (i3 == 565) {
					// 565 opens a row and 566 sits beside it. Both stretch y by 1.05, so the gap
					// above that row is 5% larger than the plain step would give.
					button2.setX(button.getX());
					button2.setY(((float) (i2 + 1)) * height * 1.05f);
				} else if (i3 == 566) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height * 1.05f);
					i2--;
				} else if (i3 == 562) {
					button2.setX(button.getX() + ((float) v.getWidth()));
					button2.setY(((float) i2) * height);
					i2--;
				} else {
					button2.setX(button.getX());
					button2.setY(((float) (i2 + 1)) * height);
				}
				button2.setVisibility(View.VISIBLE);
				i2++;
				i++;
				if (i >= previous.idsC.length) {
					return;
				}
				// Shift the two-button history forward: the button just placed becomes v, and the
				// old v becomes v2.
				View v3 = button2;
				v2 = v;
				v = v3;
			}
		}
	}

	/**
	 * Numeric keypad mode. It edits a number in the TextView given to beginInput, taking key ids
	 * from screen picks, and hands the result both to the state below (onScroll) and to the
	 * inherited EditAction overlay.
	 */
	public final class NumpadInput extends SelectionMode {
		public int inputTarget;
		public TextView view;
		public int savedMode;
		public float value = 0.0f;
		public boolean freshInput = true;

		public NumpadInput(ModelScreen modelScreen) {
			super(modelScreen);
		}

		/**
		 * Must run before the keypad handles keys. It records the target and field, keeps the
		 * field's current number in value as the fallback for pauseScene, and clears the field for
		 * fresh typing.
		 */
		public final void beginInput(int i, TextView textView) {
			freshInput = false;
			inputTarget = i;
			view = textView;
			String str = getDisplayText();
			// An empty field leaves value as it was, 0 on first use.
			if (str.length() > 0) {
				value = Float.parseFloat(str);
			}
			setDisplayText("");
		}

		/**
		 * Leaving without confirming writes value back, so the field returns to the number it
		 * showed before beginInput.
		 */
		@Override
		public final void pauseScene() {
			setDisplayText("" + value);
			// beginInput sets freshInput to false, so after it the state below is not shown again
			// here; the numpad is only hidden.
			ModelScreen.this.popStateOrDefault(freshInput, true);
			// Inside this inner class, overlay resolves to the EditAction the state inherits, not
			// to the outer ObjectSettingView alias of the same name.
			EditAction action = overlay;
			if (action != null) {
				action.apply(value);
			}
		}

		/**
		 * Each touch is turned into a key id by an on-screen pick; an id of 0 means nothing was
		 * hit, and then no sound plays.
		 */
		@Override
		public final void onSelect() {
			ModelScreen screen = ModelScreen.this;
			int picked = screen.pickAt((int) screen.lastMotionEvent.getX(ModelScreen.pointerIndex), (int) ModelScreen.this.lastMotionEvent.getY(ModelScreen.pointerIndex));
			if (picked == 0) {
				return;
			}
			SoundManager.playSound(8);
			String str;
			// Ids 100 to 109 append the digit id - 100, so picking 101, 111 and 105 in turn builds
			// "1.5".
			if (picked >= 100 && picked <= 109) {
				str = Integer.toString(picked - 100);
				setDisplayText(getDisplayText() + str);
			}
			// A second decimal point is ignored.
			if (picked == 111) {
				str = getDisplayText();
				if (str.indexOf(".") < 0) {
					setDisplayText(str + ".");
				}
			}
			// Toggles a leading minus sign: "-2" becomes "2", and "2" becomes "-2".
			if (picked == 199) {
				str = getDisplayText();
				if (str.indexOf("-") < 0) {
					setDisplayText("-" + str);
				} else {
					setDisplayText(str.substring(1));
				}
			}
			// Backspace drops the last character and does nothing on an empty field.
			if (picked == 127) {
				str = getDisplayText();
				if (str.length() > 0) {
					setDisplayText(str.substring(0, str.length() - 1));
				}
			}
			// Confirm does nothing while the field is empty.
			if (picked == 133) {
				str = getDisplayText();
				if (str.length() > 0) {
					// f stays 0 if parsing fails, and the finally block still pops the keypad and
					// applies f, so bad text applies 0.
					float f = 0.0f;
					try {
						f = Float.parseFloat(str);
						// The state below receives the input target, the parsed number and the
						// current target id.
						previous.onScroll(inputTarget, f, targetTouch.id);
					} catch (NumberFormatException ne) {
						ne.printStackTrace();
					} finally {
						ModelScreen.this.popStateOrDefault(freshInput, true);
						EditAction action = overlay;
						if (action != null) {
							action.apply(f);
						}
					}
				}
			}
		}

		/**
		 * Restores what show changed. The button-33 and hide-manager restore is skipped for input
		 * target -778, and pickMode goes back to the value show saved.
		 */
		@Override
		public final void hide() {
			if (inputTarget != -778) {
				activity.postVisibility(33, true);
				uiBinding.hideManagerButton.setVisibility(View.VISIBLE);
			}
			SceneRenderer.reflectionEnabled = false;
			SceneRenderer.pickMode = savedMode;
		}

		/**
		 * Saves pickMode before forcing pick mode 5, so hide must run after this show to put it
		 * back.
		 */
		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			activity.postVisibility(33, false);
			uiBinding.hideManagerButton.setVisibility(View.GONE);
			savedMode = SceneRenderer.pickMode;
			SceneRenderer.reflectionEnabled = true;
			SceneRenderer.pickMode = 5;
		}

		/**
		 * view is null until beginInput runs, so both text helpers need beginInput first.
		 */
		public final void setDisplayText(String str2) {
			view.setText(str2);
		}

		public final String getDisplayText() {
			return (String) view.getText();
		}
	}

	/**
	 * Plain view mode. show hides the fps text and button 33 and resets view scale, shadows,
	 * overlay mode and pick mode; hide brings the fps text back.
	 */
	public final class PanelVisibility extends SelectionMode {
		public PanelVisibility(ModelScreen modelScreen) {
			super(modelScreen);
		}

		public int savedVisibility;

		@Override
		public final void hide() {
			super.hide();
			RenderState.overlayMode = 0;
			uiBinding.fpsText.setVisibility(savedVisibility);
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			// Saves the fps text visibility so hide puts back exactly what was there before, not a
			// fixed value.
			savedVisibility = uiBinding.fpsText.getVisibility();
			uiBinding.fpsText.setVisibility(View.INVISIBLE);
			activity.postVisibility(33, false);
			RenderState.viewScale = 1.0f;
			SceneRenderer.shadowEnabled = false;
			RenderState.overlayMode = 0;
			SceneRenderer.pickMode = 0;
		}
	}

	public boolean busy = false;
	/** Set while a touch-up or a single-finger drag is being handled; ObjectSettingView drops nested calls. */
	public boolean upBusy, moveBusy;
	
	public static final class TouchBase extends InitialState {
		public TouchBase(ModelScreen modelScreen) {
			super(modelScreen);
		}
	}

    /**
     * Pass-through state for repeated actions. Its empty show and hide change no views when it is
     * pushed or popped, and the two flags keep the forwarded calls from re-entering.
     */
    public final class RepeatTask extends RepeatBaseState {
        public boolean ending;
        public boolean pumping;

        public RepeatTask(ModelScreen modelScreen) {
			super(modelScreen);
			pumping = false;
			ending = false;
		}

        @Override
        public final void hide() {
        }

        @Override
        public final void show(BaseTouchHandler baseTouchHandler) {
        }

        /**
         * Forwards onDestroy to the state below once; a nested call made while forwarding is
         * ignored, and the finally block clears the flag even if the call throws.
         */
        @Override
        public final void onDestroy() {
            if (!pumping) {
                pumping = true;
				try {
					previous.onDestroy();
				} finally {
					pumping = false;
				}
            }
        }

        /**
         * Ends the repeat. It pops itself silently, then runs onDetach and endDrag on the restored
         * state and resets stepCounter; the ending flag drops nested endDrag calls made meanwhile.
         */
        @Override
        public final void endDrag() {
            if (!ending) {
				ending = true;
				try {
					// false, false pops without hiding this state or re-showing the one below;
					// previous still points at that restored state for the two calls that follow.
					ModelScreen.this.popStateOrDefault(false, false);
					previous.onDetach();
					previous.endDrag();
					stepCounter = 0;
				} finally {
					ending = false;
				}
            }
        }
    }

    /**
     * Same single column as the bottom row, but for the lower state's idsD under the view with id
     * 2203.
     */
    public final class RightColumnLayout extends ButtonLayoutBase {
		public RightColumnLayout(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void hide() {
			int i = 0;
			while (true) {
				int[] iArr = previous.idsD;
				if (i >= iArr.length) {
					return;
				}
				((Button) activity.overlayLayout.findViewById(iArr[i])).setVisibility(View.INVISIBLE);
				i++;
			}
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			Button button = (Button) activity.overlayLayout.findViewById(2203);
			int i = 0;
			while (true) {
				int[] iArr = previous.idsD;
				if (i >= iArr.length) {
					return;
				}
				Button button2 = (Button) activity.overlayLayout.findViewById(iArr[i]);
				float height = ((float) button2.getHeight()) * 0.8f;
				button2.setX(button.getX());
				i++;
				button2.setY(((float) i) * height);
				button2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Read with subMode by EditScreenState.onEnter to pick a control state to push.
	 */
	public static int mode;

	public static int subMode;

	/**
	 * Static and replaced by each new ModelScreen. pushState passes it to show, so a pushed state
	 * never receives the real state below as its show argument.
	 */
	public static BaseTouchHandler idleState;
	
	/**
	 * Pointer index into lastMotionEvent used by pickAtPointer and the keypad's onSelect.
	 */
	public static int pointerIndex;

	public PanelVisibility panelVisibilityState;
    public RepeatTask repeatState;
    public EditScreenState editScreenState;
    public NumpadInput numpadState;
    public ToolsPanel toolsState;
    public GridLayout gridLayoutState;
    public LeftColumnLayout leftColumnState;

    public MainScreenState mainScreenState;
    public RightColumnLayout rightColumnState;
    public BottomRowLayout bottomRowState;
    public final MenuState menuState;

	public boolean paused;

	public static int savedTarget;

	public static long lastEventTime;
	public static long lastUpdateTime;

	/**
	 * Eight static touch slots shared by all states. An id of -1 marks a free slot; trackPointers
	 * copies coordinates into slots whose id matches a live pointer.
	 */
	public static TouchPoint primaryTouch = new TouchPoint();
	public static TouchPoint secondTouch = new TouchPoint();
	public static TouchPoint thirdTouch = new TouchPoint();
	
	/**
	 * Holds the current target; isTargetSet, the layout panels and the pick methods all read its
	 * id.
	 */
	public static TouchPoint targetTouch = new TouchPoint();
	
	public static TouchPoint fifthTouch = new TouchPoint();
	public static TouchPoint sixthTouch = new TouchPoint();
	public static TouchPoint seventhTouch = new TouchPoint();
	public static TouchPoint eighthTouch = new TouchPoint();
	
	/**
	 * Must be stored before toNormalizedPoint, pickAtPointer or the keypad read pointer positions
	 * from it.
	 */
	public MotionEvent lastMotionEvent;

	/**
	 * Set by pushAndBind; cleared by closeRenderer and, with a logged message, by the main and
	 * edit state shows if still set.
	 */
	public MeshEditor currentRenderer;

    /**
     * Tool button panel for the lower state's idsA under the view with id 2200. Column-one ids
     * start rows, while ids 502, 503, 509, 511, 512, 513, 514, 515, 528, 529, 530 and 560 are
     * placed to the right on the current row. It also keeps button 528's icon in step with the
     * target.
     */
    public final class ToolsPanel extends ButtonLayoutBase {
    	public ToolsPanel(ModelScreen modelScreen) {
			super(modelScreen);
		}

    	/**
    	 * Refreshes the icon after the base check, which may already have popped this panel.
    	 */
    	@Override
    	public final void onEnter() {
			super.onEnter();
			updateToolIcon();
		}

    	/**
    	 * Guards against a missing activity or overlay, which the other layout panels do not
    	 * check.
    	 */
    	@Override
    	public final void hide() {
    		if (activity == null) {
    			return;
    		}
    		if (activity.overlayLayout == null) {
    			return;
    		}
    		int i = 0;
    		while (true) {
    			int[] iArr = previous.idsA;
    			if (i >= iArr.length) {
    				break;
    			}
    			((Button) activity.overlayLayout.findViewById(iArr[i])).setVisibility(View.INVISIBLE);
    			i++;
			}
    		updateToolIcon();
		}

    	@Override
    	public final void endDrag() {
			super.endDrag();
			updateToolIcon();
		}

    	@Override
    	public final void show(BaseTouchHandler baseTouchHandler) {
    		try {
    			super.show(baseTouchHandler);
    			Button button = (Button) activity.overlayLayout.findViewById(2200);
    			// Returning here skips the updateToolIcon call at the end of show.
    			if (previous.idsA.length < 1) {
    				return;
    			}
    			int i = 0;
    			int i2 = 0;
    			View v = button;
    			while (true) {
    				int i3 = previous.idsA[i];
    				Button button2 = (Button) activity.overlayLayout.findViewById(i3);
    				float height = ((float) button2.getHeight()) * 0.8f;
    				// Side ids use multiples of the last button's width: 509 at anchorX + w, 515
    				// at anchorX + 2w and 529 at anchorX + 4w, where w is that width, all on the
    				// current row.
    				if (i3 == 509) {
    					button2.setX(button.getX() + ((float) v.getWidth()));
    					button2.setY(((float) i2) * height);
    					i2--;
					} else if (i3 == 511) {
						button2.setX(button.getX() + ((float) v.getWidth()));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 514) {
						button2.setX(button.getX() + ((float) v.getWidth()));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 515) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 2)));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 529) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 4)));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 528) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 3)));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 512) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 2)));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 560) {
						button2.setX(button.getX() + ((float) v.getWidth()));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 502) {
						button2.setX(button.getX() + ((float) v.getWidth()));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 513) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 3)));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 530) {
						// 530 alone is placed against the previous button's right edge instead of
						// the anchor: v.x + v.width.
						button2.setX(v.getX() + ((float) v.getWidth()));
						button2.setY(((float) i2) * height);
						i2--;
					} else if (i3 == 503) {
						button2.setX(button.getX() + ((float) (v.getWidth() * 2)));
						button2.setY(((float) i2) * height);
						i2--;
					} else {
						button2.setX(button.getX());
						button2.setY(((float) (i2 + 1)) * height);
					}
    				button2.setVisibility(View.VISIBLE);
    				i2++;
    				i++;
    				if (i >= previous.idsA.length) {
    					break;
    				}
    				v = button2;
				}
			} catch (NullPointerException e) {
				Log.e("MY_ERROR_RENDER", "" + e.toString());
				GeometryUtils.logAndShowOnUi(host.activity, "Tools panel show Error");
				ModelScreen.this.showErrorAndReset();
			}
			// Runs after the catch too, so the icon still reflects the target after a failed
			// layout.
			updateToolIcon();
		}

    	/**
    	 * Button 528 shows its selected drawable while a target id is held.
    	 */
    	public final void updateToolIcon() {
			if (isTargetSet()) {
				host.activity.setButtonBackground(528, R.drawable.send_to_storage_selected);
			} else {
				host.activity.setButtonBackground(528, R.drawable.send_to_storage);
			}
		}
	}

	/**
	 * Ids start at 0; resetTouchSlots writes -1 for no target.
	 */
	public static boolean isTargetSet() {
		return targetTouch.id > -1;
	}
	
	/**
	 * Makes the main state current, unless it already is. The state below is left linked, and any
	 * pending undo pushes trigger an auto-save.
	 */
	public final synchronized void showMainState() {
		BaseTouchHandler k = currentState;
		// Returning early also skips the selection refresh and the auto-save.
		if (k == mainScreenState) {
			return;
		}
		if (k != null) {
			k.hide();
		}
		PickAtPointTool mainScreenState2 = mainScreenState;
		currentState = mainScreenState2;
		mainScreenState2.show(k);
		// Clears the activity's selection display each time the main state is entered.
		activity.refreshSelection(null);
		
		aMain activity2 = activity;
		synchronized (activity2) {
			// Holds this screen's lock and then the activity's lock while saving. pushCount is
			// zeroed only after startAutoSave returns without throwing, so a failed save is tried
			// again on the next call.
			if (UndoManager.pushCount > 0) {
				try {
					activity2.startAutoSave(activity2);
					UndoManager.pushCount = 0;
					activity2.startBackgroundTask("saved file ok");
				} catch (Exception e) {
					Log.e("MY_ERROR_RENDER", e.toString());
					GeometryUtils.logError("Error saved file");
				}
			}
		}
	}

	/**
	 * Replaces the top state but keeps the stack depth: the new state takes over the old top's
	 * previous link, so a later pop skips the replaced state.
	 */
	public final synchronized void switchState(BaseTouchHandler baseTouchHandler) {
		BaseTouchHandler k = currentState;
		if (k == baseTouchHandler) {
			return;
		}
		if (k != null) {
			k.hide();
			// With no current state the new state's previous link is left as it was.
			baseTouchHandler.previous = currentState.previous;
		}
		currentState = baseTouchHandler;
		baseTouchHandler.show(k);
	}

	/**
	 * Opens the actor list, or, when it is already on top, calls its pauseScene instead. getClass
	 * is compared exactly, so a subclass on top counts as different. The open methods below follow
	 * the same pattern.
	 */
	public final synchronized void openToolState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != ActorListScreen.class) {
			pushState(new ActorListScreen(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void selectObject(Actor actor, Mechanism mechanism) {
		if (actor == null) {
			GeometryUtils.showResourceOnUi(activity, R.string.pleaseselectobjfirst);
			return;
		}
		pushState(new BehaviorListScreen(this, actor, mechanism), true);
	}

	public final synchronized void showObjectList(ArrayList<Face> arrayList) {
		pushState(new ColorTonePanel(this, arrayList), true);
	}

    public final synchronized void openEditor(ActionScope episode) {
        BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != EpisodeEditor.class) {
			pushState(new EpisodeEditor(this, episode), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openGroupState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != WeaponsFragment.class) {
			pushState(new WeaponsFragment(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	/**
	 * Unlike the toggling openers, this does nothing when the list is already on top;
	 * openRotateState, openCutState and openDetailsState behave the same way.
	 */
	public final synchronized void openPreviewState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != ListController.class) {
		    pushState(new ListController(this), true);
		}
	}

    /**
     * push is passed through as keepCurrent, so false leaves the current state visible under the
     * dialog.
     */
    public final synchronized void showDialogState(Mechanism mechanism, EditAction action, boolean push) {
        pushState(new MechanicSelectState(this, mechanism, action), push);
    }

	public final synchronized void openMaterialState(Mechanism mechanism) {
		pushState(new MechanicSettings(this, mechanism), true);
	}

	/**
	 * Two guards: EditMode.isEditingElements() returning true, and an empty selection. Both show the same
	 * message and push nothing.
	 */
	public final synchronized void openSelectionList() {
		if (EditMode.isEditingElements()) {
			GeometryUtils.showResourceOnUi(activity, R.string.pleaseselectobjfirst);
			return;
		}
		ArrayList<SceneObject2> selectedFaces = MeshEditOps.getSelectedElements(Scene.instance);
		if (selectedFaces.size() == 0) {
			GeometryUtils.showResourceOnUi(activity, R.string.pleaseselectobjfirst);
			return;
		}
		pushState(new ObjectSettingsHandler(this, selectedFaces), true);
	}

	public final synchronized void openCleanupState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != MechanicCreateState.class) {
			pushState(new MechanicCreateState(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	/**
	 * transientHandle goes to pushState as keepCurrent, and immediateDefaults goes to the editor.
	 */
	public final synchronized void openCreateState(Bone bone, EditAction action, boolean transientHandle, boolean immediateDefaults) {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != RouteEditor.class) {
			pushState(new RouteEditor(this, bone, action, immediateDefaults), transientHandle);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openRotateState(Bone bone, EditAction action, boolean push) {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != RouteListScreen.class) {
			pushState(new RouteListScreen(this, bone, action), push);
		}
	}

	public final synchronized void openBatchState(ArrayList<Light> arrayList) {
		pushState(new LightSettingsScreen(this, arrayList), true);
	}

    public final synchronized void openCutState(Mechanism mechanism) {
        BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != SoundPickerPanel.class) {
			pushState(new SoundPickerPanel(this, mechanism), true);
		}
	}

	public final synchronized void openFaceEditState(SceneObject2 sceneObject2) {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != FaceEditorController.class) {
			pushState(new FaceEditorController(this, sceneObject2), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openDetailsState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != EffectSettingScreen.class) {
			pushState(new EffectSettingScreen(this), true);
		}
	}

	/**
	 * Sends the action and current target id to the bound editor, and ends the current state if
	 * renderTick is 3 afterwards. Nothing happens while no editor is bound.
	 */
	public final void applyToRenderer(int action) {
		MeshEditor editor = currentRenderer;
		if (editor != null) {
			editor.onPick(action, targetTouch.id);
			if (ObjectSettingView.renderTick == 3) {
				currentState.pauseScene();
			}
		}
	}

	public final synchronized void openMoveState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != StatisticsState.class) {
			pushState(new StatisticsState(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openHideState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != HiddenManagerPage.class) {
			pushState(new HiddenManagerPage(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openWireframe() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != WireEditor.class) {
			pushState(new WireEditor(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openScaleState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != PointListScreen.class) {
			pushState(new PointListScreen(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	public final synchronized void openAxisState() {
		BaseTouchHandler k = currentState;
		if (k == null || k.getClass() != WeaponSettingsScreen.class) {
			pushState(new WeaponSettingsScreen(this), true);
		} else {
			currentState.pauseScene();
		}
	}

	/**
	 * The scene's adHolder must hold a float array, or the cast throws ClassCastException.
	 */
	public final synchronized void startRenderObject(Scene scene) {
		pushState(new SettingsPanel(this, (float[]) scene.sunState.adHolder), true);
	}

	/**
	 * Errors from the state are reported on screen and not rethrown, so the touch pipeline keeps
	 * running.
	 */
	public final synchronized void sendControlEvent(int action, float f, float f2) {
		try {
			currentState.onPointerMove(action, f, f2);
		} catch (Exception e) {
			e.fillInStackTrace();
			GeometryUtils.showLongResourceOnUi(activity, R.string.errorControlPanel);
		}
	}

	/**
	 * Needs both a current state and a bound editor; without either it resets to the main state.
	 * The event goes to onPointerUp.
	 */
	public final synchronized void forwardTouchDrag(int action, float f, float f2) {
		BaseTouchHandler k = currentState;
		if (k == null || currentRenderer == null) {
			showErrorAndReset();
			return;
		}
		try {
			k.onPointerUp(action, f, f2);
		} catch (Exception e) {
			e.fillInStackTrace();
			GeometryUtils.showLongResourceOnUi(activity, R.string.errorControlPanel);
		}
	}
	
	/**
	 * Unbinds the editor and rebuilds the face-normal lines only when one was bound. enterMode
	 * then makes the edit state current without changing its previous link.
	 */
	public final void closeRenderer(boolean enterMode) {
		try {
			if (currentRenderer != null) {
				currentRenderer = null;
				renderContext.overlayLayer = null;
				FaceNormalRenderer.prepareLines(Scene.instance);
			}
			if (enterMode) {
				setStateDirect(editScreenState);
				activity.refreshSelection(null);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, new StringBuilder("closeKur"), "MY_ERROR_RENDER");
		}
	}

	/**
	 * The new state is pushed before the editor exists, so its show runs with currentRenderer
	 * still unset. bindingPanel is true for the whole push-and-create sequence.
	 */
	public final MeshEditor pushAndBind(BaseTouchHandler baseTouchHandler) {
		RenderState.bindingPanel = true;
		pushState(baseTouchHandler, true);
		MeshEditor meshEditor = EditMode.currentMode.createEditor(activity);
		renderContext.overlayLayer = meshEditor;
		currentRenderer = meshEditor;
		RenderState.bindingPanel = false;
		return meshEditor;
	}
	
	/**
	 * Main menu overlay. show inflates the menu layout into the overlay, wires its buttons and may
	 * list recent log lines; hide removes that view again.
	 */
	public final class MenuState extends BaseEyeState {
		public MenuState(ModelScreen modelScreen) {
			super(modelScreen);
		}

		public View menuView;
		public ListView logList;

        /**
         * Leaves the menu only when a scene with a non-empty name is loaded; a null name does
         * nothing, and an empty one is logged.
         */
        @Override
        public final void pauseScene() {
			if (host.activity == null) {
				return;
			}
			if (Scene.instance == null) {
				return;
			}
			String str = Scene.instance.sceneName;
			if (str == null) {
				return;
			}
			if (str.length() == 0) {
				GeometryUtils.logError("File is delete");
				return;
			}
			super.pauseScene();
		}

		/**
		 * Removes only the view this menu inflated; a second hide with the same view is left to
		 * removeView.
		 */
		@Override
		public final void hide() {
			super.hide();
			if (host.activity == null) {
				return;
			}
			ViewGroup viewGroup = host.activity.overlayLayout;
			if (viewGroup == null) {
				return;
			}
			View view = menuView;
			if (view != null) {
				viewGroup.removeView(view);
			}
		}

		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			super.show(baseTouchHandler);
			aMain aMain = host.activity;
			// Each camera offset is cut to two decimals toward zero: 1.2389 gives (int) 123.89 =
			// 123, shown as 1.23, and -0.456 gives -0.45.
			aMain.startBackgroundTask(GeometryUtils.getAppVersion(host.activity) + " xyzCam = " + (((float) ((int) (RenderState.cameraOffset[0] * 100.0f))) / 100.0f) + " , " + (((float) ((int) (RenderState.cameraOffset[1] * 100.0f))) / 100.0f) + " , " + (((float) ((int) (RenderState.cameraOffset[2] * 100.0f))) / 100.0f));
			// The inflated view is added to the activity and also kept in menuView so hide can
			// remove it.
			menuView = ViewHelper.inflateInto(host.activity, R.layout.activity_menu_main);
			if (GeometryUtils.statusFlag) {
				fillLogList();
			}
			View view = menuView;
			if (view == null) {
				host.showErrorAndReset();
				return;
			}
			view.findViewById(R.id.btn_projects).setOnClickListener(new ButtonClickDispatcher(this, 5));
			menuView.findViewById(R.id.btn_lib_audio).setOnClickListener(new ImportActionClickListener(this, 4));
			menuView.findViewById(R.id.btn_ExportMenu).setOnClickListener(new SwitchClickListener(this, 4));
			menuView.findViewById(R.id.btn_setting_menu).setOnClickListener(new MainClickListener(this, 9));
			menuView.findViewById(R.id.btn_help_menu).setOnClickListener(new DispatchClickListener(this, 10));
			// The invite row is shown and wired only when shouldShowAds is true; otherwise it
			// keeps the visibility the layout gives it.
			if (AdsDialogController.shouldShowAds(host.activity)) {
				View findViewById = menuView.findViewById(R.id.layout_vk_invite);
				findViewById.setVisibility(View.VISIBLE);
				findViewById.setOnClickListener(new ClickDispatcher4(this, 4));
			}
			menuView.findViewById(R.id.btn_exit).setOnClickListener(new ActionClickListener(this, 7));
			menuView.findViewById(R.id.btn_hidden_menu).setOnLongClickListener(new ItemLongClickListener3(this));
			// Overlay mode 1 is set on show; PanelVisibility and the main state's callers set 0.
			RenderState.overlayMode = 1;
		}
	
		/**
		 * Shows at most the last 100 log messages in the menu's list and scrolls to the newest.
		 */
		public final void fillLogList() {
			logList = (ListView) menuView.findViewById(R.id.lvMain);
			logList.setVisibility(View.VISIBLE);
	
			ListView listView = logList;
			ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
			int size = GeometryUtils.logMessages.size();
			// With 250 messages the rows cover indexes 150 to 249, and pos_id shows each one's
			// index in the full log, not its row.
			int i = size - 100;
			if (i < 0) {
				i = 0;
			}
			ArrayList<String> arrayList2 = GeometryUtils.logMessages;
			while (i < size) {
				String str = arrayList2.get(i);
				HashMap hashMap = new HashMap();
				hashMap.put("pos_id", i);
				hashMap.put("pos_name", str);
				arrayList.add(hashMap);
				i++;
			}
			listView.setAdapter(new SimpleAdapter(host.activity, arrayList, R.layout.listitem_logs, new String[] { "pos_id", "pos_name" }, new int[] { R.id.tv_pos_id, R.id.tv_pos_name }));
			// 0 is ListView.CHOICE_MODE_NONE, so rows cannot be checked.
			logList.setChoiceMode(0);
			ListView listView2 = logList;
			// Selecting the last row scrolls the list to the most recent message.
			listView2.setSelection(listView2.getCount() - 1);
		}
	}

	public ModelScreen(ObjectSettingView uiBinding2, SceneRenderer renderContext2, aMain activity) {
		// currentState is not set here; a state must be pushed or switched in before touch methods
		// that read it are called.
		new TouchBase(this);
		repeatState = new RepeatTask(this);
		numpadState = new NumpadInput(this);
		toolsState = new ToolsPanel(this);
		leftColumnState = new LeftColumnLayout(this);
		gridLayoutState = new GridLayout(this);
		rightColumnState = new RightColumnLayout(this);
		bottomRowState = new BottomRowLayout(this);
		panelVisibilityState = new PanelVisibility(this);
		menuState = new MenuState(this);
		mainScreenState = new MainScreenState(this);
		editScreenState = new EditScreenState(this);
		busy = false;
		paused = false;
		this.activity = activity;
		uiBinding = uiBinding2;
		renderContext = renderContext2;
		main = app = appContext = mainActivity = activity;
		settingsView = sceneView = viewer = controls = ui = hud = overlay = toolbar = menuPanel = actionPanel = uiBinding2;
		glView = renderer = renderContext2;
		// Overwrites the static idle state of any earlier ModelScreen.
		idleState = new BaseTouchHandler(this);
	}
	
	/**
	 * Zeroed by RepeatTask.endDrag.
	 */
	public static int stepCounter;

	/** The transform handle while one is shown, else null (ObjectSettingView buttons 69 and 549). */
	public app.gizmo.Gizmo gizmo;

	/**
	 * The last ads dialog opened; the exit ad shows its controls again when it closes. Until one
	 * is opened it is a dialog never shown, whose controls are not there to show.
	 */
	public AdsDialogController adsDialog = new AdsDialogController(this, R.string.only1adsforfullfunc, 37);

	/**
	 * The new controller becomes adsDialog before it is pushed, so adsDialog always names the last
	 * one opened.
	 */
	public final synchronized void openTextState(int action, int meshId, String prefill) {
		pushState(adsDialog = new AdsDialogController(this, action, meshId), true);
	}

	public final synchronized void openListState(ArrayList arrayList) {
		pushState(new UvEditor(this, arrayList), true);
	}

	public final synchronized void openNullState() {
		pushState(new UvSelectScreen(this, null, null), true);
	}

	/**
	 * Pops with both hide and show, the usual way back one level.
	 */
	public final synchronized void popState() {
		popStateOrDefault(true, true);
	}

    /**
     * z2 hides the state being left and z shows the restored one, which receives the popped state
     * as its argument. With no state below, it resets to the main state and returns false.
     */
    public final synchronized boolean popStateOrDefault(boolean z, boolean z2) {
        BaseTouchHandler k = currentState;
        // A null currentState fails here, since previous is read without a check.
        if (k.previous != null) {
            if (z2) {
                k.hide();
            }
            BaseTouchHandler baseTouchHandler = currentState;
            BaseTouchHandler restored = baseTouchHandler.previous;
            currentState = restored;
            if (z) {
                restored.show(baseTouchHandler);
            }
            return true;
        }
        showErrorAndReset();
        return false;
    }

    /**
     * Unlike switchState, this leaves the new state's own previous link unchanged.
     */
    public final synchronized void setStateDirect(BaseTouchHandler baseTouchHandler) {
        BaseTouchHandler k = currentState;
		if (k == baseTouchHandler) {
			return;
		}
		if (k != null) {
			k.hide();
		}
		currentState = baseTouchHandler;
		baseTouchHandler.show(k);
	}

	/**
	 * Start screen state. show clears any bound editor, sets the button lists for the sub-panels
	 * and shows the tool views only when the scene has objects; pauseScene opens the menu, with
	 * occasional backup and thumbnail work.
	 */
	public final class MainScreenState extends PickAtPointTool {
		public MainScreenState(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void pauseScene() {
			Thread thumbnail = null;
			try {
				// Once more than 10 minutes (600000 ms) have passed since aMain.startMillis, each
				// call backs up the scene; startMillis is not changed here.
				if (aMain.startMillis + 600000L < System.currentTimeMillis()) {
					Scene scene = Scene.instance;
					aMain.autoBackup(ModelScreen.this.activity, scene);
				}
				// Thumbnails are limited to one per 10 seconds; lastMillis is updated before the
				// file is prepared, so a failure still waits out the interval.
				if (aMain.lastMillis + 10000L < System.currentTimeMillis()) {
					aMain.lastMillis = System.currentTimeMillis();
					String str = host.activity.getFilesDir() + "/screenshot";
					new File(str).mkdirs();
					final File file = new File(str + "/" + Scene.instance.sceneName + ".png");
					thumbnail = new Thread(new DeferredTask2(this, file, 0));
				}
			} catch (Exception e) {
				StringBuilder sb = new StringBuilder();
				sb.append("Error create screenshot for file ");
				sb.append(Scene.instance.sceneName);
				sb.append(" ");
				sb.append(e.getMessage());
				GeometryUtils.logError(sb.toString());
			}
			host.activity.startAutoSave(ModelScreen.this.activity);
			// The menu is pushed on top with the main state hidden but kept below, so leaving the
			// menu returns here.
			ModelScreen.this.pushState(ModelScreen.this.menuState, true);
			ModelScreen.this.resetTouchSlots();
			// The thumbnail asks for its render pass only after the menu's show has reset the pass.
			if (thumbnail != null) thumbnail.start();
		}
	
		/**
		 * Hides everything show may have made visible, and turns the back button's label back to
		 * "<<".
		 */
		@Override
		public final void hide() {
			super.hide();
			host.activity.setViewVisible(2200, false);
			host.activity.setViewVisible(2202, false);
			host.activity.setViewVisible(5510, false);
			host.activity.setViewVisible(5514, false);
			host.activity.setViewVisible(5511, false);
			host.activity.setViewVisible(5512, false);
			host.activity.setViewVisible(5513, false);
			host.activity.setViewVisible(401, false);
			host.activity.setViewVisible(404, false);
			host.activity.setViewVisible(402, false);
			uiBinding.backButton.setText("<<");
			uiBinding.hideManagerButton.setVisibility(View.GONE);
		}
	
		/**
		 * Entering the main state always ends in an unbound editor and overlay; leftover ones are
		 * logged when cleared.
		 */
		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			if (currentRenderer != null) {
				currentRenderer = null;
				GeometryUtils.logError("kCurr=null");
			}
			if (renderContext.overlayLayer != null) {
				renderContext.overlayLayer = null;
				GeometryUtils.logError("renderK=null");
			}
			ObjectSettingView.renderTick = 0;
			SceneRenderer.shadowEnabled = false;
			// These lists feed the sub-panels: a ToolsPanel pushed over this state lays out 505,
			// 506 and 510, all in one column since none is a side id.
			layerIds = new int[] { 140, 141, 270, 145, 146 };
			idsA = new int[] { 505, 506, 510 };
			idsC = new int[] { 550, 552, 551, 555, 561, 554, 562, 563, 565 };
			super.show(baseTouchHandler);
			// Without a scene, the activity's onResume runs and the rest of setup is skipped,
			// leaving the back button and fps text as they were.
			if (Scene.instance == null) {
				host.activity.onResume();
				return;
			}
			// An empty scene hides the object tool views, so leftovers from an earlier scene do
			// not stay on screen.
			if (Scene.instance.objectCount > 0) {
				host.activity.setViewVisible(401, true);
				host.activity.setViewVisible(404, true);
				host.activity.setViewVisible(402, true);
				host.activity.setViewVisible(2200, true);
				host.activity.setViewVisible(5510, true);
				host.activity.setViewVisible(5514, true);
				host.activity.setViewVisible(5511, true);
				host.activity.setViewVisible(5512, true);
				host.activity.setViewVisible(5513, true);
			} else {
				host.activity.setViewVisible(401, false);
				host.activity.setViewVisible(404, false);
				host.activity.setViewVisible(402, false);
				host.activity.setViewVisible(2200, false);
				host.activity.setViewVisible(5510, false);
				host.activity.setViewVisible(5514, false);
				host.activity.setViewVisible(5511, false);
				host.activity.setViewVisible(5512, false);
				host.activity.setViewVisible(5513, false);
			}
			// 2202 is only ever turned on here; with no objects it keeps whatever visibility it
			// had.
			if (Scene.instance.objectCount > 0) {
				host.activity.setViewVisible(2202, true);
			}
			uiBinding.backButton.setText("Menu");
			uiBinding.hideManagerButton.setVisibility(View.VISIBLE);
			View fps = host.uiBinding.fpsText;
			if (fps != null && fps.getVisibility() != View.VISIBLE) {
				host.uiBinding.fpsText.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Edit screen state. show sets the full button lists and pick mode 1; onEnter may divert into
     * a bound control state; pauseScene deselects everything and returns to the main state.
     */
    public final class EditScreenState extends PickAtPointTool {
		public EditScreenState(ModelScreen modelScreen) {
			super(modelScreen);
		}

		@Override
		public final void pauseScene() {
			EditMode.currentMode.setSelectionAll(ModelScreen.this.activity, false);
			ModelScreen.this.showMainState();
		}

		@Override
		public final void onEnter() {
			// mode 0 with shadows on, which this state's show sets, lets subModes 5, 6 and 7 push
			// their control state with a bound editor. Those branches skip the base onEnter.
			if (ModelScreen.mode == 0 && SceneRenderer.shadowEnabled) {
				int sub = subMode;
				if (sub == 5) {
					pushAndBind(new ViewControl(host));
					return;
				}
				if (sub == 6) {
					pushAndBind(new CameraGestureHandler(host));
					return;
				}
				if (sub == 7) {
					pushAndBind(new SwipeControlScene(host));
					return;
				}
			}
			// subMode 8 in mode 0 or 1 shows view 142 and the UV icon on 141; hide and endDrag put
			// both back.
			if ((ModelScreen.mode == 0 || ModelScreen.mode == 1) && subMode == 8) {
				host.activity.postVisibility(142, true);
				host.activity.setButtonBackground(141, R.drawable.btn_settexture_uv);
			}
			super.onEnter();
		}
	
		@Override
		public final void hide() {
			super.hide();
			host.activity.removeViewfromlayoutWT(null);
			host.activity.setViewVisible(777, false);
			host.activity.setViewVisible(403, false);
			host.activity.setViewVisible(405, false);
			host.activity.setViewVisible(406, false);
			host.activity.setViewVisible(550, false);
			host.activity.setViewVisible(401, false);
			host.activity.setViewVisible(404, false);
			host.activity.setViewVisible(402, false);
			host.activity.postVisibility(142, false);
			host.activity.setButtonBackground(141, R.drawable.btn_settexture);
			uiBinding.hideManagerButton.setVisibility(View.GONE);
		}
	
		@Override
		public final void endDrag() {
			super.endDrag();
			host.activity.postVisibility(142, false);
			host.activity.setButtonBackground(141, R.drawable.btn_settexture);
		}
	
		@Override
		public final void show(BaseTouchHandler baseTouchHandler) {
			PositionProvider.debugEnabled = false;
			if (currentRenderer != null) {
				currentRenderer = null;
				GeometryUtils.logError("kc=null");
			}
			if (renderContext.overlayLayer != null) {
				renderContext.overlayLayer = null;
				GeometryUtils.logError("rc=null");
			}
			ObjectSettingView.renderTick = 0;
			// This is the flag EditScreenState.onEnter tests before pushing a control state.
			SceneRenderer.shadowEnabled = true;
			// These arrays give the layout panels their contents when pushed over this state; for
			// instance, the left column panel shows idsB as five rows of two.
			layerIds = new int[] { 2200, 2202, 2201, 140, 141, 145, 270, 146, 402, 401, 13, 301, 5510, 5514, 5511, 5512, 5513 };
			idsA = new int[] { 505, 509, 504, 511, 512, 501, 502, 503, 513, 530, 506, 507, 514, 515, 528, 529, 559, 560 };
			idsC = new int[] { 550, 552, 551, 555, 561, 564, 14, 556, 557, 558, 565, 566 };
			idsB = new int[] { 522, 523, 520, 521, 524, 525, 518, 519, 526, 527 };
			super.show(baseTouchHandler);
			host.activity.setViewVisible(401, true);
			host.activity.setViewVisible(404, true);
			host.activity.setViewVisible(402, true);
			ModelScreen.this.activity.updateFastPanel();
			host.activity.setViewVisible(777, true);
			if (host.uiBinding.statusText.getVisibility() != View.VISIBLE) {
				host.uiBinding.statusText.setVisibility(View.VISIBLE);
			}
			if (host.uiBinding.fpsText.getVisibility() != View.VISIBLE) {
				host.uiBinding.fpsText.setVisibility(View.VISIBLE);
			}
			uiBinding.backButton.setText("<<");
			uiBinding.hideManagerButton.setVisibility(View.VISIBLE);
			// Set last, after the base show, so it overrides any pick mode the base show sets.
			SceneRenderer.pickMode = 1;
		}
	}

	/**
	 * true leaves all six size views VISIBLE; false makes them INVISIBLE, so they still take their
	 * layout space.
	 */
	public final void setToolsVisible(boolean visible) {
		if (visible) {
			uiBinding.sizeYValue.setVisibility(View.GONE);
			uiBinding.sizeXValue.setVisibility(View.GONE);
			uiBinding.sizeZValue.setVisibility(View.GONE);
			uiBinding.sizeYLabel.setVisibility(View.GONE);
			uiBinding.sizeXLabel.setVisibility(View.GONE);
			uiBinding.sizeZLabel.setVisibility(View.GONE);
			uiBinding.sizeYValue.setVisibility(View.VISIBLE);
			uiBinding.sizeXValue.setVisibility(View.VISIBLE);
			uiBinding.sizeZValue.setVisibility(View.VISIBLE);
			uiBinding.sizeYLabel.setVisibility(View.VISIBLE);
			uiBinding.sizeXLabel.setVisibility(View.VISIBLE);
			uiBinding.sizeZLabel.setVisibility(View.VISIBLE);
		} else {
			uiBinding.sizeYLabel.setVisibility(View.INVISIBLE);
			uiBinding.sizeXLabel.setVisibility(View.INVISIBLE);
			uiBinding.sizeZLabel.setVisibility(View.INVISIBLE);
			uiBinding.sizeYValue.setVisibility(View.INVISIBLE);
			uiBinding.sizeXValue.setVisibility(View.INVISIBLE);
			uiBinding.sizeZValue.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Starts the task on a new thread and returns at once; the lock is held only while the thread
	 * is started.
	 */
	public final synchronized void runInBackground(final int action, final int targetType, final EmptyRunnable callback) {
		new Thread(new TimedWaitTask(action, targetType, callback)).start();
	}
	
	/**
	 * Passes x and y unchanged as the action and target type of runInBackground.
	 */
	public final void dispatchTouchTask(int x, int y, EmptyRunnable callback) {
		runInBackground(x, y, callback);
	}

	/**
	 * Frees every slot, and so also clears the target that isTargetSet checks.
	 */
	public final void resetTouchSlots() {
		primaryTouch.id = -1;
		secondTouch.id = -1;
		thirdTouch.id = -1;
		targetTouch.id = -1;
		fifthTouch.id = -1;
		sixthTouch.id = -1;
		seventhTouch.id = -1;
		eighthTouch.id = -1;
	}

	/**
	 * Copies each pointer's position into the slot whose id matches. The slots are checked in a
	 * fixed order and only the first match among the first six is updated, while the eighth slot
	 * is checked on its own.
	 */
	public final synchronized void trackPointers(MotionEvent motionEvent) {
		int pointerCount = motionEvent.getPointerCount();
		for (int i = 0; i < pointerCount; ++i) {
			int actualIndex = motionEvent.getPointerId(i);
			if (primaryTouch.id == actualIndex) {
				primaryTouch.x = (int) motionEvent.getX(i);
				primaryTouch.y = (int) motionEvent.getY(i);
			} else if (secondTouch.id == actualIndex) {
				secondTouch.x = (int) motionEvent.getX(i);
				secondTouch.y = (int) motionEvent.getY(i);
			} else if (thirdTouch.id == actualIndex) {
				thirdTouch.x = (int) motionEvent.getX(i);
				thirdTouch.y = (int) motionEvent.getY(i);
			} else if (sixthTouch.id == actualIndex) {
				sixthTouch.x = (int) motionEvent.getX(i);
				sixthTouch.y = (int) motionEvent.getY(i);
			} else if (targetTouch.id == actualIndex) {
				targetTouch.x = (int) motionEvent.getX(i);
				targetTouch.y = (int) motionEvent.getY(i);
			} else if (seventhTouch.id == actualIndex) {
				// The seventh slot stores screen percentages, not pixels: x = 540 on a 1080 px
				// wide screen gives 0.5, stored as 50. A failed read ends the whole loop, leaving
				// later pointers unchanged.
				float[] normalizedPoint = new float[2];
				if (!toNormalizedPoint(i, normalizedPoint)) {
					return;
				}
				seventhTouch.x = (int) (normalizedPoint[0] * 100.0f);
				seventhTouch.y = (int) (normalizedPoint[1] * 100.0f);
			}
			// Checked apart from the chain above, so a pointer can fill the eighth slot as well as
			// an earlier one.
			if (eighthTouch.id == actualIndex) {
				eighthTouch.x = (int) motionEvent.getX(i);
				eighthTouch.y = (int) motionEvent.getY(i);
			}
		}
	}
	
	/**
	 * Reads lastMotionEvent, not the event passed to trackPointers, so that field must hold the
	 * current event.
	 */
	public final synchronized boolean toNormalizedPoint(int i, float[] fArr) {
		float x;
		float y;
		try {
			// Any failure, such as a bad index or no stored event, returns false and leaves the
			// array untouched.
			x = (int) lastMotionEvent.getX(i);
			y = lastMotionEvent.getY(i);
		} catch (Exception e) {
			return false;
		}
		// Both coordinates are cut to whole pixels before dividing: 540.7 on a 1080 px width gives
		// 0.5.
		fArr[0] = x * 1.0f / RenderState.screenWidth;
		fArr[1] = (int) y * 1.0f / RenderState.screenHeight;
		return true;
	}
	
	/**
	 * Returns the scene's material at index revision, or SceneMesh.MAT_NULL when there is no scene
	 * or the index is out of range.
	 */
	public final SceneMesh currentObject() {
		try {
			Scene scene = Scene.instance;
			return scene.materials.get(scene.revision);
		} catch (Exception ex) {
			return SceneMesh.MAT_NULL;
		}
	}
	
	// Requests a pick from the render thread and waits up to 150 ms for the result.
	public final synchronized int pickAt(int x, int y) {
		RenderState.pickX = x;
		RenderState.pickY = y;
		RenderState.pickedId = 0;
		RenderState.pickRequested = true;
		long currentTimeMillis = System.currentTimeMillis() + 150;
		// The loop ends when something clears pickRequested or the 150 ms deadline passes. If the
		// flag is still set at the deadline, the value returned is whatever pickedId holds,
		// normally the 0 written above.
		while (currentTimeMillis >= System.currentTimeMillis() && RenderState.pickRequested) {
		}
		return RenderState.pickedId;
	}

	/**
	 * Like pickAt but waits up to 500 ms and returns 0 on timeout. It does not zero pickedId
	 * first, so the returned value is whatever the render side left there.
	 */
	public final synchronized int pickAtTimed(int x, int y) {
		RenderState.pickX = x;
		RenderState.pickY = y;
		RenderState.pickRequested = true;
		long now = System.currentTimeMillis() + 500;
		do {
			if (now < System.currentTimeMillis()) {
				return 0;
			}
		} while (RenderState.pickRequested);
		return RenderState.pickedId;
	}

	/**
	 * Without a bound editor this returns the screen to the main state and reports false.
	 */
	public final boolean isRenderReady() {
		MeshEditor meshEditor = currentRenderer;
		if (meshEditor != null) {
			return meshEditor.buildScene();
		}
		showMainState();
		return false;
	}

	/**
	 * keepCurrent hides the current state first; false leaves it on screen under the new one. The
	 * stack link is set whatever the flag.
	 */
	public final synchronized void pushState(BaseTouchHandler newState, boolean keepCurrent) {
		if (keepCurrent) {
			BaseTouchHandler k = currentState;
			if (k != null) {
				k.hide();
			}
		}
		// The link is set before show, so the new state can reach the state below during show.
		newState.previous = currentState;
		currentState = newState;
		newState.show(idleState);
	}

	/**
	 * Stores the target id in the static savedTarget before the current state's endDrag runs, so
	 * endDrag can read it.
	 */
	public final void saveTargetAndUpdate() {
		savedTarget = targetTouch.id;
		currentState.endDrag();
	}

    /**
     * Toggles the pick of element i through the current edit mode and reports its label. With z it
     * picks the edit or main state from bounds entry 9, then refreshes the selection and, when no
     * target is held, aims the camera at the bounds.
     */
    public final void selectTarget(int i, boolean z) {
        Scene scene = Scene.instance;
        TouchPoint target = targetTouch;
        // A null result means nothing was picked, and nothing else changes.
        SceneObject sceneObject = EditMode.currentMode.togglePick(scene, i, target.id);
        if (sceneObject == null) {
            return;
        }
        float[] h = sceneObject.getBounds(scene);
        String f = sceneObject.getLabel(scene);
        activity.startBackgroundTask(f);
		// A non-zero h[9] switches to the edit state, keeping the stack depth; zero returns to the
		// main state.
		if (z) {
			if (h[9] != 0.0f) {
				switchState(editScreenState);
			} else {
				showMainState();
			}
		}
        activity.refreshSelection(sceneObject);
		// For a SceneObject2 of type index 2, entry 7 is raised by 1 before the camera is set; the
		// array comes from getBounds.
		if (target.id < 0 && h != null) {
			if (sceneObject.getClass() == SceneObject2.class && sceneObject.getTypeIndex() == 2) {
                h[7] = h[7] + 1.0f;
            }
            uiBinding.setTargetCamera(h);
        }
    }

    /**
     * The fallback for failed state changes: return to the main state and play sound 7 at full
     * volume.
     */
    public final synchronized void showErrorAndReset() {
		showMainState();
		SoundManager.playSoundWithVolume(7, 1.0f);
	}

	/**
	 * Picks at the pointer selected by pointerIndex in lastMotionEvent, with the same 150 ms wait
	 * as pickAt.
	 */
	public final synchronized int pickAtPointer() {
		return pickAt((int) lastMotionEvent.getX(pointerIndex),
				(int) lastMotionEvent.getY(pointerIndex));
	}
}
