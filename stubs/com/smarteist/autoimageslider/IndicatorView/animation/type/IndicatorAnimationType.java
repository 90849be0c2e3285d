// Stand-in for the Auto Image Slider library's indicator animations (not drawn by the stand-in).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
