package app.mechanism;

import android.app.Activity;

import actor.Actor;
import actor.MainHero;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.scene.Scene;

/**
 * A sensor (type 5) touched by an actor: it is on (direction -1, as a fired generator or pickup,
 * which isActive reads) and fires onSuccess, then checks every delayMs whether the actor still
 * touches it (the collision sets paused again on each contact). Once a check finds no contact it
 * stops, turns off (direction 1), resets the hero's spin and fires onFailure.
 */
public final class SensorThread implements Runnable {
    public final Mechanism mechanism;
    public final Scene scene;
    public final Actor actor;
    public final Activity activity;
    public final int delayMs;

    public SensorThread(Mechanism mechanism, Scene scene, Actor actor, Activity activity, int delayMs) {
        this.mechanism = mechanism;
        this.scene = scene;
        this.actor = actor;
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        Mechanism sensor = mechanism;
        sensor.direction = -1;
        SoundManager.playSoundGroup(scene, sensor, 0);
        ActionScope.refresh(scene, sensor);
        Mechanism.activate(activity, scene, sensor.onSuccess, 0);
        do {
            sensor.paused = false;
            GeometryUtils.sleepMillis(delayMs);
        } while (sensor.paused);
        sensor.running = false;
        sensor.direction = 1;
        if (actor == MainHero.instance) {
            Mechanism.applySpin(sensor, 0);
        }
        SoundManager.playSoundGroup(scene, sensor, 2);
        ActionScope.refresh(scene, sensor);
        Mechanism.activate(activity, scene, sensor.onFailure, 0);
    }
}
