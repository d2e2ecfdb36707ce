/*
 * Both constructors start the builder from the shared default ConfigMessage instance.
 */
package app.ads;

import app.common.BuilderMarker;

public final class ConfigBuilder extends MessageBuilder implements MessageLike {
    public ConfigBuilder(BuilderMarker marker) {
        super(ConfigMessage.getDefaultInstance());
    }

    public ConfigBuilder() {
        super(ConfigMessage.getDefaultInstance());
    }
}
