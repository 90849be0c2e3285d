// Stand-in for EasingInterpolator, which no registry here serves and the ShineButton AAR calls:
// the one easing curve it uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
