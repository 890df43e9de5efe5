/*
 * Lists named results with their totals as a filterable list where a tap picks one row. addAll
 * stores the rows twice: list is what is shown, and listCopy is the unfiltered master that
 * FilterState searches. publishResults rewrites only list. Both lists hold the same SQLResults
 * objects, and selecting a row flips a flag on that object, so a selection survives filtering. A
 * tap also records the row in itemSelected for the host to read.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

    private List<SQLResults> list;
    private StateListener listener;
    private List<SQLResults> listCopy;
    /**
     * The last row picked by a tap. It is set only in the holder's onClick, not by
     * selecteItemToggle, and addAll does not clear it.
     */
    private SQLResults itemSelected;
    private FilterState filter;

    /**
     * Created lazily and then reused, so every call returns the same FilterState.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new FilterState();
        }
        return filter;
    }

    public StateAdapter(StateListener listener) {
        this.list = new ArrayList<>();
        this.listCopy = new ArrayList<>();
        this.listener = listener;

    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_search_bar_state,parent,false));
    }

    public SQLResults getItemSelected() {
        return itemSelected;
    }

    @Override
    public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
        holder.bindView(this.list.get(position) );
    }

    /**
     * Clears every selection except rows flagged isMunicipalityAndColony, then flips the chosen
     * row, so a second call on the same row unselects it. position indexes the currently filtered
     * list.
     */
    public void selecteItemToggle(int position) {
        for (SQLResults item : this.list) {
            if (!item.isMunicipalityAndColony()) {
                item.setSelected(false);
            }
        }
        this.list.get(position).toggleSelected();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return  this.list.size();
    }

    public void addAll(List<SQLResults> items){
        this.list.clear();
        this.listCopy.clear();
        // A null argument leaves both lists empty and returns before any notify call.
        if(items == null ) return ;
        this.list.addAll(items);
        // listCopy gets the same element references as list, so selection flags set on shown rows
        // are also seen by the filter.
        this.listCopy.addAll(new ArrayList<>(this.list));
        this.notifyDataSetChanged();
    }

    public SQLResults getItem(int position){
        return this.list.get(position);
    }
    public interface StateListener {
        void onClickItemState(SQLResults results, int position);
    }

    public class StateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private LinearLayout llRoot;
        private ImageView ivClose ;
        private LinearLayout llRootClick,llRootContent;
        public StateViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.ItemSearchState_tvName);
            llRoot = itemView.findViewById(R.id.ItemSearchState_llRoot);
            ivClose = itemView.findViewById(R.id.ItemSearchState_ivClose);
            llRootClick = itemView.findViewById(R.id.ItemSearchState_llRootClick);
            llRootContent = itemView.findViewById(R.id.ItemSearchState_llRootContent);
        }
        public void bindView(SQLResults sqlResults){
            llRootContent.setVisibility(View.VISIBLE);
            this.tvName.setText(sqlResults.getName()+" - ("+sqlResults.getTotal().toString()+")" );

            // A selected row shows the close icon and has no tap listener, so tapping it again
            // does not unselect it. The listener is reset on every bind because holders are
            // recycled.
            if(sqlResults.isSelected()){
                this.ivClose.setVisibility(View.VISIBLE);
                this.llRootClick.setOnClickListener(null);
            }else{
                this.ivClose.setVisibility(View.GONE);
                this.llRootClick.setOnClickListener(this);
            }



        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ItemSearchState_llRootClick) {
                // Unselects every row currently shown, then selects the tapped one, so at most one
                // shown row stays selected after a tap.
                for (SQLResults state : StateAdapter.this.list) {
                    if (state.isSelected()) {
                        state.toggleSelected();
                    }
                }
                StateAdapter.this.list.get(getAdapterPosition()).toggleSelected();
                itemSelected = StateAdapter.this.list.get(getAdapterPosition());
                StateAdapter.this.notifyDataSetChanged();
            }
        }

    }

    public class FilterState extends Filter {

        /**
         * Per Filter's contract this runs off the UI thread and only reads listCopy;
         * publishResults, on the UI thread, is the only step that changes list.
         */
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full master list.
            if(charSequence == null || charSequence.length() <= 0){
                results.count = StateAdapter.this.listCopy.size();
                results.values = StateAdapter.this.listCopy;
            }else{
                List<SQLResults> listAux = new ArrayList<>();
                for (SQLResults item : StateAdapter.this.listCopy) {
                    // Case-insensitive substring match on the name, e.g. the query ja matches
                    // Jalisco. Title rows and selected rows are always kept, so headers and the
                    // current choice stay visible.
                    if (item.getName().toLowerCase().contains(charSequence.toString().toLowerCase()) || item.isTitle() || item.isSelected()) {
                        listAux.add(item);
                    }
                }
                results.count = listAux.size();
                results.values = listAux;
            }
            return  results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {

            StateAdapter.this.list.clear();
            // list is cleared and refilled in place, so it stays a separate object from listCopy
            // even when an empty query hands back listCopy itself.
            if(filterResults.values != null)StateAdapter.this.list.addAll(new ArrayList<>((ArrayList<SQLResults>) filterResults.values ));
            StateAdapter.this.notifyDataSetChanged();
        }
    }
}
