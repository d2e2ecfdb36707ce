/*
 * Control sprite that moves the current weapon in its Y-Z plane: horizontal drag lowers
 * position[2] and vertical drag raises position[1].
 */
package app.ui;

import app.mesh.Sprite;
import app.weapon.Weapon;

public final class ShotSpeedItem extends Sprite {
    public ShotSpeedItem(int kind) {
        super(0.65F, 0.5F, 0.15F, kind, 22);
    }

    @Override
    public final void checkRotation() {
        super.checkRotation();
        if (Weapon.current == null) return;
        // Type 0 moves 0.001 per drag unit, any other type the finer 0.00015, so a 10-unit drag
        // shifts 0.01 versus 0.0015.
        if (Weapon.typeId == 0) {
            final Weapon current = Weapon.current;
            final float[] position = current.position;
            final float[] delta = this.normals;
            position[2] -= 0.001F * delta[0];
            current.position[1] += 0.001F * delta[1];
        } else {
            final Weapon current2 = Weapon.current;
            final float[] position2 = current2.position;
            final float[] delta2 = this.normals;
            position2[2] -= 1.5E-4F * delta2[0];
            current2.position[1] += 1.5E-4F * delta2[1];
        }
    }
}
