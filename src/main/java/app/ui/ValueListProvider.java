/*
 * Serves one source object through two interfaces. setValue treats source as DrawParams and stores
 * the value as its offset, while a_6 treats it as a List and returns dz.c applied to it. Each call
 * works only when source has the type that call expects, and otherwise the cast throws
 * ClassCastException.
 */
package app.ui;

import app.mesh3.ValueButton;
import app.scene.DrawParams;

import com.yandex.mobile.ads.impl.dz;
import com.yandex.mobile.ads.impl.nb;

import java.util.List;

public final class ValueListProvider implements ValueButton.ValueSetter, nb.g_2 {
  public final Object source;

  public ValueListProvider(Object source) {
    this.source = source;
  }

  @Override
  public final void setValue(float value) {
    ((DrawParams)source).offset = value;
  }

  @Override
  public final List a_6() {
    return dz.c((List) source);
  }
}
