/*
 * Types a dialog message into a text view, sleeping between steps and posting each view change
 * through runOnUiThread. Every wait ends early once the dialog's startTime differs from the value
 * read at the start, so a newer dialog session cancels this one. After the text, a record with
 * nodes gets DispatchRunnable4; otherwise a wait precedes DelayedCheckTask.
 */
package app.ui;

import android.widget.TextView;

import tasks.SortSamplesTask;
import app.nav.ActionRecord;
import app.geometry.GeometryUtils;

public final class TypingRunnable implements Runnable {
    public final HeroDialogState controller;
    public final ActionRecord text;
    public final TextView textView;
    public final long startTime;

    @Override
    public final void run() {
        HeroDialogState dialog = controller;
        ActionRecord record = text;
        TextView view = textView;
        long started = startTime;
        long session = dialog.startTime;
        // Posts prefixes of length 0 up to length minus 1, one every 65 ms; e.g. "Hi" posts ""
        // then "H", so this loop never posts the whole message itself.
        for (int i = 0; i < record.message.length(); i++) {
            if (session != dialog.startTime) {
                return;
            }
            String shown = record.message.substring(0, i);
            dialog.screen.activity.runOnUiThread(new TaskRunnable(view, shown, 0));
            GeometryUtils.sleepMillis(65);
        }
        dialog.screen.activity.runOnUiThread(new SortSamplesTask(view, record, 1));

        if (record.nodes.size() > 0) {
            dialog.screen.activity.runOnUiThread(new DispatchRunnable4(dialog, record, 0));
        } else {
            // Without a player the wait is 1000 ms; otherwise it is the node's maxSteps minus the
            // time since started, plus 300, e.g. 2000 - 1500 + 300 = 800 ms, which is eight 100 ms
            // sleeps.
            int remaining;
            if (dialog.player == null) {
                remaining = 1000;
            } else {
                remaining = (int)
                        (record.node.maxSteps - (System.currentTimeMillis() - started)) + 300;
            }
            // The do-while sleeps at least once even if remaining is already zero or negative, and
            // checks for a newer session after each sleep.
            do {
                remaining -= 100;
                GeometryUtils.sleepMillis(100);
                if (session != dialog.startTime) {
                    return;
                }
            } while (remaining > 0);

            dialog.screen.activity.runOnUiThread(new DelayedCheckTask(dialog, session));
        }
    }

    public TypingRunnable(HeroDialogState dialog, ActionRecord record, TextView view, long started) {
        controller = dialog;
        text = record;
        textView = view;
        startTime = started;
    }
}
