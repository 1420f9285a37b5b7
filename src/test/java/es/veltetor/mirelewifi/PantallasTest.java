/*
 * Goes through the screens reached from Inicial under Robolectric. Each started intent is followed
 * with siguiente from RegistrosReleTest, which checks the target class and builds it with that
 * intent. The bannerComprado flag in primeraVez decides whether the ad view is created, and the
 * storage permission decides when a sketch file is copied. Tests set both through the Robolectric
 * application before building activities. sketch runs the same permission, copy and mail checks
 * for both code viewers.
 */
package es.veltetor.mirelewifi;

import static es.veltetor.mirelewifi.RegistrosReleTest.siguiente;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Jobs 2, 3 and 11 to 16: tutorial, menu, boards, code, sketch and wiring screens, About and the
 * catalogue, as Inicial leads to them.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Test
    @Config(qualifiers = "fr")
    public void tutorialEnFrancesUnaSolaVezYTerminaEnAnadirRele() {
        // The fr qualifier makes resource lookup pick the French tutorial pictures.
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();
        int[] imagenes = {R.id.img01, R.id.img02, R.id.img03, R.id.img04, R.id.img05};
        int[] francesas = {R.drawable.tuto_01_fr, R.drawable.tuto_02_fr, R.drawable.tuto_03_fr, R.drawable.tuto_04_fr, R.drawable.tuto_05_fr};
        // Each picture sits on its own dialog, and clicking it dismisses that step, so the latest
        // dialog is read again on every turn. After the fifth picture the latest dialog is an
        // AlertDialog, whose positive button leads to AnadirRele.
        for (int i = 0; i < imagenes.length; i++) {
            Dialog paso = ShadowDialog.getLatestDialog();
            ImageView imagen = paso.findViewById(imagenes[i]);
            assertEquals(francesas[i], shadowOf(imagen.getDrawable()).getCreatedFromResId());
            imagen.performClick();
            if (i < imagenes.length - 1) {
                assertFalse(paso.isShowing());
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog button before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        siguiente(inicial, AnadirRele.class);

        // A second Inicial must show no new dialog, so the tutorial is shown only on the first
        // start in the app.
        int mostrados = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Inicial.class).setup();
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuAbreAboutTrasElAnuncioYSeleccion() {
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();
        assertNotNull(inicial.mAdView);
        shadowOf(inicial).clickMenuItem(R.id.action_about);
        siguiente(inicial, About.class);
        shadowOf(inicial).clickMenuItem(R.id.action_Codigo);
        siguiente(inicial, Seleccion.class);
    }

    @Test
    public void compradoNoPideAnunciosYAboutSeAbreDirecto() {
        // commit writes synchronously, so Inicial sees bannerComprado when it is set up just
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("primeraVez", Context.MODE_PRIVATE)
                .edit().putBoolean("bannerComprado", true).commit();
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();
        assertNull(inicial.mAdView);
        shadowOf(inicial).clickMenuItem(R.id.action_about);
        siguiente(inicial, About.class);
        // Seleccion reads the same flag and skips its banner as well.
        assertNull(Robolectric.buildActivity(Seleccion.class).setup().get().mAdView);
    }

    @Test
    public void placasLlevanASusPantallasDeCodigoEsquemaYSketch() {
        Seleccion seleccion = Robolectric.buildActivity(Seleccion.class).setup().get();
        RecyclerView placas = seleccion.findViewById(R.id.listaPlacas);
        // Three board cards are laid out; the third is ESP32, with its own compatibility text and
        // picture.
        assertEquals(3, placas.getChildCount());
        View fila = placas.getChildAt(2);
        assertEquals("ESP32", ((TextView) fila.findViewById(R.id.txtNombrePlaca)).getText().toString());
        assertEquals(seleccion.getString(R.string.txtArrayCompatibleESP32), ((TextView) fila.findViewById(R.id.txtDescripcionPlaca)).getText().toString());
        assertEquals(R.drawable.esp32, shadowOf(((ImageView) fila.findViewById(R.id.imgPlaca)).getDrawable()).getCreatedFromResId());

        // The first card is the Arduino node and the second an ESP board. Each opens its own code
        // screen, whose buttons lead to the matching sketch viewer and wiring picture.
        placas.getChildAt(0).performClick();
        Arduino_Code arduino = siguiente(seleccion, Arduino_Code.class);
        arduino.findViewById(R.id.imgBtGitHub).performClick();
        siguiente(arduino, github_navigator.class);
        arduino.findViewById(R.id.imgFrizzing).performClick();
        ViewGroup contenido = siguiente(arduino, frizzing_schema.class).findViewById(android.R.id.content);
        // The wiring screen's content root is an ImageView that has a picture set.
        assertNotNull(((ImageView) contenido.getChildAt(0)).getDrawable());

        placas.getChildAt(1).performClick();
        esp_arduino_code esp = siguiente(seleccion, esp_arduino_code.class);
        esp.findViewById(R.id.imgBtGitHub_ESP).performClick();
        siguiente(esp, esp_github_navigation.class);
        esp.findViewById(R.id.imgFrizzing_ESP).performClick();
        siguiente(esp, esp_frizzing_schema.class);
        shadowOf(esp).clickMenuItem(android.R.id.home);
        assertTrue(esp.isFinishing());
    }

    /** Opens the screen without the storage permission, which the user then grants in the dialog. */
    private static void sketch(Class<? extends Activity> clase, int boton, String pagina, String fichero, int sketch, int asunto) throws Exception {
        // Denying first makes the screen request the permission on creation, so no copy exists
        // until the grant result is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity pantalla = Robolectric.buildActivity(clase).setup().get();
        // The shadow WebView records the last URL loaded, which is the sketch page the screen
        // opens on creation.
        assertEquals(pagina, shadowOf((WebView) pantalla.findViewById(R.id.webview)).getLastLoadedUrl());
        File copia = new File(pantalla.getExternalFilesDir(null), fichero);
        assertFalse(copia.exists());
        ShadowActivity.PermissionsRequest pedido = shadowOf(pantalla).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pedido.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request itself, so the result is delivered by hand. On a
        // grant, the raw resource is copied byte for byte into the app's external files directory.
        pantalla.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] esperado;
        try (InputStream raw = pantalla.getResources().openRawResource(sketch)) {
            esperado = raw.readAllBytes();
        }
        assertArrayEquals(esperado, Files.readAllBytes(copia.toPath()));

        pantalla.findViewById(boton).performClick();
        // The send button starts a chooser around a mail intent that attaches the copy as a file
        // Uri, with the screen's subject string and some body text.
        Intent selector = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(copia), correo.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(pantalla.getString(asunto), correo.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotNull(correo.getStringExtra(Intent.EXTRA_TEXT));

        // Back closes the viewer directly, without a dialog.
        pantalla.onBackPressed();
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void sketchesSeCopianYSeEnvianPorCorreoTrasElAnuncio() throws Exception {
        sketch(github_navigator.class, R.id.btnSendFileIno_normal,
                "https://github.com/example-user/MiReleWifi/blob/master/Mirelaywifi.ino", "mirelaywifi.ino", R.raw.mirelaywifi, R.string.textoAsunto_normal);
        sketch(esp_github_navigation.class, R.id.btnSendFileIno_ESP,
                "https://github.com/example-user/MiReleWifi/blob/master/MiReleWifi_esp.ino", "sketch_esp.ino", R.raw.sketch_esp, R.string.textoAsuntoESP);

        // Once granted, opening the screen copies the sketch at once.
        File copia = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mirelaywifi.ino");
        // The copy is deleted first, so its presence afterwards shows that the new start created
        // it, with the permission still granted from the second sketch call.
        assertTrue(copia.delete());
        Robolectric.buildActivity(github_navigator.class).setup();
        assertTrue(copia.exists());
    }

    @Test
    public void aboutLlevaAlCatalogoDeCincoPlacas() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.btnProductos).performClick();
        Productos productos = siguiente(about, Productos.class);
        RecyclerView placas = productos.findViewById(R.id.recycler_view_productos);
        // Five product cards are laid out; the fifth carries the DC controller name string.
        assertEquals(5, placas.getChildCount());
        assertEquals(productos.getString(R.string.txtWifiCotrollerDC),
                ((TextView) placas.getChildAt(4).findViewById(R.id.txtNombrePlacaVenta)).getText().toString());
        shadowOf(productos).clickMenuItem(android.R.id.home);
        assertTrue(productos.isFinishing());
    }
}
