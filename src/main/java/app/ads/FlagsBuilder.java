/*
 * Both constructors start the builder from the shared default FlagsMessage instance.
 */
package app.ads;

import app.anim.Animation;

public final class FlagsBuilder extends MessageBuilder implements MessageLike {
    public FlagsBuilder(Animation animation) {
        super(FlagsMessage.getDefaultInstance());
    }

    public FlagsBuilder() {
        super(FlagsMessage.getDefaultInstance());
    }
}
