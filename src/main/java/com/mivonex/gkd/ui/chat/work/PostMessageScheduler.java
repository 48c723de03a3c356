/*
 * Turns a PostMessage into WorkManager input data and queues a one-off MessageWorker job for it. A
 * message of type 2 first gets an ImageUploadWorker job, given the same input data and chained
 * ahead, so the send job starts only after the upload job finishes. One shared scheduler is
 * reached through companion.getInstance(), held in a nested holder class that the JVM initializes
 * on first use.
 */
package com.mivonex.gkd.ui.chat.work;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.quatanix.basic.AppContext;
import com.mivonex.gkd.helper.GsonHelper;
import com.mivonex.gkd.ui.chat.bean.PostMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class PostMessageScheduler {
   public static final Companion companion = new Companion(null);

   public final void enqueue(PostMessage postMessage) {
      Map map = GsonHelper.toMap(postMessage);
      // Data only accepts primitives, strings and their arrays, so putAll throws if the converted
      // map holds any other value type.
      Data data = new Data.Builder().putAll(map).build();
      OneTimeWorkRequest messageRequest = new OneTimeWorkRequest.Builder(MessageWorker.class).setInputData(data).build();
      Integer type = postMessage.getType();
      // A null type counts as a plain message; only a value of exactly 2 takes the
      // upload-then-send chain.
      if (type == null || type.intValue() != 2) {
         WorkManager.getInstance(AppContext.getContext()).beginWith(messageRequest).enqueue();
      } else {
         // Image messages: upload the image first, then send the message
         OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(ImageUploadWorker.class).setInputData(data).build();
         WorkManager.getInstance(AppContext.getContext()).beginWith(uploadRequest).then(messageRequest).enqueue();
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }

      public final PostMessageScheduler getInstance() {
         return PostMessageScheduler.SingletonHolder.INSTANCE.getScheduler();
      }
   }

   private static final class SingletonHolder {
      public static final SingletonHolder INSTANCE = new SingletonHolder();
      private static final PostMessageScheduler scheduler = new PostMessageScheduler();

      public final PostMessageScheduler getScheduler() {
         return scheduler;
      }
   }
}
