/*
 * Spinner adapter for animation choices, where each list entry holds a display label and a tag
 * value joined by "___". The collapsed view and the drop-down rows both come from one helper,
 * which inflates a new row and styles it the same way each time.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.util.LogMessages;

import java.util.List;

public class AnimationTabArrayAdapter extends ArrayAdapter<String> implements LogMessages {

    private final int mResource;
    private final LayoutInflater mInflater;
    private final List<String> items;


    public AnimationTabArrayAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<String> items) {
        super(context, resource, 0, items);
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, parent);
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, parent);
    }

    /**
     * A new row is inflated on every call because the recycled convertView is never passed in. For
     * an entry "Fade___fade", the text shows "Fade" and the tag holds "fade". An entry without
     * "___" makes index 1 throw ArrayIndexOutOfBoundsException.
     */
    private View createItemView(int position, ViewGroup parent) {
        View view = mInflater.inflate(mResource, parent, false);

        TextView textView = view.findViewById(R.id.animation_tab_spinner_text_view);
        textView.setText(items.get(position).split("___")[0]);
        textView.setTag(items.get(position).split("___")[1]);
        textView.setGravity(Gravity.START);
        textView.setPadding(5, 5, 5, 5);
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);

        return view;
    }

}
