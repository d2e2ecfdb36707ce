/*
 * Routes one slider value to one of two targets, chosen by the kind given at construction, and
 * answers the second interface's a() by delegating to the target.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

import com.yandex.mobile.ads.impl.nb;
import com.yandex.mobile.ads.impl.s90;

import java.util.Objects;

/** Value setter shared by two screens: kind 0 sets the actor player's first value, any other kind
 * sets the wire strength and rebuilds the wires. */
public final class AnimatedValueListener implements ValueButton.ValueSetter, s90.a_2 {
    public final Object target;
    public final int _kind;

    public AnimatedValueListener(Object target, int i) {
        this._kind = i;
        this.target = target;
    }

    @Override public void setValue(float v) {
        switch (_kind ) {
            case 0:
                {
                    // Kind 0 needs an ActorSettingPage target; the value goes straight into its
                    // target's fovThreshold with no clamping.
                    ActorSettingPage settings = (ActorSettingPage) (target);
                    settings.target.fovThreshold = v;
                    break;
                }
            default:
                {
                    WireEditor wires = (WireEditor) (target);
                    Objects.requireNonNull(wires);
                    // Other kinds need a WireEditor target. The rate is written on the shared
                    // RopeEditor before rebuildWires, so the rebuild uses the new value.
                    RopeEditor.instance.rotationRate = v;
                    RopeEditor.instance.rebuildWires(wires.host.appContext);
                    break;
                }
        }
    }

    @Override
    public int a() {
        switch ( _kind) {
           
                default:
                    {
                       // The result is taken from nb.l on the target, so the cast throws when the
                       // target is of another type.
                       return nb.l((nb)target);
                    }
        }
       
    }
}
