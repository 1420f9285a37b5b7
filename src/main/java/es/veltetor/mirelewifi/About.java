/*
 * Shows the about layout, whose button starts Productos, and turns the action bar's home arrow
 * into a way back by finishing this activity.
 */
package es.veltetor.mirelewifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * App name and about text, with the way to the catalogue of boards (Productos).
 */
public class About extends AppCompatActivity {

    private Button btnProductos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        btnProductos = findViewById(R.id.btnProductos);
        btnProductos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(About.this, Productos.class));
            }
        });
        // The action bar can be absent under some themes, so the up arrow is only enabled when
        // there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing returns to the screen that started this one; the item still goes on to super,
        // so the default handling runs as well.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
