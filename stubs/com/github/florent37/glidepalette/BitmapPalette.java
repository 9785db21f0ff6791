/*
 * Stand-in for com.github.florent37:glidepalette, which no registry here serves: only the
 * callback interface that MiniDetailsActivity implements.
 */
package com.github.florent37.glidepalette;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

public class BitmapPalette {

    public interface CallBack {
        void onPaletteLoaded(@Nullable Palette palette);
    }
}
