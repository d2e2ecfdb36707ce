/*
 * Spinner listener that switches the sound picker between built-in sounds (position 0) and the
 * scene's shapes (any other position). It then refreshes the list at the position of
 * settings.groupId.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.mesh3.ViewHelper;
import app.scene.Scene;

public final class SoundLocationSelectListener implements AdapterView.OnItemSelectedListener
    {
        public boolean skipFirst;
        public final SoundPickerPanel owner;
        public SoundLocationSelectListener (SoundPickerPanel owner)
        {
            this.owner = owner;
            skipFirst = false;
        }


        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The first callback is ignored because Android spinners report an initial selection
            // when laid out; only later changes swap the list.
            if (! skipFirst)
            {
                skipFirst = true;

                return;
            }
            // Reads the position back from the spinner in contentView rather than using the
            // position argument.
            int idx = ViewHelper.getSpinnerPosition(owner.contentView, R.id.spn_soundlocation);

            if (idx == 0)
            {
                owner.sounds = SoundManager.builtinSounds;
            }
            else
            {
                owner.sounds = Scene.instance.shapes;
            }

            this.owner.refreshList(this.owner.positionOf(this.owner.settings.groupId));
        }


        @Override public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }
