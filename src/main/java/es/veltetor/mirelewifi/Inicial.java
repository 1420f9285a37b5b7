/*
 * Main screen of the app. It lists the relays stored in the SQLite table NUEVA_TB_RELAY, shows ads
 * unless a purchase flag is stored, and sends menu choices to other activities. onCreate reads two
 * flags from the "primeraVez" preferences, starts the tutorial on first run, and calls
 * recuperarDatosController. onPostResume calls recuperarDatosController again, so the list is
 * rebuilt from the database whenever the screen comes back to the front. comprobarBaseDatos
 * decides whether the empty-list hints fade in or are hidden. The tutorial methods open each other
 * through image taps, from 01 through 05, and end in a prompt to add a relay.
 */
package es.veltetor.mirelewifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inicial extends AppCompatActivity {


    private RecyclerView listaReles;
    private AdaptadorRele mAdaptador;

    /**
     * Banner view. It is looked up and loaded only when comprabanner is false, so it stays null
     * once the banner has been bought.
     */
    public AdView mAdView;
    /**
     * Interstitial shown before the About screen. It is created only when comprabanner is false
     * and is null otherwise, which is why onOptionsItemSelected tests comprabanner before it uses
     * this field.
     */
    private InterstitialAd interstitialAd;


    /**
     * Copied from the preference eslaPrimera, whose default is true, so a fresh install shows the
     * tutorial.
     */
    boolean primeraVez;
    /**
     * Copied from the preference bannerComprado, whose default is false. When true, neither the
     * banner nor the interstitial is created.
     */
    boolean comprabanner;

    /**
     * Both are overwritten for every row read in recuperarDatosController. After a load they hold
     * column 3 (ip) and column 4 (cmd_On) of the last row. With an empty table they keep their
     * earlier values.
     */
    String ip, busqActiv;
    String estado;
    String estadoIp;
    String estadoRele01, estadoRele02, estadoRele03, estadoRele04;

    private Animation animacionFadeIn;
    private Animation animacionFadeOut;

    private TextView txtAnadirReleVerde, txtHerramientasVerde,txtMasInfoVerde;
    private ImageView imgAnadirReleVerde, imgHerramientasVerde,imgMasInfoVerde;


    @Override
    protected void onPostResume() {
        // Reloads the list after every resume, so relays added or changed in other activities
        // appear on return. On first start this runs after the call in onCreate as well, so the
        // query is made twice.
        super.onPostResume();
        recuperarDatosController();
    }


    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicial);
        // Portrait is requested only below Android 8.0 (API 26). From that version on, this code
        // requests no orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Both flags live in one preferences file. Seleccion reads bannerComprado from the same
        // file name, so a purchase recorded here hides ads there too.
        SharedPreferences pref = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);   // Obtener el valor guardado en las preferencias y recupero estado de compra Banner
        primeraVez = pref.getBoolean("eslaPrimera", true);
        comprabanner = pref.getBoolean("bannerComprado", false);

        /// Cargamos las animaciones
        animacionFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animacionFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);


        /// Obtenemos texview e imagenView para animar
        txtAnadirReleVerde = findViewById(R.id.txtAnadirRele);
        txtHerramientasVerde = findViewById(R.id.txtHerramientas);
        txtMasInfoVerde = findViewById(R.id.txtMasInfo);

        imgAnadirReleVerde = findViewById(R.id.imgAnadirReleVerde);
        imgHerramientasVerde = findViewById(R.id.imgHerramientasVerde);
        imgMasInfoVerde = findViewById(R.id.imgMasInfoVerde);


        // The tutorial dialogs open before the list is loaded, and they show on top of it.
        if (primeraVez) {
            tutorialAprendizaje01();
        }

        recuperarDatosController();

        // The banner and the interstitial are only requested when no purchase is stored. The
        // interstitial starts loading here, so it may already be ready when the About menu item is
        // chosen.
        if(!comprabanner) {
            mAdView = findViewById(R.id.adView01);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Closing the interstitial opens About, so the About screen follows the ad instead of
            // being replaced by it. onOptionsItemSelected relies on this when it calls show().
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(Inicial.this, About.class);
                    startActivity(intent);
                }
            });
        }





        Intent intent = getIntent();
        // An intent that carries EXIT=true makes the activity finish right after the whole setup
        // above has run.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }


    /**
     * Returns true when the table has no rows. A COUNT(*) of 0 gives true and any other count
     * gives false. If the cursor yields no row, the default true is kept. The method opens and
     * closes its own handle to database "reles", version 2.
     */
    public boolean comprobarBaseDatos(){
        BaseHelper dbHelper = new BaseHelper(this, "reles", null, 2);
        SQLiteDatabase db01 = dbHelper.getReadableDatabase();
        Cursor cursor = db01.rawQuery("SELECT COUNT(*) FROM NUEVA_TB_RELAY", null);
        boolean dbVacia = true;
        if (cursor != null && cursor.moveToFirst()) {
            dbVacia = cursor.getInt(0) == 0;
        }
        cursor.close();
        db01.close();
        Log.d("myTag", String.valueOf(dbVacia)); //Comprobación variable
        return dbVacia;
    }



    /**
     * Rebuilds the screen from the database. It first switches the hint views according to
     * comprobarBaseDatos, then maps every row of NUEVA_TB_RELAY to a DatosRele by column position,
     * and finally hands a new AdaptadorRele to the list.
     */
    public void recuperarDatosController() {

        // With an empty table the six hint views fade in. With at least one relay they are set
        // GONE.
        if (comprobarBaseDatos()){
            txtAnadirReleVerde.startAnimation(animacionFadeIn);
            txtHerramientasVerde.startAnimation(animacionFadeIn);
            txtMasInfoVerde.startAnimation(animacionFadeIn);
            imgAnadirReleVerde.startAnimation(animacionFadeIn);
            imgHerramientasVerde.startAnimation(animacionFadeIn);
            imgMasInfoVerde.startAnimation(animacionFadeIn);

            }else
            {
                txtAnadirReleVerde.setVisibility(View.GONE);
                txtHerramientasVerde.setVisibility(View.GONE);
                txtMasInfoVerde.setVisibility(View.GONE);
                imgAnadirReleVerde.setVisibility(View.GONE);
                imgHerramientasVerde.setVisibility(View.GONE);
                imgMasInfoVerde.setVisibility(View.GONE);
        }

        List<DatosRele> relesAlmacenados;
        relesAlmacenados = new ArrayList<>();

        ////////RECUPERA DATOS ALMACENADOS EN LA BASE DE DATOS/////////
        BaseHelper dbHelper = new BaseHelper(this, "reles", null, 2);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are read by index, from 0 to 10, so the fields of DatosRele depend on the column
        // order of NUEVA_TB_RELAY matching these positions.
        Cursor fila = db.rawQuery("SELECT * FROM NUEVA_TB_RELAY", null);
        // The adapter is set only when at least one row exists. With an empty table the
        // RecyclerView keeps whatever adapter it already had.
        if (fila.moveToFirst()) {
            do {
                DatosRele datosRele = new DatosRele();
                datosRele.id = fila.getInt(0);
                datosRele.nombre_Rele = fila.getString(1);
                datosRele.key = fila.getString(2);
                datosRele.ip = fila.getString(3);
                ip = fila.getString(3);
                datosRele.cmd_On = fila.getString(4);
                busqActiv = fila.getString(4);
                datosRele.cmd_Off = fila.getString(5);
                datosRele.habilitado = fila.getString(6);
                datosRele.status = fila.getString(7);
                datosRele.dia_inicio_temp = fila.getString(8);
                datosRele.hora_inicio_temp = fila.getString(9);
                datosRele.hora_fin_temp = fila.getString(10);

                relesAlmacenados.add(datosRele);

            } while (fila.moveToNext());

            ///////Motramos datos en el recycle view////////
            listaReles = findViewById(R.id.listaReles);
            mAdaptador = new AdaptadorRele(Inicial.this, relesAlmacenados);
            listaReles.setAdapter(mAdaptador);
            listaReles.setLayoutManager(new LinearLayoutManager(this));
        }
        // The cursor is closed before the database that owns it.
        fila.close();

        db.close(); ////Salimos de la base de datos
    }


    //////OPCIONES////


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_about) {
            // If the banner was bought, About opens directly and interstitialAd, which is null in
            // that case, is never touched.
            if(!comprabanner) {
                // If the ad has not finished loading, About opens at once, so the menu item does
                // not wait on the ad. If the ad is shown, About opens from onAdClosed instead.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(this, About.class);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(this, About.class);
                startActivity(intent);
            }
        }

        // These checks are independent ifs; only one id matches a given item, and every path ends
        // at the super call below.
        if (id == R.id.ic_action_Anadir) {
            Intent intent = new Intent(this, AnadirRele.class);
            startActivity(intent);
        }

        if (id == R.id.action_Codigo) {
            Intent intent = new Intent(this, Seleccion.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * First tutorial step. It marks the tutorial as seen before showing anything, then opens a
     * dialog with a localized image. Tapping the image opens step 02 and dismisses this dialog.
     */
    public void tutorialAprendizaje01() {
        SharedPreferences pref = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();                        ///editando los valores de las preferencias
        editor.putBoolean("eslaPrimera", false);                                                  /// guardar un valor de preferencia
        // commit() writes synchronously, so eslaPrimera is already false in storage when the
        // dialog appears. The tutorial therefore does not return on the next launch, even if it is
        // left halfway.
        editor.commit(); // para aplicar y guardar los cambios                                         ///guardar los cambios de preferencia

        // getLanguage() gives a lowercase language code, for example "fr" for French. Any code
        // other than es, en, fr, it or pt, such as "de", falls through to the English image.
        String idioma = Locale.getDefault().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(Inicial.this);
        View view = getLayoutInflater().inflate(R.layout.tuto_01, null);
        builder.setView(view);
        // show() both builds and displays the dialog. The returned reference is final so that the
        // tap listener can dismiss it.
        final AlertDialog dialogo = builder.show();
        ImageView imagenSelecccionada = view.findViewById(R.id.img01);

        if (idioma.equals("es")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_esp);
        }else if (idioma.equals("en")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_en);
        }else if (idioma.equals("fr")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_fr);
        }else if (idioma.equals("it")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_it);
        }else if (idioma.equals("pt")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_pt);
        }else{
            imagenSelecccionada.setImageResource(R.drawable.tuto_01_en);
        }

        imagenSelecccionada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The next step is shown before this dialog is dismissed, so one tutorial dialog
                // is on screen throughout the change between steps.
                tutorialAprendizaje02();
                dialogo.dismiss();
            }
        });
    }

    /**
     * Steps 02 to 04 repeat the pattern of step 01 with their own layout, image id and drawables.
     * None of them touches the preferences.
     */
    public void tutorialAprendizaje02() {
        String idioma = Locale.getDefault().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(Inicial.this);
        View view = getLayoutInflater().inflate(R.layout.tuto_02, null);
        builder.setView(view);
        final AlertDialog dialogo = builder.show();
        ImageView imagenSelecccionada = view.findViewById(R.id.img02);

        if (idioma.equals("es")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_esp);
        }else if (idioma.equals("en")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_en);
        }else if (idioma.equals("fr")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_fr);
        }else if (idioma.equals("it")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_it);
        }else if (idioma.equals("pt")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_pt);
        }else{
            imagenSelecccionada.setImageResource(R.drawable.tuto_02_en);
        }

        imagenSelecccionada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tutorialAprendizaje03();
                dialogo.dismiss();
            }
        });
    }


    /**
     * Third step; a tap on its image opens step 04.
     */
    public void tutorialAprendizaje03() {
        String idioma = Locale.getDefault().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(Inicial.this);
        View view = getLayoutInflater().inflate(R.layout.tuto_03, null);
        builder.setView(view);
        final AlertDialog dialogo = builder.show();
        ImageView imagenSelecccionada = view.findViewById(R.id.img03);

        if (idioma.equals("es")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_esp);
        }else if (idioma.equals("en")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_en);
        }else if (idioma.equals("fr")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_fr);
        }else if (idioma.equals("it")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_it);
        }else if (idioma.equals("pt")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_pt);
        }else{
            imagenSelecccionada.setImageResource(R.drawable.tuto_03_en);
        }

        imagenSelecccionada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tutorialAprendizaje04();
                dialogo.dismiss();
            }
        });
    }

    /**
     * Fourth step; a tap on its image opens step 05.
     */
    public void tutorialAprendizaje04() {
        String idioma = Locale.getDefault().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(Inicial.this);
        View view = getLayoutInflater().inflate(R.layout.tuto_04, null);
        builder.setView(view);
        final AlertDialog dialogo = builder.show();
        ImageView imagenSelecccionada = view.findViewById(R.id.img04);

        if (idioma.equals("es")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_esp);
        }else if (idioma.equals("en")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_en);
        }else if (idioma.equals("fr")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_fr);
        }else if (idioma.equals("it")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_it);
        }else if (idioma.equals("pt")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_pt);
        }else{
            imagenSelecccionada.setImageResource(R.drawable.tuto_04_en);
        }

        imagenSelecccionada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tutorialAprendizaje05();
                dialogo.dismiss();
            }
        });
    }

    /**
     * Last step. Its Spanish drawable is named tuto_05_es, unlike the _esp suffix of the earlier
     * steps. Tapping its image opens a confirmation instead of another step.
     */
    public void tutorialAprendizaje05() {
        String idioma = Locale.getDefault().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(Inicial.this);
        View view = getLayoutInflater().inflate(R.layout.tuto_05, null);
        builder.setView(view);
        final AlertDialog dialogo = builder.show();
        ImageView imagenSelecccionada = view.findViewById(R.id.img05);

        if (idioma.equals("es")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_es);
        }else if (idioma.equals("en")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_en);
        }else if (idioma.equals("fr")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_fr);
        }else if (idioma.equals("it")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_it);
        }else if (idioma.equals("pt")){
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_pt);
        }else{
            imagenSelecccionada.setImageResource(R.drawable.tuto_05_en);
        }

        imagenSelecccionada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The alert cannot be closed with back or an outside touch. Both buttons dismiss
                // the tutorial dialog, and only the positive one also opens AnadirRele.
                AlertDialog.Builder builderAlerta = new AlertDialog.Builder(Inicial.this);
                builderAlerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogNuevoReleTitulo))
                        .setMessage(getApplicationContext().getResources().getString(R.string.alerDialogNuevoReleTexto))
                        .setCancelable(false)

                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogNuevoReleAceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Inicial.this,AnadirRele.class);
                                startActivity(intent);
                                dialogo.dismiss();
                            }
                        })
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogNuevoReleCancelar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialogo.dismiss();
                            }
                        })
                        .show();
            }

        });
    }

}
