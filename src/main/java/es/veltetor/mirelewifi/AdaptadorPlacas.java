/*
 * Binds three parallel lists to cards inflated from placa_cardview: names, drawable ids and
 * descriptions, one card per name. Each holder sets its click listener once, at creation. The
 * listener looks the name up by adapter position at click time, so a recycled card opens the
 * screen for the board it shows now. A name equal to the Arduino node string resource picks
 * Arduino_Code, and every other name picks esp_arduino_code.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of Seleccion: name, picture and compatibility text of each board. Tapping the Arduino node
 * opens Arduino_Code; the ESP boards open esp_arduino_code.
 */
public class AdaptadorPlacas extends RecyclerView.Adapter<AdaptadorPlacas.MyHolder> {

    private Context context;
    private List<String> nombres;
    private List<Integer> imagenes;
    private List<String> descripciones;

    /**
     * The lists are read index by index, and getItemCount counts only nombres, so imagenes and
     * descripciones must be at least as long as nombres.
     */
    public AdaptadorPlacas(Context context, List<String> nombres, List<Integer> imagenes, List<String> descripciones) {
        this.context = context;
        this.nombres = nombres;
        this.imagenes = imagenes;
        this.descripciones = descripciones;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself; the parent only
        // supplies the layout params.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.placa_cardview, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.txtNombrePlaca.setText(nombres.get(position));
        holder.imgPlaca.setImageResource(imagenes.get(position));
        holder.txtDescripcionPlaca.setText(descripciones.get(position));
    }

    @Override
    public int getItemCount() {
        return nombres.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtNombrePlaca, txtDescripcionPlaca;
        ImageView imgPlaca;

        MyHolder(View itemView) {
            super(itemView);
            txtNombrePlaca = itemView.findViewById(R.id.txtNombrePlaca);
            imgPlaca = itemView.findViewById(R.id.imgPlaca);
            txtDescripcionPlaca = itemView.findViewById(R.id.txtDescripcionPlaca);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nombre = nombres.get(getAdapterPosition());
                    Class<?> pantalla = nombre.equals(context.getString(R.string.txtArduinoNode)) ? Arduino_Code.class : esp_arduino_code.class;
                    context.startActivity(new Intent(context, pantalla));
                }
            });
        }
    }
}
