/*
 * Both constructors start the builder from the shared default ExtrasMessage instance.
 */
package app.ads;

import app.edit.EditAction;

public final class ExtrasBuilder extends MessageBuilder implements MessageLike {
    public ExtrasBuilder() {
        super(ExtrasMessage.getDefaultInstance());
    }

    public ExtrasBuilder(EditAction editAction) {
        super(ExtrasMessage.getDefaultInstance());
    }
}
