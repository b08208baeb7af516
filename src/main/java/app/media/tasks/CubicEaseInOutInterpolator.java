/*
 * Cubic ease-in-out curve: 0 maps to 0, 0.5 to 0.5, and 1 to 1.
 */
package app.media.tasks;

import android.animation.TimeInterpolator;

public class CubicEaseInOutInterpolator implements TimeInterpolator
{
  @Override
  public float getInterpolation(float input)
  {
    // Doubling splits the range. For 0.25 the input becomes 0.5, giving 0.0625. For 0.75 it
    // becomes 1.5, then -0.5, giving 0.5*(-0.125+2)=0.9375.
    if ((input *= 2) < 1)
    {
      return 0.5f * input * input * input;
    }

    return 0.5f * ((input -= 2) * input * input + 2);
  }
}
