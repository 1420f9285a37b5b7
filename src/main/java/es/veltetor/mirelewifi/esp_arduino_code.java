/*
 * Presents a screen with two image buttons: one opens esp_github_navigation and the other opens
 * esp_frizzing_schema. In onCreate, the "bannerComprado" flag is read from the "primeraVez"
 * preferences. A banner ad is requested only when that flag is false. Because the action bar's up
 * arrow is enabled, selecting it finishes this activity and returns to the previous screen.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class esp_arduino_code extends AppCompatActivity {

    // Anuncio para dispositivos sin pagarla

    public AdView mAdView;
    /**
     * Mirrors the "bannerComprado" preference and is read once in onCreate; when true, no ad is
     * loaded.
     */
    boolean comprabanner;


    private ImageButton imgbtnGitHub_ESP;
    private ImageButton imgbtnFrizzing_ESP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esp_arduino_code);

        SharedPreferences preferences =
                getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        // The default of false means a device with no stored value is treated as not purchased and
        // gets the banner.
        comprabanner = preferences.getBoolean("bannerComprado", false);



        // The SDK is initialized before the banner request below, whether or not an ad will be
        // shown.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //************   Inicio Botones *************


        imgbtnGitHub_ESP = findViewById(R.id.imgBtGitHub_ESP);
        imgbtnFrizzing_ESP = findViewById(R.id.imgFrizzing_ESP);




        // ********************************
         // Boton GitHub
        // ********************************

        imgbtnGitHub_ESP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(esp_arduino_code.this.getBaseContext(),
                        esp_github_navigation.class);


                startActivity(intent);

            }
        });

        // ********************************
         // Esquema Frizzing
        // ********************************
        imgbtnFrizzing_ESP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(esp_arduino_code.this.getBaseContext(),
                        esp_frizzing_schema.class);


                startActivity(intent);
            }
        });



        // Barra de herramientas actiity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);// set drawable icon
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // When the banner is skipped, mAdView is never assigned and stays null, so any later use
        // must check it.
        if (!comprabanner) {
            mAdView = findViewById(R.id.adView03_esp);
            AdRequest adRequest = new AdRequest.Builder()
               .build();
            mAdView.loadAd(adRequest);
        }



    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id belongs to the up arrow enabled above; other menu items go straight to
        // super.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
