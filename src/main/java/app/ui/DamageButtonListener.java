/*
 * Resets an actor's damage to a fixed 100 on click. It writes 100 to the target's viewDistance
 * field, sets the damage button's label to "100", and refreshes the page title to the localized
 * damage label, a newline and the value as an integer.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import com.solrifen.a3dmappro.R;

public final class DamageButtonListener implements View.OnClickListener {
   public final ActorSettingPage owner;
   public final View root;

   public DamageButtonListener(ActorSettingPage owner, View root) {
      this.owner = owner;
      this.root = root;
   }

   @Override
   public void onClick(View v) {
      SoundManager.playWithPan(8, 0.05F, 1.3F);
      ActorSettingPage page = this.owner;
      float damage = page.target.viewDistance = 100;
      Button damageButton = (Button)this.root.findViewById(R.id.btn_damage);
      float resultX = GeometryUtils.resultX;
      damageButton.setText("100");
      page.settingTitleView.setText(page.loadString(R.string.damage) + ":\n" + (int)damage);
   }
}
