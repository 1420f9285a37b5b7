/*
 * Starts Inicial in a fresh Robolectric application whose relay table has no rows. The first test
 * checks the empty-list hints and the first tutorial dialog. The second checks that the EXIT extra
 * makes the activity finish during setup.
 */
package es.veltetor.mirelewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InicialTest {

    @Test
    public void arrancaConBaseVaciaMuestraPistasYTutorial() {
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();

        assertEquals(View.VISIBLE, inicial.findViewById(R.id.txtAnadirRele).getVisibility());
        assertEquals(View.VISIBLE, inicial.findViewById(R.id.imgMasInfoVerde).getVisibility());
        RecyclerView lista = inicial.findViewById(R.id.listaReles);
        assertEquals(0, lista.getChildCount());
        // The tutorial is the latest dialog shown. Its first picture is the English one because
        // Robolectric's default qualifiers use an English locale.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        ImageView imagen = dialogo.findViewById(R.id.img01);
        assertEquals(R.drawable.tuto_01_en, shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void conExitSeCierra() {
        Intent salir = new Intent(RuntimeEnvironment.getApplication(), Inicial.class).putExtra("EXIT", true);
        // isFinishing reports that finish() was called while the activity was being set up, before
        // it is destroyed.
        assertTrue(Robolectric.buildActivity(Inicial.class, salir).setup().get().isFinishing());
    }
}
