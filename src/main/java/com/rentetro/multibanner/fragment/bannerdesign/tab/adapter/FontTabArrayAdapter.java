/*
 * Spinner adapter that lists font files from the app's user_fonts assets and draws each entry in
 * its own typeface. One helper inflates every row, collapsed or dropped down. It sets the full
 * file name as text, loads the matching asset font from that text, and then trims the visible
 * label while the tag keeps the full name.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class FontTabArrayAdapter extends ArrayAdapter<String> implements LogMessages {

    private final Activity mActivity;
    private final int mResource;
    private final LayoutInflater mInflater;
    private final List<String> items;


    public FontTabArrayAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<String> items) {
        super(context, resource, 0, items);
        mActivity = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, parent);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, parent);
    }

    private View createItemView(int position, ViewGroup parent) {
        View view = mInflater.inflate(mResource, parent, false);
        TextView mFontTabSpinnerTextView = view.findViewById(R.id.font_tab_spinner_text_view);
        mFontTabSpinnerTextView.setText(items.get(position));
        // The tag keeps the full file name, extension included, even after the visible text is
        // trimmed below.
        mFontTabSpinnerTextView.setTag(items.get(position));

        // This must run before the label is trimmed, because the asset path is built from the full
        // text. For example, "Roboto.ttf" loads user_fonts/Roboto.ttf, but after trimming the
        // extension would be gone.
        setCustomFont(mActivity, mFontTabSpinnerTextView.getText().toString(), mFontTabSpinnerTextView);

        // Show the font file name without its extension
        mFontTabSpinnerTextView.setText(mFontTabSpinnerTextView.getText().toString().split("\\.", 2)[0]);
        mFontTabSpinnerTextView.setGravity(Gravity.START);
        mFontTabSpinnerTextView.setPadding(5, 5, 5, 5);
        mFontTabSpinnerTextView.setTextSize(20);
        mFontTabSpinnerTextView.setTextColor(Color.BLACK);
        return view;
    }

    /**
     * Any failure to load, such as a missing asset, is caught and logged through showLog. The view
     * keeps its default typeface, so one bad file does not stop the row from rendering.
     */
    private void setCustomFont(Context context, String ttfFont, TextView view) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "user_fonts/" + ttfFont);
            view.setTypeface(tf);
        } catch (Exception e) {
            showLog("Unable to load typeface: " + e.getMessage());
        }
    }
}
