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
        // The state is checked before the cast. It may no longer be an ActorListScreen when this runs on
        // the UI thread.
        final BaseTouchHandler currentState = activity2.renderer.currentState;
        if (currentState instanceof ActorListScreen) {
            ((ActorListScreen) currentState).loadActorList(degrees);
        }
    }
}
