/*
 * Control sprite that turns the current weapon about Z by subtracting 0.1 times the horizontal
 * drag from rotation[2]; needs a current weapon.
 */
package app.ui;

import app.mesh.Sprite;
import app.weapon.Weapon;

public final class RotateZItem extends Sprite {
    public RotateZItem(int icon) {
        super(0.21499999F, 0.35F, 0.14F, icon, 22);
    }

    @Override
    public final void checkRotation() {
        super.checkRotation();
        Weapon weapon = Weapon.current;
        if (weapon == null) return;
        weapon.rotation[2] -= 0.1F * this.normals[0];
    }
}
