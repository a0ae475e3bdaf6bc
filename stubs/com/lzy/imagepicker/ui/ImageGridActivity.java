// Stand-in for the outside image picker library (not served by any registry): the picture grid.
package com.lzy.imagepicker.ui;

import android.app.Activity;

public class ImageGridActivity extends Activity {
}
