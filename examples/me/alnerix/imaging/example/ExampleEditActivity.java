/*
 * Reacts to the image editor's two callbacks: after saving it toasts how many paths came back and
 * closes, and on exit it simply closes without saving anything itself.
 */
package me.alnerix.imaging.example;

import android.widget.Toast;

import java.util.List;

import me.alnerix.imaging.IMGEditBaseActivity;

/**
 * How a caller uses the editor: it only says what happens once the pages are saved and when the
 * user leaves with pages open.
 */
public class ExampleEditActivity extends IMGEditBaseActivity {

    @Override
    public void onImagesSaved(List<String> savedPaths) {
        Toast.makeText(this, "已保存" + savedPaths.size() + "张图片", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onExit() {
        finish();
    }
}
