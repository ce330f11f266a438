/*
 * Lets the user type a caption, choose its font and colour, and turn it into a bitmap sticker that
 * other screens read through AppState. Tapping a font in the grid loads the matching .ttf asset
 * into the text box and records its name. The colour button assembles a colour picker dialog by
 * setting the builder's fields directly, and applies the chosen colour on OK. Done renders the
 * text into a bitmap and stores it in AppState with the text, colour and flags; it then either
 * just finishes (when AppState.textMode is set) or opens MainActivity. When
 * AppState.hasPendingText is set, onCreate restores the previous text, font and colour once.
 */
package com.car.photoeditorframes.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.adapter.FontAdapter;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.model.Label;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.Utils;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.builder.PositiveButtonClickListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FontActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * True from onResume until onStop or onDestroy.
     */
    private boolean visible;
    private Toolbar toolbar;
    private LinearLayout colorLayout;
    private ImageView colorButton, doneButton, moreButton;
    private RecyclerView fontList;
    private EditText textInput;
    private FontAdapter fontAdapter;
    /**
     * Built from fontNames in the same order, so adapter positions index fontNames directly.
     */
    private ArrayList<Label> fonts = new ArrayList<>();
    AdView adView;

    /**
     * Each name, lowercased and given a ".ttf" suffix, is the asset file loaded for that entry;
     * for example "C" loads "c.ttf".
     */
    private String fontNames[] =
            {
                    "1", "6", "ardina_script", "beyondwonderland", "C", "coventry_garden_nf", "font3", "font6", "font10", "font16",
                    "font20", "g", "h", "h2", "h3", "h6", "h7", "h8", "h15", "h18", "h19", "h20", "m", "o", "saman",
                    "variane", "youmurdererbb"
            };

    // render text
    private static Bitmap renderTextBitmap(Context context, String text, int color, Typeface typeface)
    {
        // Renders off-screen. The row_bitmap layout is inflated without a parent and filled with
        // the text. It is then measured with no size limit, laid out at its measured size and
        // drawn onto a new ARGB_8888 bitmap of that size.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textView = inflater.inflate(com.car.photoeditorframes.R.layout.row_bitmap, null);
        TextView label = (TextView) textView.findViewById(com.car.photoeditorframes.R.id.tv_custom_text1);

        // Breaks the text into lines of 50 characters. With 120 characters: m=0 sets chars 0 to
        // 50; m=50 (50 ≤ 70) appends a newline and chars 50 to 100; m=100 (100 > 70) appends a
        // newline and chars 100 to 120. That gives lines of 50, 50 and 20. Text under 50
        // characters is set in one piece, and empty text skips the loop, so setText is never
        // called.
        for (int m = 0; m < text.length(); m += 50)
        {
            if (text.length() >= 50)
            {
                if (m <= text.length() - 50)
                {
                    if (m == 0) {
                        label.setText(text.substring(0, 50));
                    } else {
                        label.append("\n");
                        label.append(text.substring(m, m + 50));
                    }
                }
                else
                {
                    label.append("\n");
                    label.append(text.substring(m, text.length()));
                }
            }
            else
            {
                label.setText(text);
            }
        }

        label.setTextColor(color);
        label.setTypeface(typeface);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED specs let the view take its natural size, so the width follows the longest
        // line.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // Bitmap.createBitmap throws IllegalArgumentException if the measured width or height is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(bitmap);
        textView.draw(textCanvas);
        return bitmap;
    }

    private void initFontList()
    {
        // Cleared first so calling this again does not duplicate the list.
        fonts.clear();

        for (int i = 0; i < fontNames.length; i++)
        {
            Label label = new Label();
            label.label = fontNames[i];
            fonts.add(label);
        }

        fontAdapter = new FontAdapter(this, fonts);
        fontList.setAdapter(fontAdapter);
        // The click position indexes fontNames because fonts was built from it in the same order.
        fontAdapter.listener = new FontAdapter.OnFontClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Stored lowercase and without the extension; onCreate adds ".ttf" again when
                // restoring. Typeface.createFromAsset throws if no asset of that name exists.
                AppState.fontName = fontNames[position].toLowerCase();
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontNames[position].toLowerCase() + ".ttf");
                textInput.setTypeface(myTypeface);
            }
        };
    }

    @Override
    public void onBackPressed()
    {
        // In text mode the pending text and sticker are discarded and the activity simply closes;
        // otherwise MainActivity is started. Either way the activity finishes with a slide-back
        // animation.
        super.onBackPressed();

        if (AppState.textMode)
        {
            AppState.textValue = "";
            AppState.textMode = false;
            AppState.selectedSticker = null;
        }
        else
        {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        overridePendingTransition(com.car.photoeditorframes.R.anim.left_in, com.car.photoeditorframes.R.anim.right_out);
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by comparing the clicked view with the three buttons wired in onCreate; any
        // other view does nothing.
        if (view == colorButton)
        {
            // The dialog is assembled step by step on the builder's fields. First the wheel is
            // configured and seeded. Then the lightness slider, alpha slider, hex input and
            // preview are added to pickerContainer when their flags are on. Only then is the
            // dialog created and shown.
            ColorPickerDialogBuilder colorPicker = new ColorPickerDialogBuilder(FontActivity.this);
            colorPicker.builder.setTitle("Choose color");
            // Select a preset renderer
            ColorWheelRenderer presetRenderer = ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
            colorPicker.colorPickerView.setRenderer(presetRenderer);
            colorPicker.colorPickerView.setDensity(12);
            Object shadow = new Object()
            {
            };
            colorPicker.colorPickerView.colorSelectedListeners.add(shadow);
            // On OK, applies the chosen colour to the text box and to AppState.textColor. Cancel
            // does nothing, so the previous colour stays.
            ColorPickerClickListener listener = new ColorPickerClickListener()
            {
                @Override
                public void onClick(int color)
                {
                    textInput.setTextColor(color);
                    AppState.textColor = color;
                    Log.e("TAG", "selected Color :" + AppState.textColor);
                }
            };

            colorPicker.builder.setPositiveButton("ok", new PositiveButtonClickListener(colorPicker, listener));//add ok and cancel buttons
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    //used to handle on button click
                }
            };
            colorPicker.builder.setNegativeButton("cancel", cancelListener);
            //show dialog and intialize new alert dialog and color picker view
            Context context = colorPicker.builder.getContext();
            ColorPickerView pickerView = colorPicker.colorPickerView;
            Integer[] initialColors = colorPicker.initialColor;
            // The preset colour at the chosen index seeds the picker; a null entry falls back to
            // opaque white.
            int selectedIndex = ColorPickerDialogBuilder.getStartOffset(colorPicker.initialColor);
            pickerView.initialColors = initialColors;
            pickerView.colorSelection = selectedIndex;
            Integer selectedColor = pickerView.initialColors[pickerView.colorSelection];
            pickerView.setColor(selectedColor == null ? Color.WHITE : selectedColor, true);
            // lightness slider
            if (colorPicker.isLightnessSliderEnabled)
            {
                // Both sliders start at the builder's start colour so they agree with the wheel.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ColorPickerDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
                colorPicker.lightnessSlider = new LightnessSlider(context);
                colorPicker.lightnessSlider.setLayoutParams(params);
                colorPicker.pickerContainer.addView(colorPicker.lightnessSlider);
                colorPicker.colorPickerView.setLightnessSlider(colorPicker.lightnessSlider);
                colorPicker.lightnessSlider.setColor(ColorPickerDialogBuilder.getStartColor(colorPicker.initialColor));
            }
            // alpha slider
            if (colorPicker.isAlphaSliderEnabled)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ColorPickerDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
                colorPicker.alphaSlider = new AlphaSlider(context);
                colorPicker.alphaSlider.setLayoutParams(params);
                colorPicker.pickerContainer.addView(colorPicker.alphaSlider);
                colorPicker.colorPickerView.setAlphaSlider(colorPicker.alphaSlider);
                colorPicker.alphaSlider.setColor(ColorPickerDialogBuilder.getStartColor(colorPicker.initialColor));
            }
            // color code input
            if (colorPicker.isColorEditEnabled)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                colorPicker.colorEdit = (EditText) View.inflate(context, com.flask.colorpicker.R.layout.picker_edit, null);
                colorPicker.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                colorPicker.colorEdit.setSingleLine();
                colorPicker.colorEdit.setVisibility(View.GONE);
                // 9 leaves room for two more hex digits than 7, the alpha pair.
                int maxLength = colorPicker.isAlphaSliderEnabled ? 9 : 7;
                // setFilters replaces the whole array, so this call supersedes the AllCaps-only
                // filter set above and adds the length limit.
                colorPicker.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});
                colorPicker.pickerContainer.addView(colorPicker.colorEdit, params);
                colorPicker.colorEdit.setText(Utils.getHexString(ColorPickerDialogBuilder.getStartColor(colorPicker.initialColor), colorPicker.isAlphaSliderEnabled));
                colorPicker.colorPickerView.setColorEdit(colorPicker.colorEdit);
            }
            // color preview
            if (colorPicker.isPreviewEnabled)
            {
                colorPicker.colorPreview = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_preview, null);
                colorPicker.colorPreview.setVisibility(View.GONE);
                colorPicker.pickerContainer.addView(colorPicker.colorPreview);
                if (colorPicker.initialColor.length == 0)
                {
                    ((ImageView) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null)).setImageDrawable(new ColorDrawable(Color.WHITE));
                }
                else
                {
                    // Adds one swatch per initial colour, stopping at the array end, at
                    // pickerCount or at the first null entry. For example, {red, blue, null,
                    // green} with pickerCount 5 gives two swatches.
                    for (int i = 0; i < colorPicker.initialColor.length && i < colorPicker.pickerCount && colorPicker.initialColor[i] != null; i++)
                    {
                        LinearLayout layout = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null);
                        ((ImageView) layout.findViewById(com.flask.colorpicker.R.id.image_preview))
                                .setImageDrawable(new ColorDrawable(colorPicker.initialColor[i]));
                        colorPicker.colorPreview.addView(layout);
                    }
                }
                colorPicker.colorPreview.setVisibility(View.VISIBLE);
                // Given the same start offset as the wheel, so the preview highlights the matching
                // slot.
                colorPicker.colorPickerView.setColorPreview(colorPicker.colorPreview, ColorPickerDialogBuilder.getStartOffset(colorPicker.initialColor));
            }
            colorPicker.builder.create().show();
        }
        else if (view == doneButton)
        {
            // Only an empty string is refused; whitespace-only text passes and is rendered.
            if (textInput.getText().toString().equals(""))
            {
                Toast.makeText(this, "Add text", Toast.LENGTH_SHORT).show();
                return;
            }
            // hasPendingText makes the next onCreate of this activity restore the entry.
            AppState.stickerPending = 1;
            AppState.hasPendingText = true;
            // Taken from the text box so it is correct even if the colour picker was never used.
            AppState.textColor = textInput.getCurrentTextColor();

            // In text mode this screen returns to whatever opened it just by finishing; otherwise
            // a new MainActivity is started. Both branches store the same text and rendered
            // sticker.
            if (AppState.textMode)
            {
                AppState.textMode = false;
                AppState.itemType = "Text";
                AppState.textMode = false;
                AppState.textValue = textInput.getText().toString();
                Bitmap bitmap = renderTextBitmap(getApplicationContext(), textInput.getText().toString(), textInput.getCurrentTextColor(), textInput.getTypeface());
                AppState.selectedSticker = new BitmapDrawable(getResources(), bitmap);
                overridePendingTransition(com.car.photoeditorframes.R.anim.right_in, com.car.photoeditorframes.R.anim.left_out);
                finish();
            }
            else
            {
                AppState.itemType = "Text";
                AppState.textValue = textInput.getText().toString();
                Bitmap bitmap = renderTextBitmap(getApplicationContext(), textInput.getText().toString(), textInput.getCurrentTextColor(), textInput.getTypeface());
                AppState.selectedSticker = new BitmapDrawable(getResources(), bitmap);
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(com.car.photoeditorframes.R.anim.right_in, com.car.photoeditorframes.R.anim.left_out);
                finish();
            }
        }
        else if (view == moreButton)
        {
            // Leaves without touching AppState, so nothing is stored.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.car.photoeditorframes.R.layout.activity_font);

        try {
            adView = (AdView) findViewById(R.id.adView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAA12DC21F528DB96F58BC191A31B40A")
                    .addTestDevice("5C32C489C9B4B5D3C7FC9D552B5293FC")
                    .addTestDevice("6E208D529DFBDE3E3E98F0E51EBB0758")
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public final void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public final void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        textInput = (EditText) findViewById(com.car.photoeditorframes.R.id.et_text);
        toolbar = (Toolbar) findViewById(com.car.photoeditorframes.R.id.toolbar_top);
        colorLayout = (LinearLayout) findViewById(com.car.photoeditorframes.R.id.ll_font_color);
        colorButton = (ImageView) findViewById(com.car.photoeditorframes.R.id.iv_color);
        doneButton = (ImageView) findViewById(com.car.photoeditorframes.R.id.iv_done);
        moreButton = (ImageView) findViewById(com.car.photoeditorframes.R.id.iv_more);
        fontList = (RecyclerView) findViewById(com.car.photoeditorframes.R.id.rv_font);
        // Fonts are shown three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        fontList.setLayoutManager(layoutManager);
        fontList.getLayoutParams().height = (AppState.screenHeight - toolbar.getHeight()) - colorLayout.getHeight();

        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }

                // Returning false lets the default editor-action handling continue after the
                // keyboard is hidden.
                return false;
            }
        });

        colorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Restores a previous entry: text, cursor at the end, font and colour. AppState.fontName
        // must name an existing asset, or this throws.
        if (AppState.hasPendingText)
        {
            // Cleared first so the restore happens once per pending entry.
            AppState.hasPendingText = false;
            textInput.setText(AppState.textValue);

            int textLength = AppState.textValue.length();
            // Puts the cursor after the restored text.
            textInput.setSelection(textLength);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), AppState.fontName + ".ttf");
            textInput.setTypeface(myTypeface);
            textInput.setTextColor(AppState.textColor);
        }

        // A TextView holds one editor-action listener, so this replaces the one set above with the
        // same behaviour.
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }

                return false;
            }
        });

        // Runs last, after textInput is bound, because font clicks set its typeface.
        initFontList();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Marks the activity as no longer in the foreground.
        visible = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        visible = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        visible = false;
    }
}
