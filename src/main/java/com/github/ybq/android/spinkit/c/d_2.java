/*
 * Collects keyframed property animations for one Sprite and builds them into a single
 * ObjectAnimator. Each property call pairs a fraction array with a value array, turns them into
 * keyframes, wraps them in a PropertyValuesHolder and appends it to a shared list. The
 * interpolator and duration setters only store settings. a() then builds the animator from every
 * holder added so far, so properties and settings must be set before it is called.
 */
package com.github.ybq.android.spinkit.c;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.animation.Interpolator;

import com.github.ybq.android.spinkit.animation.interpolator.KeyFrameInterpolator;
import com.github.ybq.android.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class d_2 {
  /**
   * Holders in the order they were added; a() passes all of them, so each built animator gets
   * every property registered up to that point.
   */
  private List<PropertyValuesHolder> b = new ArrayList<>();
  private Interpolator c;
  /**
   * Repeat count handed to setRepeatCount; -1 is ValueAnimator.INFINITE, so built animators loop
   * indefinitely.
   */
  private int d = -1;
  /**
   * Duration in milliseconds, 2000 unless a(long) replaces it.
   */
  private long e = 2000;

  private Sprite a;

  public d_2(Sprite target) {
    this.a = target;
  }

  public d_2 a(float[] fractions, float... values) {
    a(fractions, Sprite.SCALE, values);
    return this;
  }

  public d_2 b(float[] fractions, float... values) {
    a(fractions, Sprite.SCALE_Y, values);
    return this;
  }

  public d_2 c(float[] fractions, int... values) {
    a(fractions, Sprite.ROTATE_X, values);
    return this;
  }

  public d_2 d(float[] fractions, int... values) {
    a(fractions, Sprite.ROTATE_Y, values);
    return this;
  }

  public d_2 a(float[] fractions, int... values) {
    a(fractions, Sprite.ALPHA, values);
    return this;
  }

  public d_2 b(float[] fractions, int... values) {
    a(fractions, Sprite.ROTATE, values);
    return this;
  }

  public d_2 c(float[] fractions, float... values) {
    a(fractions, Sprite.TRANSLATE_X_PERCENTAGE, values);
    return this;
  }

  public d_2 d(float[] fractions, float... values) {
    a(fractions, Sprite.TRANSLATE_Y_PERCENTAGE, values);
    return this;
  }

  public PropertyValuesHolder a(float[] fractions, Property property,
      float[] values) {
    // Fractions and values pair by index, e.g. fractions {0, 0.5, 1} with values {1, 0, 1} give
    // keyframes (0,1), (0.5,0), (1,1); unequal lengths throw before any keyframe is made.
    a(fractions.length, values.length);
    Keyframe[] keyframes = new Keyframe[fractions.length];
    for (int i = 0; i < values.length; i++) {
      keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
    }
    PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(property, keyframes);
    b.add(holder);
    return holder;
  }

  public PropertyValuesHolder a(float[] fractions, Property property, int[] values) {
    a(fractions.length, values.length);
    Keyframe[] keyframes = new Keyframe[fractions.length];
    for (int i = 0; i < values.length; i++) {
      keyframes[i] = Keyframe.ofInt(fractions[i], values[i]);
    }
    PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(property, keyframes);
    b.add(holder);
    return holder;
  }

  private void a(int fractionLength, int valuesLength) {
    if (fractionLength != valuesLength) {
      throw new IllegalStateException(String.format(Locale.getDefault(),
          "The fractions.length must equal values.length, "
              + "fraction.length[%d], values.length[%d]", fractionLength, valuesLength));
    }
  }

  public d_2 a(Interpolator interpolator) {
    this.c = interpolator;
    return this;
  }

  /**
   * Builds an ease-in-out KeyFrameInterpolator from the given fractions and stores it as the
   * interpolator.
   */
  public d_2 a(float... fractions) {
    a(KeyFrameInterpolator.easeInOut(fractions));
    return this;
  }

  public d_2 a(long duration) {
    this.e = duration;
    return this;
  }

  public ObjectAnimator a() {
    PropertyValuesHolder[] valuesHolderArray = new PropertyValuesHolder[b.size()];
    ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(a, b.toArray(valuesHolderArray));
    animator.setDuration(e);
    animator.setRepeatCount(d);
    // c is null when no interpolator was set.
    animator.setInterpolator(c);
    return animator;
  }
}
