package me.alnerix.imaging;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrifen.liblibrary.ui.act.BaseActivity;

import java.io.File;

import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGColorGroup;

/**
 * Typing a text sticker over the page's picture ("path"). "isvertical" travels back in the
 * IMGText handed back under "imgtext" with RESULT_OK; an empty text hands back nothing.
 */
public class IMGTextEditActivity extends BaseActivity {
    private EditText textInput;
    private IMGColorGroup colorGroup;

    @Override
    protected int getLayout() {
        return R.layout.imaging_text_edit;
    }

    @Override
    protected void initView() {
        textInput = findViewById(R.id.imaging_text_input);
        colorGroup = findViewById(R.id.imaging_text_colors);
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(new File(path)).fitCenter().into((ImageView) findViewById(R.id.imaging_text_picture));
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.imaging_text_cancel);
        setOnClickListener(R.id.imaging_text_done);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imaging_text_done && !TextUtils.isEmpty(textInput.getText())) {
            IMGText text = new IMGText(textInput.getText().toString(), colorGroup.getCheckColor(), getIntent().getBooleanExtra("isvertical", false));
            setResult(RESULT_OK, new Intent().putExtra("imgtext", text));
        }
        finish();
    }
}
