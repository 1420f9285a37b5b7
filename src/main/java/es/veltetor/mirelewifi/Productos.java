/*
 * Shows a fixed catalogue of five boards in a vertical RecyclerView. onCreate builds two parallel
 * lists, one of localized names from string resources and one of drawable ids, and passes both to
 * AdaptadorPlacasVenta. Position i of one list belongs with position i of the other, so adding or
 * reordering a board means editing both lists together. The up arrow in the action bar closes the
 * activity.
 */
package es.veltetor.mirelewifi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;

public class Productos extends AppCompatActivity {


    private RecyclerView listaPlacasVenta;
    private AdaptadorPlacasVenta adaptadorPlacasVenta;
    private ArrayList<String> nombresPlacasVenta;
    private ArrayList<Integer> imagenesPlacasVenta;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);

        nombresPlacasVenta = new ArrayList<>(Arrays.asList(
                getApplicationContext().getResources().getString(R.string.txtHelixRelay),
                getApplicationContext().getResources().getString(R.string.txtHelixSwich01),
                getApplicationContext().getResources().getString(R.string.txtHelixSwich2),
                getApplicationContext().getResources().getString(R.string.txtWifiCotrollerAC),
                getApplicationContext().getResources().getString(R.string.txtWifiCotrollerDC)));

        // Same order as nombresPlacasVenta: the first name pairs with the first image, and so on
        // for all five.
        imagenesPlacasVenta = new ArrayList<>(Arrays.asList(
                R.drawable.helixrelay01recicled,
                R.drawable.helixswitch1_0recicled,
                R.drawable.helixswich2_0recicled,
                R.drawable.wificontrolerac01recicled,
                R.drawable.wificontroller01recicled
                ));

        ///Mostramos placas en recycleView
        listaPlacasVenta = findViewById(R.id.recycler_view_productos);
        adaptadorPlacasVenta = new AdaptadorPlacasVenta(Productos.this, nombresPlacasVenta, imagenesPlacasVenta);
        listaPlacasVenta.setAdapter(adaptadorPlacasVenta);
        listaPlacasVenta.setLayoutManager(new LinearLayoutManager(this));
        // getSupportActionBar() returns null when the theme has no action bar, so the up arrow is
        // enabled only when a bar exists.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //cerrar o cancelar la actividad puesta en pantalla
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate. Finishing returns to whichever
        // activity is below this one in the back stack.
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
