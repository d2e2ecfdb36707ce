/*
 * A two-slot holder whose role is picked by kind: 1 for a map frozen on first read, 2 for a key
 * and value written into a ParameterSink, 3 for a task-queue completion callback, and 4 for an
 * owner and string pair. The slots first and second hold whatever each constructor gives them, and
 * each callback casts them to the types its kind implies.
 */
package app.scene;

import app.ads.ParameterSink;
import app.ads.QueuedTask;
import app.ads.RequestOwner;
import app.ads.ResultCallback;
import app.ads.TaskQueue;
import app.ads.ValueConsumer;
import app.ads.ValueListener;
import app.geometry.Vec3;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Pairs two values; also serves as a callback for several listener interfaces. */
public final class ValueHolder implements ValueConsumer, ResultCallback, ValueListener
{
   public final int kind;

   public ValueHolder(Object value,Object target,int kind)
   {
      this.kind=kind;
      first=value;
      second=target;
   }


@Override
public final void accept(Object obj) {
	// Only kind 2 writes anything, casting both slots to String; every other kind ignores the
	// call.
	switch(kind){
		case 2: ((ParameterSink)obj).put((String)first, (String)second); return;
		default: return;
	}
}

   public final Object first;
   public Object second;

   public ValueHolder()
   {
      kind=1;
      first=new HashMap();
   }

   /** Checks if two ValueHolder pairs have transposed or identical vectors. */
   public static boolean equalPair(ValueHolder vh1,ValueHolder vh2)
   {
      // Both slots must hold float arrays whatever the kind, otherwise the casts throw
      // ClassCastException.
      boolean direct=(Vec3.isEqual((float[])vh1.first,(float[])vh2.first)
         &&Vec3.isEqual((float[])vh1.second,(float[])vh2.second));
      boolean swapped=(Vec3.isEqual((float[])vh1.first,(float[])vh2.second)
         &&Vec3.isEqual((float[])vh1.second,(float[])vh2.first));
      return direct||swapped;
   }

   public ValueHolder(TaskQueue queue,QueuedTask task)
   {
      kind=3;
      second=queue;
      first=task;
   }


@Override
public final void onSuccess(Object obj) {
	TaskQueue queue=(TaskQueue) second;
	// On success the task goes back to the head of pending, and the queue carries on only when its
	// state is 1; all of this happens under the queue's lock.
	synchronized(queue){
		queue.current=null;
		// put the task back at the head of the queue
		queue.pending.addFirst((QueuedTask)first);
		if (queue.state==1) queue.runNext();
	}
}


@Override
public final void onFailure(Throwable error) {
	// A failure only clears current and leaves the task off the queue.
	synchronized(((TaskQueue)second)){
		((TaskQueue)second).current=null;
	}
}

   public ValueHolder(RequestOwner owner,String value)
   {
      kind=4;
      first=owner;
      second=value;
   }

   /** Returns an immutable copy of the underlying map. */
   public final synchronized Map getMap()
   {
      // The frozen copy is built once, so changes made to the map in first after the first call
      // are not seen by callers.
      if((Map)second==null)
      {
         second=Collections.unmodifiableMap(new HashMap((Map)first));
      }
      return (Map)second;
   }
}
