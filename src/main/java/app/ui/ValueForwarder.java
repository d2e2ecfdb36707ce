package app.ui;

import app.mesh3.ValueButton;
import app.scene.DrawParams;

import com.yandex.mobile.ads.impl.dc;
import com.yandex.mobile.ads.impl.k70;

/**
 * Value setter for two targets chosen by the kind passed in; also forwards time mapping to a wrapped k70.
 */
public final class ValueForwarder implements ValueButton.ValueSetter, dc.d_2 {
    public final int _ownerId;
    public final Object target;

    /**
     * Kind 0 expects a DrawParams target. Any other kind, matched by default even though it is
     * written first, expects a SettingsPanel.
     */
    public ValueForwarder(Object target, int i) {
        this._ownerId = i;
        this.target = target;
    }

    @Override public void setValue(float value) {
        switch (_ownerId) {
            default:
                {
                    SettingsPanel shadow = (SettingsPanel) (target);
                    shadow.baseScale = value;
                    break;
                }
            case 0:
                {
                    DrawParams dp = (DrawParams) (target);
                    dp.scale = value;
                    break;
                }
        }
    }

    @Override
    public long a(long j) {
        // This casts target to k70 whatever the kind, so it needs a k70 target.
        return ((k70)target).a(j);
    }
}
