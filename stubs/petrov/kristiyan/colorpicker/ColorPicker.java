// Small working replacement for the colour picker library petrov.kristiyan.colorpicker, which is
// not served here; written from the app's own calls. A dialog shows the palette in rows of the given
// number of columns; the chosen colour's position and value go to OnChooseColorListener.onChooseColor,
// and cancelling calls onCancel.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private OnChooseColorListener listener;
    private ArrayList<String> colors = new ArrayList<>();
    private String title;
    private int columns = 5;
    private int tickColor = Color.WHITE;
    private int defaultColor;
    private boolean defaultButtonsDisabled;
    private int chosen = -1;
    private TextView[] swatches;
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Without the OK and Cancel buttons a tap on a colour chooses it at once.
     */
    public ColorPicker disableDefaultButtons(boolean disable) {
        this.defaultButtonsDisabled = disable;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setColorButtonTickColor(int color) {
        this.tickColor = color;
        return this;
    }

    /**
     * Marks the palette's entry of this colour as chosen when the dialog opens.
     */
    public ColorPicker setDefaultColorButton(int color) {
        this.defaultColor = color;
        return this;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        // A dark ground between the swatches shows light colours and the chosen swatch's edge.
        grid.setBackgroundColor(Color.DKGRAY);
        int gap = (int) density;
        LinearLayout row = null;
        swatches = new TextView[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            }
            final int position = i;
            TextView swatch = new TextView(activity);
            swatch.setBackgroundColor(Color.parseColor(colors.get(i)));
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(tickColor);
            swatch.setOnClickListener(v -> choose(position));
            swatches[i] = swatch;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(gap, gap, gap, gap);
            row.addView(swatch, params);
            if (Color.parseColor(colors.get(i)) == defaultColor && chosen < 0) {
                mark(i);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(grid)
                .setOnCancelListener(d -> listener.onCancel());
        if (!defaultButtonsDisabled) {
            builder.setPositiveButton("OK", (d, which) -> {
                if (chosen >= 0) {
                    listener.onChooseColor(chosen, Color.parseColor(colors.get(chosen)));
                }
            });
            builder.setNegativeButton("Cancel", (d, which) -> listener.onCancel());
        }
        dialog = builder.show();
    }

    private void choose(int position) {
        mark(position);
        if (defaultButtonsDisabled) {
            dialog.dismiss();
            listener.onChooseColor(position, Color.parseColor(colors.get(position)));
        }
    }

    /**
     * The chosen colour shows a tick and stands smaller than the others.
     */
    private void mark(int position) {
        if (chosen >= 0) {
            swatches[chosen].setText("");
            swatches[chosen].setScaleX(1f);
            swatches[chosen].setScaleY(1f);
        }
        chosen = position;
        swatches[position].setText("\u2713");
        swatches[position].setScaleX(0.8f);
        swatches[position].setScaleY(0.8f);
    }
}
