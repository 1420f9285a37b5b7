package es.veltetor.mirelewifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Same flow as esp_github_navigation, for the relay sketch: its own layout, button, banner and
 * interstitial unit, web page, sketch and email strings. The copy is stored as "mirelaywifi.ino".
 */
public class github_navigator extends AppCompatActivity {


    //*******************  Envio de codigo  ******************
    // =======================
    private Button btnEnvioCodigo;

    //*******************   Envio de codigo
    // =======================
    // The request code can be any integer > 0.
    private static final int REQUEST_ID_WRITE_PERMISSION = 200;
    // Anuncio para dispositivos sin pagarla
    // =======================

    private Animation animacionFadeIn;

    public AdView mAdView;
    private InterstitialAd interstitialAd;
    boolean comprabanner;
    boolean permisoEscritura;
    // =======================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_github_navigator);

        SharedPreferences preferences =
                getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        // The same "primeraVez" file and "bannerComprado" key as the ESP screens, defaulting to
        // false, so ads show until a purchase is stored.
        comprabanner = preferences.getBoolean("bannerComprado", false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        btnEnvioCodigo = findViewById(R.id.btnSendFileIno_normal);

        // Pedir permiso
        // =======================

        // =======================
        permisoEscritura = this.pedirPermiso(REQUEST_ID_WRITE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // =======================
        // Crear fichero
        // =======================
        if (permisoEscritura) {
            createExternalStoragePrivateFile();
        }
        // Initialised here, before the ad requests further down in onCreate.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // =======================
        // animación fade del boton

        this.animacionFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // =======================

        // =================================
        // Envio de correo con el codigo
        // =================================
        btnEnvioCodigo.setText(this.getApplicationContext().getResources().getString(R.string.SendIno));
        btnEnvioCodigo.startAnimation(this.animacionFadeIn);
        btnEnvioCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!comprabanner) {
                    // interstitialAd exists only when comprabanner is false, the only case that
                    // reaches here, and onCreate has finished by the time a click arrives. A shown
                    // ad sends the email from onAdClosed.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // send email
                        if (permisoEscritura) {
                            sendEmail();
                        }
                    }
                } else  {
                    if (permisoEscritura) {
                        sendEmail();
                    }
                }

            }
        });


        WebView myWebView = findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The plain WebViewClient keeps navigation inside this WebView, and JavaScript is enabled
        // for the page to render.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl("https://github.com/example-user/MiReleWifi/blob/master/Mirelaywifi.ino");



        if (!comprabanner) {
            mAdView = findViewById(R.id.adView01);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            // Created only for non-buyers. The click handler relies on it being non-null in
            // exactly that case.
            interstitialAd = new InterstitialAd(this);

            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

            AdRequest adRequestfull = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestfull);

            // send email once the ad is closed
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() { if (permisoEscritura) { sendEmail(); } }
            });

        }
        // Barra de herramientas actiity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);// set drawable icon
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }



    // =======================
    private boolean pedirPermiso(int requestId, String permiso) {
        // =======================
        // Only for API Version >= 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the permission has been granted
            int result = ActivityCompat.checkSelfPermission(this, permiso);
            if (result != PackageManager.PERMISSION_GRANTED) {

                // Request permissions
                this.requestPermissions(new String[]{permiso}, requestId);

                // The permission was not granted yet.
                return false;
            }
        }
        // The permission was granted.
        return true;
    }


    // The dialog answers here: a grant copies the sketch and lets Send e-mail it.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ID_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permisoEscritura = true;
            createExternalStoragePrivateFile();
        }
    }


    // Barra de herramientas
    // =======================

    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen, not only the up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    // =======================
    void createExternalStoragePrivateFile(){
        // =======================
        // Copy the .ino sketch from the raw resources to the app's
        // external files directory.
        File path = new File (this.getExternalFilesDir(null), "mirelaywifi.ino");

        try (InputStream is = this.getResources().openRawResource(R.raw.mirelaywifi);
             OutputStream os = new FileOutputStream(path)) {
            byte[] data= new byte[is.available()];
            is.read(data);
            os.write(data);

        } catch (IOException e) {
            // Unable to create file, likely because external storage is
            // not currently mounted.
            Log.w("ExternalStorage", "Error writing " + path, e);
        }
    }

    /**
     * The file name must match createExternalStoragePrivateFile and sendEmail.
     */
    void deleteExternalStoragePrivateFile() {
        // Get path for the file on external storage.  If external
        //  storage is not currently mounted this will fail.
        File path = new File (this.getExternalFilesDir(null), "mirelaywifi.ino");
        path.delete();
    }

    /**
     * Checks the same path the copy writes to.
     */
    boolean hasExternalStoragePrivateFile() {
        // Get path for the file on external storage.  If external
        // storage is not currently mounted this will fail.
        File path = new File (this.getExternalFilesDir(null), "mirelaywifi.ino");
        return path.exists();
    }


    void sendEmail() {
        // =======================
        // Envio por correo
        // =======================
        File file = new File (this.getExternalFilesDir(null), "mirelaywifi.ino");
        Uri fileURI = Uri.fromFile(file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
        emailIntent.putExtra(Intent.EXTRA_TEXT, this.getApplicationContext().getResources().getString(R.string.textoEmail_normal));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getApplicationContext().getResources().getString(R.string.textoAsunto_normal));
        // The chooser asks for the mail app on every send.
        this.startActivity(Intent.createChooser(emailIntent, this.getApplicationContext().getResources().getString(R.string.textSeleleccionEmail)));
    }
}
