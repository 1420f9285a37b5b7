/*
 * Shows a screen with two image buttons: one opens github_navigator and the other opens
 * frizzing_schema. The action bar arrow closes it, and a banner ad is loaded unless the purchase
 * flag is stored in preferences.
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

public class Arduino_Code extends AppCompatActivity {

    private ImageButton imgbtnGitHub;
    private ImageButton imgbtnFrizzing;
    boolean comprabanner;
    public AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arduino__code);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        SharedPreferences prefs = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        // Defaults to false when never written, so the banner is requested until the flag is
        // stored as true.
        comprabanner = prefs.getBoolean("bannerComprado", false);
        imgbtnGitHub = findViewById(R.id.imgBtGitHub);
        imgbtnFrizzing = findViewById(R.id.imgFrizzing);

        //Listener imgBTN GitHub
        imgbtnGitHub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new activity on top of this one; returning from it comes
                // back here.
                Intent intent = new Intent(getBaseContext(), github_navigator.class);
                startActivity(intent);
            }
        });

        //Listener imgBTN Frizzing
        imgbtnFrizzing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), frizzing_schema.class);
                startActivity(intent);
            }
        });


        //mostrar el icono de back en la actionBar
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //Publicidad
        if (comprabanner == false){
            mAdView = findViewById(R.id.adView03);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Closes this screen when the up arrow is pressed, returning to whatever activity
            // started it.
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
