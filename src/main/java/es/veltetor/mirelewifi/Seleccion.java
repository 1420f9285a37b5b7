/*
 * Screen listing three boards, each with an image and a compatibility description, above a banner
 * ad. onCreate reads the banner purchase flag from the same "primeraVez" preferences file that
 * Inicial uses. It then builds three parallel lists for AdaptadorPlacas, initializes AdMob, and
 * loads the banner only when the flag is false. The up arrow in the action bar closes the
 * activity.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

public class Seleccion extends AppCompatActivity {

	public AdView mAdView;

	/**
	 * Copied from bannerComprado with a default of false, so the banner is shown until a purchase
	 * has been stored.
	 */
	boolean comprabanner;

	private ArrayList<String> nombresPlacas;
	private ArrayList<Integer> imagenesPlacas;
	private ArrayList<String> descripccionPlacas;


	private RecyclerView listaPlacas;
	private AdaptadorPlacas adaptadorPlacas;

	private ImageButton imgArduino, imgEsp8266, imgEsp32;
	private Button btnArduino, btnESP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccion);

		/// Recuperar estado de compra Banner
		SharedPreferences pref = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
		comprabanner = pref.getBoolean("bannerComprado", false);


		// First of three parallel lists. Index i of nombresPlacas, imagenesPlacas and
		// descripccionPlacas describes the same board, so all three must keep the same length and
		// order.
		nombresPlacas = new ArrayList<>(Arrays.asList(
				getApplicationContext().getResources().getString(R.string.txtArduinoNode),
				getApplicationContext().getResources().getString(R.string.txtNodeMcu),
				getApplicationContext().getResources().getString(R.string.txtEsp32)));

		imagenesPlacas = new ArrayList<>(Arrays.asList(
				R.drawable.arduinonode,
				R.drawable.nodencu,
				R.drawable.esp32));

		// Third parallel list; its entry at index i is the description for the board at index i of
		// the other two.
		descripccionPlacas = new ArrayList<>(Arrays.asList(
				getApplicationContext().getResources().getString(R.string.txtArrayCompatibleArduino),
				getApplicationContext().getResources().getString(R.string.txtArrayCompatibleESP8266),
				getApplicationContext().getResources().getString(R.string.txtArrayCompatibleESP32)));


		///////Motramos datos en el recycle view////////
		listaPlacas = findViewById(R.id.listaPlacas);
		adaptadorPlacas = new AdaptadorPlacas(Seleccion.this, nombresPlacas, imagenesPlacas, descripccionPlacas);
		listaPlacas.setAdapter(adaptadorPlacas);
		listaPlacas.setLayoutManager(new LinearLayoutManager(this));

		/// Inicializar AdMob
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		// The up arrow is enabled only when the theme provides an action bar; otherwise
		// getSupportActionBar() is null.
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		/// El banner solo se carga si no se ha comprado su eliminación
		if(!comprabanner) {
			// When the banner has been bought, mAdView stays null and the ad view in the layout
			// never receives a request.
			mAdView = findViewById(R.id.adView02_select);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}



	//Método que sobrecargamos devuelve el control de nuestro MenuItem
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//asignar la accion para cerrar o cancelar la actividad puesta en pantalla
		int id = item.getItemId();
		// Handles the up arrow enabled in onCreate by finishing, which returns to the previous
		// activity.
		if (id == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}



}
