/*
 * Control sprite that slides the current weapon along X: each check adds 0.003 times the sum of
 * both drag components to position[0], and does nothing while no weapon is current.
 */
package app.ui;

import app.mesh.Sprite;
import app.weapon.Weapon;

public final class MoveXItem extends Sprite {
    public MoveXItem(int icon) {
        super(0.41500002F, 0.55F, 0.14F, icon, 22);
    }

    @Override
    public final void checkRotation() {
        super.checkRotation();
        Weapon weapon = Weapon.current;
        if (weapon == null) return;
        final float[] itemPosition = weapon.position;
        final float[] delta = this.normals;
        itemPosition[0] += 0.003F * (delta[0] + delta[1]);
    }
}
