/*
 * Abstract base for activities marked as needing an action bar; for each subclass, changeActionBar
 * returns a WeFanLibActionBar.
 */
package com.cyvavia.laichen.ui.activity.base;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;
import com.cyvavia.laichen.ui.view.WeFanLibActionBar;

@BindAction(actionNead = true)
public abstract class BaseWeFenActivity extends BaseActivity {

    @Override
    protected LibActionBar changeActionBar() {
        return new WeFanLibActionBar(this);
    }
}
