/*
 * Supplies live floats to value buttons. Index 0 reads RopeEditor's rotationRate, and any other
 * index, including the shared ONE and TWO, reads SceneRenderer's startHeight. It also implements a
 * bundled library callback, whose a method just forwards to onSeekProcessed on the manager it
 * receives.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class SharedValueSource implements ValueButton.ValueSource, com.yandex.mobile.ads.exo.c_2.b_2 {
    public static final SharedValueSource ZERO = new SharedValueSource(0);
    public static final SharedValueSource ONE = new SharedValueSource(1);
    public static final SharedValueSource TWO = new SharedValueSource(2);

    public final int index;

    public SharedValueSource(int index) {
        this.index = index;
    }

    @Override
    public final float getValue() {
        switch (index) {
            case 0:
                return RopeEditor.instance.rotationRate;
            default:
                return SceneRenderer.instance.startHeight;
        }
    }

    @Override
    public final void a(com.yandex.mobile.ads.exo.m_2.a_2 manager) {
        manager.onSeekProcessed();
    }
}
