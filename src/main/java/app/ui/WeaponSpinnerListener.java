/*
 * Stores the weapon chosen in the access-weapon spinner into the owning settings' length field.
 * The spinner's first entry sets it to 0, and entry n takes the stageId of weapons item n-1. The
 * position is read from the root view rather than from the callback's argument. Any failure, such
 * as an index past the end of the list, is logged and leaves the value unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.weapon.Stage;
import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

public final class WeaponSpinnerListener implements AdapterView.OnItemSelectedListener {
   public final MechanicSettings owner;
   public final ArrayList weapons;

   public WeaponSpinnerListener(MechanicSettings owner, ArrayList weapons) {
      this.owner = owner;
      this.weapons = weapons;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      try {
         // first spinner entry means "no weapon"
         int index = ViewHelper.getSpinnerPosition(this.owner.rootView, R.id.spn_accessWeapon) - 1;
         if (index > -1) {
            // For example, spinner position 2 reads weapons.get(1).stageId.
            this.owner.setting.length = ((Stage)this.weapons.get(index)).stageId;
         } else {
            this.owner.setting.length = 0.0F;
         }
      } catch (Exception e) {
         GeometryUtils.logError(e.toString());
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }
}
