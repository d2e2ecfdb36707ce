package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

// Records the touched view on action down or pointer down.
public final class TouchCaptureListener implements View.OnTouchListener {

    public final EpisodeEditor.NodeIconAdapter handler;

    public TouchCaptureListener(EpisodeEditor.NodeIconAdapter handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        EpisodeEditor.NodeIconAdapter handler = this.handler;
        Objects.requireNonNull(handler);

        // Both first and extra fingers record
        // the view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            handler.editor.nodeIcon = (ImageView) view;
        }

        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
