/*
 * Confirmation screen that shows the text passed in the "id" extra and, through ok, opens home.
 */
package com.welterex.abuabdulaziz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class finish_order extends AppCompatActivity {
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_order);
        Bundle extras = getIntent().getExtras();
        // Requires the starting intent to carry extras, since getString is called on them
        // directly.
        String id = extras.getString("id");
        text = findViewById(R.id.text);
        text.setText(id);
    }

    public void ok(View view) {
        startActivity(new Intent(this, home.class));
    }

}
