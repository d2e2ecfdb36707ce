package app.ads;

import app.anim.Animation;

public final class FlagsBuilder extends MessageBuilder implements MessageLike {
    public FlagsBuilder(Animation animation) {
        super(SecondaryFlagsMessage.getDefaultInstance());
    }

    public FlagsBuilder() {
        super(FlagsMessage.getDefaultInstance());
    }
}
