/*
 * Control sprite whose drag moves the frustum half height by 0.0005 times the sum of both drag
 * components, then rebuilds the default frustum.
 */
package app.ui;

import app.mesh.RenderState;
import app.mesh.Sprite;

public final class FrustumItem extends Sprite {
    public FrustumItem(int icon) {
        super(0.32F, 0.55F, 0.14F, icon, 22);
    }

    @Override
    public final void checkRotation() {
        super.checkRotation();
        RenderState.frustumHalfHeight += 5.0E-4f * (this.normals[0] + this.normals[1]);
        RenderState.updateDefaultFrustum();
    }
}
