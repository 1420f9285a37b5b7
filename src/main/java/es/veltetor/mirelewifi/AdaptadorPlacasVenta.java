/*
 * Binds two parallel lists to cards inflated from placa_venta_cardview: names and drawable ids.
 * The row count is the number of names, so the image list must be at least as long. The cards
 * react to no clicks.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of Productos: name and picture of each board for sale.
 */
public class AdaptadorPlacasVenta extends RecyclerView.Adapter<AdaptadorPlacasVenta.MyHolder> {

    private Context context;
    private List<String> nombres;
    private List<Integer> imagenes;

    public AdaptadorPlacasVenta(Context context, List<String> nombres, List<Integer> imagenes) {
        this.context = context;
        this.nombres = nombres;
        this.imagenes = imagenes;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself; the parent only
        // supplies the layout params.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.placa_venta_cardview, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.txtNombrePlacaVenta.setText(nombres.get(position));
        // The Integer is unboxed into a resource id, so a null entry throws here.
        holder.imgPlacaVenta.setImageResource(imagenes.get(position));
    }

    @Override
    public int getItemCount() {
        return nombres.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtNombrePlacaVenta;
        ImageView imgPlacaVenta;

        MyHolder(View itemView) {
            super(itemView);
            txtNombrePlacaVenta = itemView.findViewById(R.id.txtNombrePlacaVenta);
            imgPlacaVenta = itemView.findViewById(R.id.imgPlacaVenta);
        }
    }
}
