/*
 * Two static bridges take the slider as an Object, cast it to RangeSlider and hand it to the
 * listener's matching start or stop touch callback.
 */
package com.google.android.material.slider;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b33e07cc0d03f9f0e6c4c883743d0373fd130388f5a551bfa15ea60a927a2ecb")
public final class RangeSlider$OnSliderTouchListener$_CC  {
    public static void $default$onStartTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object slider) {
        // A slider of another type throws ClassCastException before the listener runs, while a
        // null slider passes the cast.
        listener.onStartTrackingTouch((RangeSlider)slider);
    }

    public static void $default$onStopTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object slider) {
        listener.onStopTrackingTouch((RangeSlider)slider);
    }
}
