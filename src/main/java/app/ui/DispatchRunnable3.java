/*
 * Deferred task whose kind picks the work: kind 0 treats target as a WireEditor and has the shared
 * RopeEditor rebuild wires for that editor's host activity; any other kind runs target itself as a
 * Runnable.
 */
package app.ui;

import app.mesh3.RopeEditor;

public final class DispatchRunnable3 implements Runnable {

    public final Object target;

    public final int kind;

    public DispatchRunnable3(Object target, int kind) {
        this.kind=kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final WireEditor c1 = (WireEditor) this.target;
                RopeEditor.instance.rebuildWires(c1.host.activity);
                break;
            default:
                ((Runnable)this.target).run();
                break;
        }
    }

}
