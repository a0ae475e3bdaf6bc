/*
 * Shows the main screen with two tabs, home and mine, over a paged view whose swiping is turned
 * off, so tapping a tab is the only way to change page. initData and initClick use the views that
 * initView looks up, so initView must run before them. tabClick keeps the selected state of the
 * tabs and the visible page in step.
 */
package com.cyvavia.laichen.ui.activity;

import android.view.View;

import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.fragment.HomeFragment;
import com.cyvavia.laichen.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private View flTabMain;
    private View flTabMy;
    private LibViewPager vpMain;

    /**
     * Position 0 is home and 1 is mine, matching the order the fragments are added in initData;
     * false switches pages without animation.
     */
    private void tabClick(int position){
        flTabMain.setSelected(position == 0);
        flTabMy.setSelected(position == 1);
        vpMain.setCurrentItem(position,false);
    }

    @Override
    protected void initClick() {
        setOnClickListener(flTabMain);
        setOnClickListener(flTabMy);
    }

    @Override
    protected void initData() {
        List<FmtModel> list = new ArrayList<>();
        list.add(new FmtModel(new HomeFragment(),"首页"));
        list.add(new FmtModel(new MineFragment(),"我的"));
        vpMain.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(),list));
        // Starts on the home tab, so it shows as selected before any tap.
        tabClick(0);
    }

    @Override
    protected void initView() {
        flTabMain = findViewById(R.id.fl_tab_main);
        flTabMy = findViewById(R.id.fl_tab_my);
        vpMain = findViewById(R.id.vp_main);
        vpMain.setScroll(false);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when AppManager confirms the exit; otherwise the back press
        // does nothing, because super is never called.
        if(AppManager.getInstance().confirmExit()){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two tabs fall through and are ignored.
        switch (v.getId()) {
            case R.id.fl_tab_main:
                tabClick(0);
                break;
            case R.id.fl_tab_my:
                tabClick(1);
                break;
        }
    }
}
