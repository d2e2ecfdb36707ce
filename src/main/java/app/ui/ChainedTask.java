package app.ui;

import tasks.StaticActionTask;

/**
 * The pending callback the promo link leaves in AdsDialogController.callback; aMain runs it once
 * when the activity stops. It clears itself, and runs next only while the ad gate
 * (AdsDialogController.shouldShowAds) is already off, so visiting the link grants nothing.
 */
public final class ChainedTask implements Runnable {
    public final AdsDialogController owner;
    public final Runnable next;
    public final int kind;

    public ChainedTask(AdsDialogController owner, Runnable next, int kind) {
        this.owner = owner;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdsDialogController.callback = StaticActionTask.IDLE_MODEL;
        if (!AdsDialogController.shouldShowAds(owner.host.main)) {
            next.run();
        }
    }
}
