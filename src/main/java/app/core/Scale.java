/*
 * Holds a scale factor, default 1, plus a transient cached value.
 */
package app.core;

public final class Scale {
   public float scale = 1.0F;
   public transient float cachedScale;

   public Scale (float scale) {
      this.scale = scale;
   }
}
