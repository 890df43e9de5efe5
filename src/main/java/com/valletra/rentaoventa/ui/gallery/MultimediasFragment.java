/*
 * Shows one media list page. Its type comes from the arguments and its adapter from the host
 * activity through MultimediasFragmentListener. A type-specific empty message appears when the
 * list has no items. A new adapter is requested each time the view is created.
 */
package com.valletra.rentaoventa.ui.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;

public class MultimediasFragment extends Fragment {


    private static final String TYPE_KEY = "TYPE_KEY";
    private RecyclerView rvList;
    private TextView tvEmptyList;
    private MultimediasFragmentListener listener;

    private int type;

    /**
     * The type goes into the arguments so it survives the fragment being recreated.
     */
    public static MultimediasFragment newInstance(int type) {
        MultimediasFragment fragment = new MultimediasFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multimedias, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setUpView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement MultimediasFragmentListener, or this cast throws
        // ClassCastException.
        listener = (MultimediasFragmentListener) getActivity();
    }

    private void setUpView(View view) {


        type = getArguments().getInt(TYPE_KEY);
        rvList = view.findViewById(R.id.Multimedias_rvList);
        tvEmptyList = view.findViewById(R.id.Multimedias_tvEmptyListMessage);

        // A type outside 0 to 2 keeps the layout's default text.
        switch (type) {
            case 0:
                tvEmptyList.setText(R.string.photo_list_empty);
                break;

            case 1:
                tvEmptyList.setText(R.string.sphere_list_empty);
                break;
            case 2:
                tvEmptyList.setText(R.string.video_list_empty);
                break;
        }
        rvList.setAdapter(listener.getAdapter(getArguments().getInt(TYPE_KEY)));
        // The message starts visible only when the newly set adapter has no items.
        tvEmptyList.setVisibility(rvList.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * This needs the view to exist, because tvEmptyList is set in setUpView; the pager adapter
     * checks for a created view before calling it.
     */
    public void showEmptyListMessage(boolean show) {

        tvEmptyList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface MultimediasFragmentListener {
        RecyclerView.Adapter getAdapter(int type);

    }
}
