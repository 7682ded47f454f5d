/*
 * Declares a final class holding only fields: two static members shared across all instances, plus
 * per-instance context, executor, handler and maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ql;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager
{
  static final Object lock = new Object();
  /**
   * Static and raw-typed, so every instance shares this one set, and the compiler checks no
   * element type.
   */
  static HashSet pendingLoads = new HashSet<>();
  Context context;
  ExecutorService executor;
  Handler handler;
  ql cache;
  b_2 loader;
  Map uriReceivers;
  Map requestReceivers;
  Map loadTimes;
}
