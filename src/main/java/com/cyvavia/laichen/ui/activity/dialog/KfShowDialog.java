/*
 * Dialog that inflates the dialog_kf_show layout through its BindLayout annotation and, on init,
 * passes 0.9f to the base dialog's setCenter.
 */
package com.cyvavia.laichen.ui.activity.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.cyvavia.laichen.R;

@BindLayout(R.layout.dialog_kf_show)
public class KfShowDialog extends BaseDialog {
    
    public KfShowDialog(@NonNull Context context) {
        super(context);
    }
    
    @Override
    protected void init() {
        setCenter(0.9f);
    }
}
