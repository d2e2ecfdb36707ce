/*
 * Supplies a float to a ValueButton. Kind 0 reads the mechanic setting's length, and any other
 * kind reads the first selected route joint's layer divided by 1000, e.g. layer 2500 gives 2.5.
 */
package app.ui;

import app.mesh3.ValueButton;

public final class ValueSource2 implements ValueButton.ValueSource {

    @Override
        public float getValue () {
            if (kind != 0) {
                return ((RouteEditor)source).route.getFirstSelectedJoint().layer / 1000F;
            }

            MechanicSettings settings = (MechanicSettings)source;

            return settings.setting.length;
        }

        public final BaseTouchHandler source;
public final int kind;

        public ValueSource2 (BaseTouchHandler source , int kind) {
            this.kind = kind;
            this.source = source;
        }
    }
