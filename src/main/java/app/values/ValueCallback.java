package app.values;

import app.files.Scalar;

/**
 * Receives a value that a move or scale control has changed.
 */
public interface ValueCallback {
    void onValueChanged(Scalar value);
}
