/*
 * A SceneObject subclass that adds no fields or behaviour of its own.
 */
package app.files;

import app.scene.SceneObject;

public final class EmptyShape extends SceneObject {
}
