package app.behavior;

import actor.Actor;

/** Состояние ожидания: при выходе возвращает предыдущее событие объекта. */
public final class ResetStateBehavior extends Behavior {
    /** Завершает состояние сброса: возвращает предыдущее событие либо событие 2. */
    @Override
    public void onExit(Actor actor) {
        // When the saved event equals this behavior's own eventId, event 2 is used instead, so
        // exiting never sets that same id again.
        if (actor.previousEvent != super.eventId) {
            actor.setEvent(actor.previousEvent, 0);
        } else {
            actor.setEvent(2, 0);
        }
    }

    /** На сбросе не выполняет действий — только ждёт перехода. */
    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        // Просто ждем выхода из этого состояния
        Actor nullActor = Actor.NULL_ACTOR;
    }

    /** Создаёт поведение сброса состояния. */
    public ResetStateBehavior() {
        super(8);
    }
}
