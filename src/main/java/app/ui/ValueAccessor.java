package app.ui;

import app.mesh3.ValueButton;

/**
 * Sets the actor player's second value and reads the angle of the mechanism setting.
 */
public final class ValueAccessor implements ValueButton.ValueSetter, ValueButton.ValueSource {
    public final BaseTouchHandler target;

    /**
     * setValue needs an ActorSettingPage target and getValue needs a MechanicSettings target.
     * Calling the other method throws ClassCastException.
     */
    public ValueAccessor(BaseTouchHandler target) {
        this.target = target;
    }

    @Override public void setValue(float value) {
        ((ActorSettingPage)target).target.reach = value;
    }

    @Override public float getValue() {
        return ((MechanicSettings)target).setting.angle;
    }
}
