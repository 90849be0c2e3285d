// Stand-in for ElegantNumberButton, which no registry here serves: minus, number and plus, starting
// at 1; each press changes the number by one and tells the listener.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {
    private final TextView numberView;
    private int number = 1;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Button minus = new Button(context);
        minus.setText("-");
        numberView = new TextView(context);
        numberView.setText(String.valueOf(number));
        Button plus = new Button(context);
        plus.setText("+");
        OnClickListener press = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldValue = number;
                // The library keeps the number within its initial and final range; this stub has
                // no bounds, so minus goes to 0 and below.
                number += v == minus ? -1 : 1;
                numberView.setText(String.valueOf(number));
                if (listener != null) listener.onValueChange(ElegantNumberButton.this, oldValue, number);
            }
        };
        minus.setOnClickListener(press);
        plus.setOnClickListener(press);
        addView(minus);
        addView(numberView);
        addView(plus);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }
}
