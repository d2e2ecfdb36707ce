/*
 * Multipurpose callback whose behaviour comes from an untyped payload and, for dispatch, an int
 * kind. Each interface method casts payload to the type it needs, so a holder works only through
 * the method that matches its payload. dispatch with kind 2 resets an engine holder's state, and
 * other kinds attach a Listener payload to the event. accept hands a Node payload to a visitor,
 * and runEngine flushes telemetry when a flag is set and passes its argument through.
 * writeTelemetry sends TelemetryData over a Binder and then completes a task.
 */
package ads.signals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import api.RemoteTask;

import app.ads.Acceptor;
import app.ads.Dispatcher;
import app.ads.EngineEvent;
import app.ads.EngineHolder;
import app.ads.EngineRunner;
import app.ads.Flags;
import app.ads.Listener;
import app.ads.ListenerTarget;
import app.ads.Node;
import app.ads.TelemetryFlusher;
import app.ads.TelemetryWriter;
import app.ads.Visitor;

import binder.Constants;
import binder.ProxyBase;

import client.ServiceHolder;

import logging.EngineLog;

import tasks.TaskCompletion;

import telemetry.ProxyImpl;
import telemetry.ServiceRequest;

public final class MultiTaskHolder implements RemoteTask, EngineRunner, TelemetryWriter,
        Dispatcher, Acceptor {

    public Object payload;
    public final int kind;

    public MultiTaskHolder() {
        this.kind = 0;
    }

    public MultiTaskHolder(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void dispatch(Object event) {
        switch (this.kind) {
            case 2: {
                // the cast checks the event type
                EngineEvent engineEvent = (EngineEvent) event;
                EngineLog.info("Releasing engine reference.");
                ((EngineHolder) this.payload).engineState.reset();
                return;
            }
            default: {
                Listener listener = (Listener) this.payload;
                ((ListenerTarget) event).attach(listener);
                return;
            }
        }
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit((Node) this.payload);
    }

    @Override
    public Object runEngine(Object obj) {
        TelemetryFlusher flusher = (TelemetryFlusher) this.payload;
        if ((Boolean) Flags.FLUSH_ENABLED.get()) {
            flusher.flush();
        }
        return obj;
    }

    @Override
    public void writeTelemetry(Object serviceRequest,
                               Object taskCompletionSource) {
        Parcel parcel;
        Parcelable telemetry = (TelemetryData) this.payload;
        ServiceHolder serviceHolder = (ServiceRequest) serviceRequest;
        TaskCompletion taskCompletion = (TaskCompletion) taskCompletionSource;
        ProxyBase proxy = (ProxyImpl) serviceHolder.getProxy();
        parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        int i = Constants.TRANSACTION_CODE;
        // A 0 or 1 marker written before the data tells the receiver whether a TelemetryData
        // follows, so a null payload is still sent.
        if (telemetry == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            telemetry.writeToParcel(parcel, 0);
        }
        IBinder iBinder = proxy.remote;
        try {
            // Transaction code 1 with no reply parcel and flag 1, which is IBinder.FLAG_ONEWAY, so
            // the call does not wait for the remote side. The parcel is recycled in finally even
            // if transact throws, and the task completes with null only after transact succeeds.
            iBinder.transact(1, parcel, null, 1);
        } catch (RemoteException e) {
            throw rethrowUnchecked(e);
        } finally {
            parcel.recycle();
        }
        taskCompletion.complete(null);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
