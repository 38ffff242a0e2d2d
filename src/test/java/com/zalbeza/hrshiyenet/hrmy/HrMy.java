package com.zalbeza.hrshiyenet.hrmy;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import static com.zalbeza.shiyenet.ScreenSteps.text;

/** What the HR "my" tests share: the My tab of the world's company, the welfare grid, the cells of a list. */
final class HrMy {
    private HrMy() {
    }

    /** The HR main screen with the My tab open and the company loaded. */
    static HrContentActivity myPage(HrWorld world) {
        HrContentActivity main = HrWorld.start();
        ScreenSteps.tap(main, R.id.ll_hr_my);
        TestSupport.waitFor("company", () -> text(main, R.id.hr_my_companyname).startsWith("星辰"));
        return main;
    }

    /** The welfare screen's cell showing this name, as drawn. */
    static View welfareCell(Activity welfare, String name) {
        GridView grid = (GridView) welfare.findViewById(R.id.gview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError("no welfare " + name);
    }

    /** Taps these cells of the welfare screen, then 保存. */
    static void chooseWelfare(Activity welfare, String... names) {
        GridView grid = (GridView) welfare.findViewById(R.id.gview);
        for (String name : names) {
            View cell = welfareCell(welfare, name);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name.equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(cell, i, i);
                }
            }
        }
        ScreenSteps.tap(welfare, R.id.tv_right);
    }

    /** The texts the rows or cells of view show in view id, sorted, joined with ";". */
    static String cells(android.widget.AdapterView<?> view, int id) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
        }
        java.util.Collections.sort(texts);
        return String.join(";", texts);
    }
}
