/*
 * Abstract RecyclerView adapter base that ItemAdapter extends; it holds a private
 * SparseBooleanArray, an int-to-boolean map, and a log tag.
 */
package org.belnodex.vpn.custom;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final static String TAG = SelectionAdapter.class.getSimpleName();

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

}
