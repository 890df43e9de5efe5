/*
 * Shows place search results in a RecyclerView, either a state alone or a colony and municipality
 * over a state. It runs in one of two modes fixed at construction: plain results or recent
 * searches. The host fills rows with addAll, each holder fills its views in bindView, and taps go
 * back through SQLResultsMCListener. In result mode the text follows the adapter-wide type and
 * property/offering enums. In recent mode each row uses the type and enums stored on its own
 * SQLPlaces, and a close icon lets the host remove an entry by position.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.SQLPlaces;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SQLResultsMCAdapter extends RecyclerView.Adapter<SQLResultsMCAdapter.SQLResultsMCViewHolder> {

    /**
     * Backing rows, replaced whole by addAll and read by position both when binding and when
     * handling clicks.
     */
    private List<SQLPlaces> list;
    private SQLResultsMCListener listener;
    /**
     * Result level used in result mode: 2 shows only the state name, and any other value shows
     * colony and municipality above the state. Row taps outside recent mode also pass this value
     * back.
     */
    private int type;
    private PropertyTypeEnum propertyTypeEnum;
    private OfferingTypeEnum offeringTypeEnum;
    /**
     * Set only through the five-argument constructor and never changed afterwards, so each adapter
     * instance keeps one mode for its whole life.
     */
    private boolean isRecentSearches =false;

    public SQLResultsMCAdapter(SQLResultsMCListener listener, int type,PropertyTypeEnum propertyTypeEnum, OfferingTypeEnum offeringTypeEnum) {
        this.list = new ArrayList<>();
        this.listener = listener;
        this.type = type;
        this.offeringTypeEnum = offeringTypeEnum;
        this.propertyTypeEnum = propertyTypeEnum;
    }

    public SQLResultsMCAdapter(SQLResultsMCListener listener, int type,PropertyTypeEnum propertyTypeEnum, OfferingTypeEnum offeringTypeEnum,boolean isRecentSearches) {
        this.list = new ArrayList<>();
        this.listener = listener;
        this.type = type;
        this.offeringTypeEnum = offeringTypeEnum;
        this.propertyTypeEnum = propertyTypeEnum;
        this.isRecentSearches = isRecentSearches;
    }

    /**
     * Takes effect only at the next bind, because no notify call is made here; the caller must
     * refresh the list to repaint rows already on screen.
     */
    public void setOfferingAndProperty(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum) {
        this.offeringTypeEnum = offeringTypeEnum;
        this.propertyTypeEnum = propertyTypeEnum;
    }

    @NonNull
    @Override
    public SQLResultsMCViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SQLResultsMCViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_search_cms, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SQLResultsMCViewHolder holder, int position) {
        holder.bindView(this.list.get(position));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Replaces rather than appends: the list is cleared first, a null argument leaves it empty,
     * and the whole list is redrawn.
     */
    public void addAll(List<SQLPlaces> items){
        this.list.clear();
        if(items != null ) this.list.addAll(items);
        this.notifyDataSetChanged();
    }

    public interface SQLResultsMCListener{
        void onCLickClose(int position);
        void onCLickRoot(SQLPlaces sqlResults,int type);
    }

    public class SQLResultsMCViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName,tvNameAll;
        private RelativeLayout llRoot;
        private TextView tvCountAndType;
        private ImageView ivClose ;
        public SQLResultsMCViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.ItemSearchBarPlace_tvName);
            tvNameAll = itemView.findViewById(R.id.ItemSearchBarPlace_tvNameAll);
            llRoot = itemView.findViewById(R.id.ItemSearchBarPlace_llRoot);
            tvCountAndType = itemView.findViewById(R.id.ItemSearchBarPlace_tvCountAndType);
            ivClose = itemView.findViewById(R.id.ItemSearchBarPlace_ivClose);
            llRoot.setOnClickListener(this);

        }


        public void bindView(SQLPlaces sqlPlaces){
            // Visibility and listener are both reset on every bind because holders are recycled.
            // Outside recent mode the icon is hidden and has no click listener, so onCLickClose
            // can only fire for recent searches.
            ivClose.setVisibility(isRecentSearches?View.VISIBLE: View.GONE);
            ivClose.setOnClickListener(isRecentSearches?this:null);

            if(isRecentSearches){

                // Recent entries may mix levels, so the layout choice reads the stored item's type
                // instead of the adapter's type field.
                if(sqlPlaces.getType() == 2){
                    tvName.setText(sqlPlaces.getState());
                    tvNameAll.setVisibility(View.GONE);
                }else{
                    // A null colony is dropped together with its trailing space. For example,
                    // colony Centro and municipality Puebla give Centro Puebla, while a null
                    // colony gives just Puebla.
                    tvName.setText((sqlPlaces.getColony() != null ? sqlPlaces.getColony() + " " : "") + sqlPlaces.getMunicipality());
                    tvNameAll.setText(sqlPlaces.getState());
                    tvNameAll.setVisibility(View.VISIBLE);
                }

                // The adapter's enums only decide whether the line is written; the words shown
                // come from the item's own enums, unlike result mode below.
                if(propertyTypeEnum != null && offeringTypeEnum != null){
                    tvCountAndType.setText(
                        sqlPlaces.getTotal()+
                        " "+
                        sqlPlaces.getPropertyTypeEnum().getDescription(tvCountAndType.getContext())+
                        " "+
                        sqlPlaces.getOfferingTypeEnum().getDescription(tvCountAndType.getContext())
                    );
                }

            }else{
                if(type == 2){

                    tvName.setText(sqlPlaces.getState());
                    tvNameAll.setVisibility(View.GONE);
                }else{
                    tvName.setText((sqlPlaces.getColony() != null ? sqlPlaces.getColony() + " " : "") + sqlPlaces.getMunicipality());
                    tvNameAll.setText(sqlPlaces.getState());
                    tvNameAll.setVisibility(View.VISIBLE);
                }

                // Count line, e.g. a total of 12 gives 12 followed by the property and offering
                // descriptions, joined by spaces. If either adapter enum is null, the field is not
                // written on this bind.
                if(propertyTypeEnum != null && offeringTypeEnum != null){
                    tvCountAndType.setText(
                            sqlPlaces.getTotal()+
                                    " "+
                                    propertyTypeEnum.getDescription(tvCountAndType.getContext())+
                                    " "+
                                    offeringTypeEnum.getDescription(tvCountAndType.getContext())
                    );
                }
            }


        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ItemSearchBarPlace_llRoot) {
                // In recent mode the item's own type is passed, otherwise the adapter's.
                listener.onCLickRoot(list.get(getAdapterPosition()),isRecentSearches?list.get(getAdapterPosition()).getType():type);
            } else if (id == R.id.ItemSearchBarPlace_ivClose) {
                listener.onCLickClose(getAdapterPosition());
            }
        }
    }

}
