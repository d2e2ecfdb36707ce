/*
 * Serves as a task, result and error callback, with the role picked by the mode set in the
 * constructor. In mode 1 the target is a RequestHolder, and a string result or an error becomes a
 * built request passed to the holder's sink. In any other mode, onResult treats the value as a
 * Page and loads the argument into it with the target as handler, and onError does nothing.
 * onFinished always reads the argument as a Resource and the target as a Page, whatever the mode.
 */
package app.files;

import app.ads.ErrorHandler;
import app.ads.Options;
import app.ads.Page;
import app.ads.PageState;
import app.ads.Payload;
import app.ads.RequestBuilder;
import app.ads.RequestHolder;
import app.ads.Resource;
import app.ads.ResultHandler;
import app.ads.Session;
import app.ads.Sink;
import app.ads.TaskListener;
import app.ads.ValueObserver;

import java.util.ArrayList;

public final class TaskCallback implements TaskListener, ValueObserver, ErrorHandler {
   public final int mode;
   public Object target;
   public Object argument;

   public TaskCallback(RequestHolder holder, String argument) {
      this.mode = 1;
      this.target = holder;
      this.argument = argument;
   }

   @Override
   public final void onResult(Object value) {
      switch(this.mode) {
      case 1: {
         String result = (String)value;
         RequestHolder holder = (RequestHolder)this.target;
         Sink sink = holder.sink;
         RequestBuilder builder = holder.builder;
         Session session = holder.session;
         Options options = holder.options;
         // Success passes the result string, and onError below passes null in its place. Either
         // way the sink receives a built request carrying the holder's retry count.
         sink.accept(builder.build(session, options, false, (String)this.argument, result, options.retries));
         return;
      }
      default:
         ((Page)value).load((String)this.argument, (ResultHandler)this.target);
      }
   }

   /**
    * Releases the resource before refreshing the page and committing its state.
    */
   @Override
   public final void onFinished(boolean finished) {
      Resource resource = (Resource)this.argument;
      Page page = (Page)this.target;
      resource.release();
      page.refresh();
      ((PageState)page.getState()).commit();
   }

   @Override
   public final void onError(Throwable error) {
      switch(this.mode) {
      case 1: {
         RequestHolder holder = (RequestHolder)this.target;
         Sink sink = holder.sink;
         RequestBuilder builder = holder.builder;
         Session session = holder.session;
         Options options = holder.options;
         sink.accept(builder.build(session, options, false, (String)this.argument, (String)null, options.retries));
         return;
      }
      default:
      }
   }

   /**
    * General form: the caller picks the mode and must give argument and target the types that
    * mode's callbacks cast them to.
    */
   public TaskCallback(Object argument, Object target, int mode) {
      this.mode = mode;
      this.argument = argument;
      this.target = target;
   }

   /**
    * Mode 2: onResult loads this string into the Page it receives, reporting to the handler.
    */
   public TaskCallback(String argument, ResultHandler handler) {
      this.mode = 2;
      this.argument = argument;
      this.target = handler;
   }

   /**
    * Mode 0, with an empty list as the target and no argument.
    */
   public TaskCallback() {
      this.mode = 0;
      this.target = new ArrayList<>();
   }

   @Override
   public final void onValue(Object value) {
      Payload payload = (Payload)value;
   }
}
