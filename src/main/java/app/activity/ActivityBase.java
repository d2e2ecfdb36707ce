package app.activity;

/**
 * Base of the holders that hand an activity to the episode graph (see app.tasks.ActivityHolder).
 */
public class ActivityBase {
}
