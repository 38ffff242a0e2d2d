/*
 * Checks the company detail screen against data that a freshly registered HR account puts on the
 * stub server. Jobs.release registers and logs in that account, releases positions from specs,
 * logs out again and returns the company id. The tests build B8_CompanyDetail_Activity with that
 * id and run the main looper until the server's answers fill the header and the list. They then
 * compare the texts with the store and with the codes registerHr sends.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Company detail: the company that HR registered, and the positions it released. */
@RunWith(AppTestRunner.class)
public class CompanyDetailTest {

    private static B8_CompanyDetail_Activity open(String companyId) {
        // The id travels as the company_id extra; setup() runs the full lifecycle so loading
        // starts at once.
        return Robolectric.buildActivity(B8_CompanyDetail_Activity.class, new Intent().putExtra("company_id", companyId))
                .setup().get();
    }

    @Test
    public void showsTheCompanyAndItsPositions() {
        String token = Jobs.token();
        // Specs read name;city;degree;experience;salary; the token prefix makes these names unique
        // to this test.
        String companyId = Jobs.release(token + "销售代表;1101;1;1;3", token + "Java工程师;1101;2;2;8");
        B8_CompanyDetail_Activity company = open(companyId);
        ListView positions = (ListView) company.findViewById(R.id.lv_container);
        // The header and the list adapter are both filled from server answers, so the wait covers
        // both.
        TestSupport.waitFor("company and positions", () -> text(company, R.id.tv_company_name).length() > 0
                && positions.getAdapter() != null);
        assertEquals(StubServer.current().store.find("companies", companyId).get("name").getAsString(),
                text(company, R.id.tv_company_name));
        assertEquals("该公司未填写网址", text(company, R.id.tv_wwwurl));
        // registerHr sent industry 1, nature 1 and scale 2, which are shown as 互联网/IT, 民营 and
        // 20-99人.
        assertEquals("行业：互联网/IT", text(company, R.id.tv_qyxz));
        assertEquals("性质：民营", text(company, R.id.tv_qyxz_));
        assertEquals("规模：20-99人", text(company, R.id.tv_gsgm_));
        // tv_all toggles the description; after one tap it offers 收起.
        company.findViewById(R.id.tv_all).performClick();
        assertEquals("收起", text(company, R.id.tv_all));

        assertEquals(2, positions.getAdapter().getCount());
        // Row 0 is the position released second, so the list puts the later release first; its
        // salary code 8 is shown as 月薪:8k-12k.
        View first = positions.getAdapter().getView(0, null, positions);
        assertEquals(token + "Java工程师", ((TextView) first.findViewById(R.id.tv_position_name)).getText().toString());
        assertEquals("月薪:8k-12k", ((TextView) first.findViewById(R.id.tv_salary)).getText().toString());
        // Position 1 is the first release, 销售代表; the opened detail's position_id must map to that
        // name in the store.
        positions.performItemClick(null, 1, 0);
        Intent detail = shadowOf(company).getNextStartedActivity();
        assertEquals(B7_PositionDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(token + "销售代表", StubServer.current().store.find("positions",
                detail.getStringExtra("position_id")).get("positionName").getAsString());
    }

    @Test
    public void companyWithoutPositionsSaysSo() {
        B8_CompanyDetail_Activity company = open(Jobs.release());
        // With no positions, tv_zptx is shown and the list is hidden.
        TestSupport.waitFor("empty list", () -> company.findViewById(R.id.tv_zptx).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, company.findViewById(R.id.lv_container).getVisibility());
    }
}
