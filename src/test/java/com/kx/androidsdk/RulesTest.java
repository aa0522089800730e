/*
 * Checks the helpers on their own, without the SDK: strings2Bundle with the defaults, and
 * getMD5_ASC and paramBuilder on one map whose insertion order is not sorted.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

// The rules the adapter rests on: the args format, defaults, the sign and the query string.
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void strings2BundleAndDefaults() {
        assertEquals(0, CommonUtil.strings2Bundle("").size());
        // The '?' and ':' stay inside the url value, but its '&' ends it, so "a=b" is the last
        // part of url, "name=" gives an empty value and "id=7" is a pair of its own.
        Bundle bundle = CommonUtil.strings2Bundle("url=http://h:80/p?a=b&name=&id=7");
        assertEquals("http://h:80/p?a=b", bundle.getString("url"));
        assertEquals("7", CommonUtil.getValueWithDefaultValue(bundle, "id", "0"));
        // An empty value gives the default just as an absent key does.
        assertEquals("0", CommonUtil.getValueWithDefaultValue(bundle, "name", "0"));
        assertEquals("0", CommonUtil.getValueWithDefaultValue(bundle, "absent", "0"));
    }

    @Test
    public void md5OfSortedParamsAndEncodedQuery() {
        // LinkedHashMap keeps insertion order, token before appid, so the sign shows sorting while
        // the query keeps that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", "t");
        params.put("appid", "1");
        // md5("appid=1&token=t")
        assertEquals("7cd54b18c7c9947bd59f00ad9ec51815", BaseSdk.getMD5_ASC(params));
        params.put("name", "a&b c");
        assertEquals("?token=t&appid=1&name=a%26b+c", BaseSdk.paramBuilder(params));
    }
}
