/*
 * Control sprite that resizes the current weapon: scale grows by 0.005 times (horizontal minus
 * vertical drag), so +4 right and 0 down adds 0.02.
 */
package app.ui;

import app.mesh.Sprite;
import app.weapon.Weapon;

public final class ScaleItem extends Sprite {
    public ScaleItem(int icon) {
        super(0.21499999F, 0.55F, 0.14F, icon, 22);
    }

    @Override
    public final void checkRotation() {
        super.checkRotation();
        final Weapon weapon = Weapon.current;
        if (weapon == null) return;
        weapon.scale -= 0.005F * (-this.normals[0] + this.normals[1]);
    }
}
