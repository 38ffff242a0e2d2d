/*
 * Checks DictUtil's code-to-label look-ups and list getters against the dictionary data, including
 * the misses. An unknown city gives null. An unknown city inside a known province falls back to
 * the province alone. An empty code gives an empty string.
 */
package com.zalbeza.shiyenet.common;

import com.zalbeza.shiyenet.entity.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dictionary look-ups over assets/dicData.json that the screens show codes through. */
@RunWith(AppTestRunner.class)
public class DictUtilTest {

    @Test
    public void codesTurnIntoTheirLabels() {
        assertEquals("北京", DictUtil.showcity("1101"));
        assertNull(DictUtil.showcity("9999"));
        assertEquals("本科", DictUtil.showValue("2", "degree"));
        assertEquals("5k-8k", DictUtil.showValue("5", "salary"));
        assertEquals("广东 · 深圳", DictUtil.showCapitalCity("4403"));
        assertEquals("广东", DictUtil.showCapitalCity("4499"));
        assertEquals("", DictUtil.showCapitalCity(""));
        // A semicolon-separated list of position codes comes back as its labels, joined with a
        // slash in the given order.
        assertEquals("Android开发工程师/Java开发工程师", DictUtil.showPosition("1001;1002"));
    }

    @Test
    public void listsKeepTheirEntries() {
        List<Dictionary> cities = DictUtil.getCities();
        assertEquals(6, cities.size());
        List<Dictionary> provinces = DictUtil.getProvinces();
        assertTrue(provinces.size() >= 5);
        assertEquals(4, DictUtil.getDicData("companyScale").size());
    }
}
