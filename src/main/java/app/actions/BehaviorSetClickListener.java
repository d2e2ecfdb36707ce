package app.actions;

import android.view.View;

import app.files.SoundManager;
import app.ui.ActorListScreen;

/**
 * The actor list's behaviour button (kind 1): opens the behaviour list of the chosen actor, or
 * asks for one when none is chosen.
 */
public final class BehaviorSetClickListener implements View.OnClickListener {
    public final ActorListScreen owner;
    public final int kind;

    public BehaviorSetClickListener(ActorListScreen owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.playSound(8);
        owner.host.selectObject(owner.currentActor, null);
    }
}
