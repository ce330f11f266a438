/*
 * Lists fonts as sample rows, each showing the text Hello in its own typeface, and reports taps
 * through OnFontClickListener. Each bind writes the row's label into the global AppState.fontName.
 * It then loads the typeface from the app assets, using that label in lower case plus .ttf; for
 * example, the label Script reads script.ttf.
 */
package com.car.photoeditorframes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.model.Label;
import com.car.photoeditorframes.util.AppState;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Label> fonts = new ArrayList<>();
    public OnFontClickListener listener;

    public final class FontViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_font_name);
        }
    }

    public interface OnFontClickListener {
        void onItemClick(int position);
    }

    public FontAdapter(Context context, ArrayList<Label> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        fontViewHolder.nameView.setOnClickListener(new FontClickListener(this, position));

        // After binding, AppState.fontName holds the label of the last row bound, which need not
        // be the row tapped.
        AppState.fontName = fonts.get(position).label;

        // Row height is 9% of the screen height in pixels, e.g. 1920 gives 172.8, truncated to
        // 172.
        int height = (int) (0.09 * context.getResources().getDisplayMetrics().heightPixels);

        fontViewHolder.itemView.getLayoutParams().height = height;

        // A new Typeface is created from the assets on every bind; none is kept between binds.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), AppState.fontName.toLowerCase() + ".ttf");
        fontViewHolder.nameView.setText("Hello");
        fontViewHolder.nameView.setTypeface(tf);
    }

    @Override
    public final int getItemCount() {
        return fonts.size();
    }
}
