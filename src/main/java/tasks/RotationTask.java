package tasks;

import com.solrifen.a3dmappro.aMain;

import app.ui.ActorListScreen;
import app.ui.BaseTouchHandler;

public final class RotationTask implements Runnable {
    public final aMain activity;
    public final int degrees;

    public RotationTask(aMain activity, int degrees) {
        this.activity = activity;
        this.degrees = degrees;
    }

    @Override
    public final void run() {
        final aMain activity2 = activity;
        final int degrees = this.degrees;
        // The state is cast without a check. It must still be an ActorListScreen when this runs on
        // the UI thread, or the cast throws.
        final BaseTouchHandler currentState = activity2.renderer.currentState;
        if (currentState != null) {
            ((ActorListScreen) currentState).loadActorList(degrees);
        }
    }
}
