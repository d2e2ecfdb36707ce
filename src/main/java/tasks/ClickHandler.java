/*
 * Click listener whose action is picked by kind. Kind 0 opens a face editor, and kind 1 starts an
 * image picker for the selected item. Kind 2 hides the crop buttons and changes the UV screen's
 * scale. Any other kind opens a UV selection screen for the selected faces. The branches that push
 * screen states lock the ModelScreen first, so each pop and push is one step for other code that
 * synchronizes on that screen.
 */
package tasks;

import android.view.View;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Face;
import app.ui.BaseTouchHandler;
import app.ui.FaceEditor;
import app.ui.MechanicSettings;
import app.ui.ModelScreen;
import app.ui.TransformUpdater;
import app.ui.UvSelectScreen;
import app.ui.WeaponsFragment;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener
{

	public final int    kind;
	public final Object target;

	@Override
	public final void onClick(View v)
	{
		switch (kind)
		{

			case 0:
				ModelScreen screen = ((aMain) target).renderer;
				synchronized (screen)
				{
					BaseTouchHandler state = screen.currentState;
					// A state in mode 99 is popped first, so the face editor replaces it instead
					// of stacking on top of it.
					if (state != null && state.mode == 99)
					{
						screen.popState();
					}
					screen.pushState(new FaceEditor(screen), true);
				}

				break;

			case 1:
				WeaponsFragment clicker = (WeaponsFragment) target;

				// An id of 0 or less means nothing is selected, so the picker is not started.
				if (clicker.getSelectedId() <= 0)
				{
					GeometryUtils.logAndShowOnUi(clicker.host.mainActivity, "Select item please");
					break;
				}

				aMain.startPhotoPicker(clicker.host.mainActivity, 7008, "image/*");

				break;

			case 2:
				UvSelectScreen clicker2 = (UvSelectScreen) target;

				if (clicker2.cropButton.getVisibility() == View.VISIBLE)
				{
					clicker2.setCropButtonsVisibility(View.INVISIBLE);
				}
				SoundManager.playSound(8);
				clicker2.changeScale(true);
				break;

			default:

				MechanicSettings params = (MechanicSettings) target;

				// The sound plays before the face check, so it plays even when no faces are
				// selected.
				SoundManager.playSoundWithVolume(8, 0.9f);
				final ArrayList<Face> selectedFaces = params.host.mainActivity.collectSelectedFaces();
				// With no selected faces the handler returns after a message, so no UV screen is
				// created.
				if (selectedFaces.size() == 0)
				{
					GeometryUtils.showResourceOnUi(params.host.mainActivity, R.string.pleaseselectFacefirst);
					return;
				} else
				{
					TransformUpdater params1 = new TransformUpdater(params);
					ModelScreen host = params.host;
					synchronized (host)
					{
						host.pushState(new UvSelectScreen(host, selectedFaces, params1), true);
					}
				}

				break;
		}
	}

	public ClickHandler(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
