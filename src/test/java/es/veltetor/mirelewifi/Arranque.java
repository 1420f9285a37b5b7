/*
 * Builds the activity from the launcher intent the package manager resolves for this package, then
 * walks and prints its view tree with imprimir. It draws the window into an ARGB bitmap and paints
 * a dialog that is still showing over the centre. The same walk and drawing are reused for that
 * dialog before the PNG is written.
 */
package es.veltetor.mirelewifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: opens the manifest's launcher activity as Android would, prints what its
 * screen shows (texts, list rows, an open dialog) and writes a picture of it to
 * target/pantalla.png. Run: mvn -q test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false -Dsalida.a.fichero=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        // asSubclass throws ClassCastException straight away if the launcher class is not an
        // Activity.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the window has
        // been measured and laid out and has a size to draw.
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();

        View pantalla = actividad.getWindow().getDecorView();
        System.out.println("== " + clase.getSimpleName());
        imprimir(pantalla);
        // The bitmap takes the decor view's size after layout; a zero width or height would make
        // createBitmap throw.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        pantalla.draw(lienzo);

        // Only the latest dialog is checked, so if several were opened only the last one is
        // printed and drawn.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            View vista = dialogo.getWindow().getDecorView();
            System.out.println("== dialog open");
            imprimir(vista);
            // The dialog has its own window and its own size. Moving the canvas by half the size
            // difference centres it: a 1080x1920 screen and an 800x600 dialog give an offset of
            // 140, 660.
            lienzo.translate((pantalla.getWidth() - vista.getWidth()) / 2f, (pantalla.getHeight() - vista.getHeight()) / 2f);
            vista.draw(lienzo);
        }
        File archivo = new File("target/pantalla.png");
        // try-with-resources closes the file even if compress fails; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("== picture: " + archivo.getAbsolutePath());
    }

    private static void imprimir(View vista) {
        // isShown also checks every ancestor, so a hidden view and everything under it are
        // skipped.
        if (!vista.isShown()) {
            return;
        }
        // This drawing has no frame clock to run animations: the hints are drawn as their fade-in
        // ends, fully shown.
        vista.clearAnimation();
        // Only the rows the RecyclerView has laid out count as children, not the adapter's full
        // item count.
        if (vista instanceof RecyclerView) {
            System.out.println("[list: " + ((RecyclerView) vista).getChildCount() + " rows]");
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println(vista.getClass().getSimpleName() + ": " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
