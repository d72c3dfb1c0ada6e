/*
 * Builds a settings screen whose controls read their stored values from Constant and write every
 * change back at once. The theme swatches are created in code, one oval per colour resource in
 * Constant.getThemeList. Choosing a swatch or toggling night mode stores the choice and recreates
 * the activity so the change takes effect.
 */
package com.zenromex.app.myquiz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.view.CenteredToolbar;

import java.util.List;

/**
 * Theme colour, night mode, sound, vibration and the question font size, each showing its stored
 * value.
 */
public class ActivitySetting extends AppCompatActivity {

    /**
     * Seek bar progress plus this gives the stored size: progress 0 means size 10, and a stored
     * size of 16 sets progress 6.
     */
    private static final int MIN_FONT_SIZE = 10;
    TextView tv_font_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_setting);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setting));
        toolbar.setNavigationOnClickListener(v -> finish());

        LinearLayout layout_theme = findViewById(R.id.layout_theme);
        List<Integer> themeList = Constant.getThemeList();
        // 32 dp in pixels. At a density of 2.0 each swatch is 64 px square, with a 16 px end
        // margin from size / 4.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < themeList.size(); i++) {
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            swatch.setLayoutParams(params);
            swatch.setBackground(Constant.customViewOval(ContextCompat.getColor(this, themeList.get(i))));
            // The chosen colour is shown whole, the others faded.
            swatch.setAlpha(i == Constant.getThemePosition(this) ? 1f : 0.35f);
            // The click lambda needs a final copy of the index.
            int position = i;
            swatch.setOnClickListener(v -> {
                Constant.setThemeColor(this, position);
                // recreate rebuilds the screen under the new theme, and the loop then shows the
                // new choice at full alpha.
                recreate();
            });
            layout_theme.addView(swatch);
        }

        SwitchCompat switch_night = findViewById(R.id.switch_night);
        switch_night.setChecked(Constant.getNightMode(this));
        switch_night.setOnCheckedChangeListener((button, isChecked) -> {
            Constant.setNightMode(this, isChecked);
            recreate();
        });
        SwitchCompat switch_sound = findViewById(R.id.switch_sound);
        switch_sound.setChecked(Constant.getSound(this));
        switch_sound.setOnCheckedChangeListener((button, isChecked) -> Constant.setSound(this, isChecked));
        SwitchCompat switch_vibration = findViewById(R.id.switch_vibration);
        switch_vibration.setChecked(Constant.getVibration(this));
        switch_vibration.setOnCheckedChangeListener((button, isChecked) -> Constant.setVibration(this, isChecked));

        tv_font_size = findViewById(R.id.tv_font_size);
        SeekBar seek_font_size = findViewById(R.id.seek_font_size);
        // setProgress runs before the listener is attached, so loading the stored size does not
        // write it back.
        seek_font_size.setProgress(Constant.getFontSize(this) - MIN_FONT_SIZE);
        setFontSizeText();
        seek_font_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step, including each one during a drag, is stored at once. fromUser is not
                // checked, so changes made in code are saved too.
                Constant.setFontSize(ActivitySetting.this, progress + MIN_FONT_SIZE);
                setFontSizeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Reads the size back from storage rather than from the seek bar, so the label shows what was
     * saved.
     */
    private void setFontSizeText() {
        tv_font_size.setText(getString(R.string.font_size) + getString(R.string.space) + Constant.getFontSize(this));
    }
}
