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
 * Shows the ESP sketch page in a WebView and copies the bundled sketch to the app's external files
 * directory. A button emails that file through a chooser, and for non-buyers an interstitial ad is
 * shown before the email.
 */
public class esp_github_navigation extends AppCompatActivity {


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
        setContentView(R.layout.activity_esp_github_navigation);
        SharedPreferences preferences =
                getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        comprabanner = preferences.getBoolean("bannerComprado", false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

            btnEnvioCodigo = findViewById(R.id.btnSendFileIno_ESP);

        // Pedir permiso
        // =======================

        // =======================
        permisoEscritura = this.pedirPermiso(REQUEST_ID_WRITE_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // =======================
        // Crear fichero
        // =======================
        if (permisoEscritura) {
            createExternalStoragePrivateFile();
        }
        // =======================
        // =======================
        // animación fade del boton

        this.animacionFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // =======================

        // =================================
        // Envio de correo con el codigo
        // =================================
         btnEnvioCodigo = findViewById(R.id.btnSendFileIno_ESP);
        btnEnvioCodigo.setText(this.getApplicationContext().getResources().getString(R.string.SendIno));
        btnEnvioCodigo.startAnimation(this.animacionFadeIn);
        btnEnvioCodigo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sin anuncio cargado, el email solo se envia si se han aceptado los permisos
                if (!comprabanner) {
                    // interstitialAd is created further down in onCreate, only when comprabanner
                    // is false, which is the only case that reaches here. Clicks arrive after
                    // onCreate returns, so it is set by then. A shown ad sends the email later
                    // from onAdClosed.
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

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        WebView myWebView = findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is enabled for the page to render. The plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl("https://github.com/example-user/MiReleWifi/blob/master/MiReleWifi_esp.ino");

        if (!comprabanner) {
            mAdView = findViewById(R.id.adView02_esp);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
            mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);

       interstitialAd.setAdUnitId(
        "ca-app-pub-0000000000000000/1111111111");

        AdRequest adRequestfull = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestfull);

        // send email once the ad is closed
        interstitialAd.setAdListener(new AdListener() {
        @Override
            public void onAdClosed() { if (permisoEscritura) { sendEmail(); } }});

        }



        // Barra de herramientas actiity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);// set drawable icon
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    // =======================
    private boolean pedirPermiso(int requestId, String permiso) {

        // Returns true below API 23, where the permission is granted at install. It returns false
        // both when the permission is denied and when the request was just issued, because the
        // dialog answers asynchronously.
        // Only for API Version >= 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the permission has been granted
            int result = ActivityCompat.checkSelfPermission(this, permiso);
            if (result != PackageManager.PERMISSION_GRANTED) {

                // Request permissions
                this.requestPermissions(new String[] {permiso},requestId);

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

    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }


    /**
     * Runs on every onCreate with the permission granted, and once it is granted, and overwrites
     * any earlier copy. On IOException only a warning is logged, and sendEmail then attaches
     * whatever is at that path.
     */
    void createExternalStoragePrivateFile(){
        // Copy the .ino sketch from the raw resources to the app's
        // external files directory.
        File path = new File (this.getExternalFilesDir(null), "sketch_esp.ino");

        try (InputStream is = this.getResources().openRawResource(R.raw.sketch_esp);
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
     * Uses the same file name as createExternalStoragePrivateFile and sendEmail, and the name must
     * stay in sync across all four methods.
     */
    void deleteExternalStoragePrivateFile() {
        // Get path for the file on external storage.  If external
        //  storage is not currently mounted this will fail.
        File path = new File (this.getExternalFilesDir(null), "sketch_esp.ino");
        path.delete();
    }

    /**
     * Checks the same path the copy writes to.
     */
    boolean hasExternalStoragePrivateFile() {
        // Get path for the file on external storage.  If external
        // storage is not currently mounted this will fail.
        File path = new File (this.getExternalFilesDir(null), "sketch_esp.ino");
        return path.exists();
    }


    void sendEmail() {

        File file = new File (this.getExternalFilesDir(null), "sketch_esp.ino");
        Uri fileURI = Uri.fromFile(file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
        emailIntent.putExtra(Intent.EXTRA_TEXT, this.getApplicationContext().getResources().getString(R.string.textoEmailESP));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getApplicationContext().getResources().getString(R.string.textoAsuntoESP));
        // The chooser makes the user pick a mail app on every send.
        this.startActivity(Intent.createChooser(emailIntent, this.getApplicationContext().getResources().getString(R.string.textSeleleccionEmail)));
    }
}
