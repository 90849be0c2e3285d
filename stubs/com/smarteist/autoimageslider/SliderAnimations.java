// Stand-in for the Auto Image Slider library's page transforms (not drawn by the stand-in).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
