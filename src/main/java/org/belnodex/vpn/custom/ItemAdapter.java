/*
 * Generic list adapter that keeps the caller's item list, inflates every row from one layout id
 * and gives rows a holder that forwards taps to an optional click listener as a position.
 * Subclasses still supply onCreateViewHolder and onBindViewHolder, building rows with
 * inflateLayout and reading data with getItem.
 */
package org.belnodex.vpn.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ItemAdapter<T extends ItemAdapter.ItemViewHolder, DT> extends SelectionAdapter<T> {
    private List<DT> items;
    private Context context;
    private int layoutId;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    private boolean selectable = true;


    public ItemAdapter(Context context, List<DT> items, int layoutId) {
        // The list is stored by reference, so the caller's later adds or removes change
        // getItemCount; RecyclerView still needs a notify call to redraw.
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public final Context getContext() {
        return context;
    }

    public final View inflateLayout(ViewGroup parent) {
        // Using the parent's context with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    public final void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public final DT getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to size minus one.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Item View Holder
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        protected Context context;
        protected View rootView;

        public ItemViewHolder(Context context, final View itemView) {
            super(itemView);

            this.context = context;
            this.rootView = itemView;

            // The holder is its own click and long-click listener, so every row built from it
            // reports taps without extra wiring.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // getLayoutPosition gives the position as last laid out; if no listener is set, the
            // tap is ignored.
            final int position = getLayoutPosition();
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            getLayoutPosition();
            if (longClickListener != null) {
                // the long-click listener declares no callback
            }

            return true;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Listeners
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
    }
}
